/*
 * Handles the No button of the rate prompt, using "noCount" as a one-time counter before
 * "neverRate" is set.
 */
package global.gallerylock.calculator;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class RateNoListener implements DialogInterface.OnClickListener {

    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;

    RateNoListener(SharedPreferences prefs, SharedPreferences.Editor editor) {
        this.prefs = prefs;
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        int count = prefs.getInt("noCount", 0);
        if (count > 0) { //never show rate dialog again
            editor.putBoolean("neverRate", true);
        } else {
            // On the first No, "rateCount" goes back to 0 and "noCount" becomes 1, so the next No
            // takes the branch above.
            editor.putInt("rateCount", 0);
            editor.putInt("noCount", 1);
        }
        editor.commit();
    }

}
