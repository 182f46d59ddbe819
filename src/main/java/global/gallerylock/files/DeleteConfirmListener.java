package global.gallerylock.files;

import android.app.Dialog;
import android.view.View;

import global.gallerylock.MainActivity;

/**
 * Confirming passes the position to MainActivity.deleteItem, so the adapter's activity must be a
 * MainActivity.
 */
class DeleteConfirmListener implements View.OnClickListener {
    final DeleteClickListener parent;
    final int position;
    final Dialog dialog;

    DeleteConfirmListener(DeleteClickListener parent, int position, Dialog dialog) {
        this.parent = parent;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) parent.menu.adapter.activity).deleteItem(position);
        dialog.dismiss();
    }
}
