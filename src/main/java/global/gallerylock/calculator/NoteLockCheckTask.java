/*
 * Timer task for the note viewer. It closes the main screen, the import screen if open, and the
 * note viewer when a call rings or another package is in front. When the display is off it goes
 * back to the calculator screen.
 */
package global.gallerylock.calculator;

import android.content.Intent;

import global.gallerylock.MainActivity;
import global.gallerylock.applock.GalleryUtils;

import java.util.TimerTask;

class NoteLockCheckTask extends TimerTask {

    final ViewNoteActivity activity;

    NoteLockCheckTask(ViewNoteActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void run() {
        // Every exception is caught and dropped without logging.
        try {
            // Order is MainActivity, then ImportActivity, then this activity. ImportActivity.instance
            // is null when the note was opened from the vault rather than from the import screen.
            if (GalleryUtils.isRinging(activity.telephonyManager) || !GalleryUtils.getTopPackageName(activity.getApplicationContext()).equals(
                    activity.getPackageName())) {
                // MainActivity.instance is called without a null check. If it is null, the
                // exception jumps to the catch and the other finishes in this block are skipped.
                MainActivity.instance.finish();
                if (ImportActivity.instance != null) ImportActivity.instance.finish();
                activity.finish();
            }

            // Checked independently of the first block, so both can run in the same tick.
            if (!GalleryUtils.isScreenOn(activity.powerManager)) {
                activity.startActivity(new Intent(activity.getApplicationContext(), CalculatorActivity.class));
                MainActivity.instance.finish();
                if (ImportActivity.instance != null) ImportActivity.instance.finish();
                activity.finish();
            }
        } catch (Exception e) {
        }
    }
}
