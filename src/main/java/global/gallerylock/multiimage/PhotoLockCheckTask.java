/*
 * One-shot timer task, run one second after the photo screen pauses. If a call is ringing or
 * another package is in the foreground, it finishes MainActivity, the album screen through its
 * static reference, ImportActivity and this screen. If the screen is off, it first starts
 * CalculatorActivity, then finishes the same four. Any exception ends the run quietly.
 */
package global.gallerylock.multiimage;

import android.content.Intent;

import global.gallerylock.MainActivity;
import global.gallerylock.applock.GalleryUtils;
import global.gallerylock.calculator.CalculatorActivity;
import global.gallerylock.calculator.ImportActivity;

import java.util.TimerTask;

class PhotoLockCheckTask extends TimerTask {
    final NewImagePhotoActivity activity;

    PhotoLockCheckTask(NewImagePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {

            // The two checks are independent, so both can act in one run.
            if (GalleryUtils.isRinging(activity.telephonyManager) || !GalleryUtils.getTopPackageName(
                    activity.getApplicationContext()).equals(activity.getPackageName())) {
                MainActivity.instance.finish();
                NewImageAlbumActivity.activity.finish();
                ImportActivity.instance.finish();
                activity.finish();
            }
            if (!GalleryUtils.isScreenOn(activity.powerManager)) {
                Intent i = new Intent(activity.getApplicationContext(), CalculatorActivity.class);
                activity.startActivity(i);
                MainActivity.instance.finish();
                NewImageAlbumActivity.activity.finish();
                ImportActivity.instance.finish();
                activity.finish();
            }
        } catch (Exception e) {

        }
    }
}
