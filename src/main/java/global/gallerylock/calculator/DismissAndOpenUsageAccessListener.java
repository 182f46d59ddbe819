/*
 * Dialog button handler that closes the dialog and then sends the user to usage-access settings
 * through the app list screen.
 */
package global.gallerylock.calculator;

import android.app.Dialog;
import android.view.View;

import global.gallerylock.applock.ListApplicationActivity;

class DismissAndOpenUsageAccessListener implements View.OnClickListener {

    /**
     * Only the dialog is stored; the screen that opens usage access is reached through a static
     * field.
     */
    private final Dialog dialog;

    DismissAndOpenUsageAccessListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, then opens usage access through ListApplicationActivity's static
        // instance, which must already be set.
        dialog.dismiss();
        ListApplicationActivity.instance.openUsageAccess();
    }

}
