/*
 * Handles the Delete entry of a row's popup menu. It closes the popup, then builds a full-screen
 * translucent dialog from delete_dialog in the adapter's activity. The confirm view gets a
 * DeleteConfirmListener carrying the same row position and dialog. The cancel view gets a
 * DeleteCancelListener, so each button closes the dialog it belongs to.
 */
package global.gallerylock.files;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.balysv.materialripple.MaterialRippleLayout;

import global.gallerylock.R;

class DeleteClickListener implements View.OnClickListener {
    final ItemMenuClickListener menu;
    final PopupWindow popup;
    /**
     * Row index captured when FileAdapter bound the row, passed unchanged to the confirm listener.
     */
    final int position;

    DeleteClickListener(ItemMenuClickListener menu, PopupWindow popup, int position) {
        this.menu = menu;
        this.popup = popup;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The popup is closed before the dialog opens, so only the dialog stays on screen.
        popup.dismiss();

        final Dialog dialog;
        dialog = new Dialog(menu.adapter.activity, android.R.style.Theme_Translucent_NoTitleBar);
        LayoutInflater layoutInflater = menu.adapter.activity.getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.delete_dialog,
                null);
        dialog.setContentView(dialogView);

        MaterialRippleLayout layout = (MaterialRippleLayout) dialogView.findViewById(R.id.rlConfirm);

        dialogView.findViewById(R.id.rlConfirm).setOnClickListener(new DeleteConfirmListener(DeleteClickListener.this, position, dialog));

        dialogView.findViewById(R.id.rlCancel).setOnClickListener(new DeleteCancelListener(DeleteClickListener.this, dialog));

        dialog.show();
    }
}
