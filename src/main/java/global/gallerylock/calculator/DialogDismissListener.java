/*
 * Dialog button handler that only dismisses the dialog and writes nothing. The rate dialog's
 * neutral button uses it.
 */
package global.gallerylock.calculator;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

    }
}
