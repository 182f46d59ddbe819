package global.gallerylock.files;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import global.gallerylock.calculator.LockedItem;
import global.gallerylock.calculator.ToastHelper;

import java.io.File;

/**
 * Renames the item's file on disk and updates its path and display name. A name already in use, or
 * a rename that fails, is refused.
 */
class RenameConfirmListener implements View.OnClickListener {
    /**
     * Its menu field leads to the adapter, which supplies the item and the activity used for
     * toasts.
     */
    final RenameClickListener parent;
    final int position;
    final EditText nameInput;
    final Dialog dialog;

    RenameConfirmListener(RenameClickListener parent, int position, EditText nameInput, Dialog dialog) {
        this.parent = parent;
        this.position = position;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Further clicks are blocked while the rename runs; every failure path re-enables the
        // button, and success closes the dialog instead.
        v.setClickable(false);
        // The item is looked up by the position captured when the menu opened, so the list must
        // not have been reordered since then.
        LockedItem item = (LockedItem) parent.menu.adapter.getItem(position);
        File file = new File(item.path);

        String name = file.getName();
        // Only an empty input is rejected, so whitespace-only input counts as a name.
        String str = nameInput.getText().toString();
        String ext = "";
        if (str.length() > 0) {
            // Files keep their old extension and directories and names without a dot get none. For
            // example, "photo.jpg" with input "trip" becomes "trip.jpg".
            if (!file.isDirectory() && name.contains("."))
                ext = "." + name.substring(name.lastIndexOf(".") + 1,
                        name.length());
            // The target stays in the same parent folder, so only the last path segment changes.
            File newDir = new File(file.getParent() + "/" + str + ext);

            // Existing targets are refused before renameTo runs, so an existing file is never
            // overwritten.
            if (newDir.exists()) {
                ToastHelper.showToast(parent.menu.adapter.activity, "Name already exists. try another name");
                v.setClickable(true);
            } else if (!file.renameTo(newDir)) {
                ToastHelper.showToast(parent.menu.adapter.activity, "Could not rename. try another name");
                v.setClickable(true);
            } else {
                // Both branches set the same name and path and refresh the list; the non-file
                // branch also calls delete on the old path first.
                if (item.isFile) {
                    item.name = str + ext;
                    item.path = newDir.getPath();
                    dialog.dismiss();
                    parent.menu.adapter.notifyDataSetChanged();
                } else {
                    file.delete();
                    item.name = str + ext;
                    item.path = newDir.getPath();
                    dialog.dismiss();
                    parent.menu.adapter.notifyDataSetChanged();
                }

            }
        } else {
            // Empty input leaves the file untouched and keeps the dialog open.
            ToastHelper.showToast(parent.menu.adapter.activity, "Enter Some name first.");
            v.setClickable(true);
        }
    }
}
