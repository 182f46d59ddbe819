/*
 * Handles the Yes button of the rate prompt. It updates the rate counters, then opens this app's
 * store listing with an ACTION_VIEW intent built from the package name.
 */
package global.gallerylock.calculator;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

class RateYesListener implements DialogInterface.OnClickListener {

    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;
    private final Activity activity;

    RateYesListener(SharedPreferences prefs, SharedPreferences.Editor editor, Activity activity) {
        this.prefs = prefs;
        this.editor = editor;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        int count = prefs.getInt("yesCount", 0);
        if (count > 0) { //never show rate dialog again
            editor.putBoolean("neverRate", true);
        } else {
            // On the first Yes, "rateCount" is set to 2 and "yesCount" to 1. A later Yes finds
            // "yesCount" above zero and sets "neverRate" instead.
            editor.putInt("rateCount", 2);
            editor.putInt("yesCount", 1);
        }
        // Committed before the intent starts, so the counters are saved even if no app can handle
        // the view intent and startActivity throws.
        editor.commit();

        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }

}
