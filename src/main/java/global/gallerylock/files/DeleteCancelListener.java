/*
 * Closes the delete confirmation dialog without deleting anything; the parent reference is stored,
 * but onClick only dismisses the dialog it was given.
 */
package global.gallerylock.files;

import android.app.Dialog;
import android.view.View;

class DeleteCancelListener implements View.OnClickListener {
    final DeleteClickListener parent;
    final Dialog dialog;

    DeleteCancelListener(DeleteClickListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
