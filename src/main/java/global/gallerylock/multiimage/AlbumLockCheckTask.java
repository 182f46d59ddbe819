/*
 * One-shot timer task, run one second after NewImageAlbumActivity pauses. If a call is ringing or
 * another package is in the foreground, it finishes MainActivity, ImportActivity and the album
 * screen. If the screen is off, it starts CalculatorActivity and then finishes the same three. Any
 * exception quietly skips the remaining steps.
 */
package global.gallerylock.multiimage;

import android.content.Intent;

import global.gallerylock.MainActivity;
import global.gallerylock.applock.GalleryUtils;
import global.gallerylock.calculator.CalculatorActivity;
import global.gallerylock.calculator.ImportActivity;

import java.util.TimerTask;

class AlbumLockCheckTask extends TimerTask {
    final NewImageAlbumActivity activity;

    AlbumLockCheckTask(NewImageAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {

            // The two checks are independent, so both can act in the same run.
            if (GalleryUtils.isRinging(activity.telephonyManager) || (!GalleryUtils.getTopPackageName(activity.getApplicationContext()).equals(activity.getPackageName()))) {
                MainActivity.instance.finish();
                ImportActivity.instance.finish();
                activity.finish();
            }

            if (!GalleryUtils.isScreenOn(activity.powerManager)) {
                Intent i = new Intent(activity.getApplicationContext(), CalculatorActivity.class);
                activity.startActivity(i);
                MainActivity.instance.finish();
                ImportActivity.instance.finish();
                activity.finish();
            }
        } catch (Exception e) {

        }
    }
}
