/*
 * Dialog button handler that dismisses its dialog, then stores 2 under "addCount" through the
 * editor it was given and commits synchronously. The value is on disk before onClick returns.
 */
package global.gallerylock.calculator;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class AddCountResetListener implements DialogInterface.OnClickListener {


    private final SharedPreferences.Editor editor;

    AddCountResetListener(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        editor.putInt("addCount", 2);
        editor.commit();
    }

}
