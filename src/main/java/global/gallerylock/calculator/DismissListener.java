/*
 * View click handler that dismisses the dialog given at construction. The close button of the
 * plain forget-password hint uses it.
 */
package global.gallerylock.calculator;

import android.app.Dialog;
import android.view.View;

class DismissListener implements View.OnClickListener {

    private final Dialog dialog;

    DismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

    }

}
