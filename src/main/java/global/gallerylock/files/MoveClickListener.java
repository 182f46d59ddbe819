/*
 * Handles Move from a row's popup menu: it closes the popup and starts MoveFileActivity for a
 * result, passing the item's full path as the "filePath" extra.
 */
package global.gallerylock.files;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import global.gallerylock.calculator.LockedItem;
import global.gallerylock.calculator.MoveFileActivity;

class MoveClickListener implements View.OnClickListener {
    final ItemMenuClickListener menu;
    final PopupWindow popup;
    final int position;

    MoveClickListener(ItemMenuClickListener menu, PopupWindow popup, int position) {
        this.menu = menu;
        this.popup = popup;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        Intent intent = new Intent(menu.adapter.activity, MoveFileActivity.class);
        intent.putExtra("filePath",
                ((LockedItem) menu.adapter.getItem(position)).path);
        // The result comes back to the adapter's activity, not the adapter, under request code
        // 9510, which that activity's result handling has to match.
        menu.adapter.activity.startActivityForResult(intent, 9510);
    }
}
