/*
 * Opens the per-row popup menu when a row's menu button is clicked. Its rename, move, delete and
 * restore entries each get a listener holding this object, for access to the adapter. Each
 * listener also holds the popup window to dismiss and the row position captured when FileAdapter
 * bound the row.
 */
package global.gallerylock.files;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import global.gallerylock.R;
import global.gallerylock.applock.GalleryUtils;

class ItemMenuClickListener implements View.OnClickListener {
    final FileAdapter adapter;
    final int position;

    ItemMenuClickListener(FileAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    private void showMenu(View anchor, final int pos) {

        final PopupWindow popupWindow = new PopupWindow(adapter.activity);

        LayoutInflater inflater = adapter.activity.getLayoutInflater();
        View menuView = inflater.inflate(R.layout.pop_menu_item, null);
        menuView.findViewById(R.id.item_rename).setOnClickListener(new RenameClickListener(ItemMenuClickListener.this, popupWindow, pos));
        menuView.findViewById(R.id.item_move).setOnClickListener(new MoveClickListener(ItemMenuClickListener.this, popupWindow, pos));
        menuView.findViewById(R.id.item_delete).setOnClickListener(new DeleteClickListener(ItemMenuClickListener.this, popupWindow, pos));
        menuView.findViewById(R.id.item_restore).setOnClickListener(new RestoreClickListener(ItemMenuClickListener.this, popupWindow, pos));

        popupWindow.setContentView(menuView);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        //dismiss the popup window when touched
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Outside touches only close a PopupWindow that has a background drawable, hence the empty
        // BitmapDrawable above; focusable also lets the back key close it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Width is fixed at 150 dp converted to pixels, while the height wraps the menu content.
        popupWindow.setWidth((int) GalleryUtils.dpToPixels(150.0F, adapter.activity));

        // Shown below the anchor, shifted 10 px right and 100 px up so it overlaps the button.
        popupWindow.showAsDropDown(anchor, 10, -100);
    }

    @Override
    public void onClick(View v) {
        showMenu(v, position);
    }
}
