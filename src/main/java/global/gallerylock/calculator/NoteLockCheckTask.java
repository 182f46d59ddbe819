package global.gallerylock.calculator;

import android.content.Intent;

import global.gallerylock.MainActivity;
import global.gallerylock.applock.GalleryUtils;

import java.util.TimerTask;

/**
 * The same timer check as ImageLockCheckTask for the note viewer. It also finishes ImportActivity.
 */
class NoteLockCheckTask extends TimerTask {

    final ViewNoteActivity activity;

    NoteLockCheckTask(ViewNoteActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void run() {
        try {
            // Order is MainActivity, then ImportActivity, then this activity. A null static
            // instance throws into the silent catch, and the finishes after it in that block are
            // skipped.
            if (GalleryUtils.isInCall(activity.telephonyManager) || !GalleryUtils.getTopPackageName(activity.getApplicationContext()).equals(
                    activity.getPackageName())) {
                MainActivity.instance.finish();
                ImportActivity.instance.finish();
                activity.finish();
            }

            if (!GalleryUtils.isScreenOn(activity.powerManager)) {
                activity.startActivity(new Intent(activity.getApplicationContext(), CalculatorActivity.class));
                MainActivity.instance.finish();
                ImportActivity.instance.finish();
                activity.finish();
            }
        } catch (Exception e) {
        }
    }
}
