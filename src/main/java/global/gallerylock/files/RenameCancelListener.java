/*
 * Closes the rename dialog without renaming; the parent reference is stored, but onClick only
 * dismisses the dialog it was given.
 */
package global.gallerylock.files;

import android.app.Dialog;
import android.view.View;

class RenameCancelListener implements View.OnClickListener {
    final RenameClickListener parent;
    final Dialog dialog;

    RenameCancelListener(RenameClickListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
