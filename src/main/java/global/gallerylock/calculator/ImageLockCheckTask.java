/*
 * Periodic check, run on a Timer thread, that closes the image viewer and the main vault screen
 * when a call is ringing or another package is in front. It opens the calculator screen when the
 * display is off.
 */
package global.gallerylock.calculator;

import android.content.Intent;

import global.gallerylock.MainActivity;
import global.gallerylock.applock.GalleryUtils;

import java.util.TimerTask;

class ImageLockCheckTask extends TimerTask {

    final ViewImageActivity activity;

    ImageLockCheckTask(ViewImageActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void run() {
        // Every exception is only printed. A TimerTask that throws would stop its Timer thread.
        try {
            // Either condition alone triggers the close. The main screen is finished only if its
            // static instance is set.
            if (GalleryUtils.isRinging(activity.telephonyManager) || !activity.getPackageName().equals(
                    GalleryUtils.getTopPackageName(activity.getApplicationContext()))) {
                if (MainActivity.instance != null) MainActivity.instance.finish();
                activity.finish();
            }

            // This is a separate check, not an else branch, so with the screen off both blocks can
            // run in one tick and finish is called again.
            if (!GalleryUtils.isScreenOn(activity.powerManager)) {
                // The calculator is started before the other screens finish.
                activity.startActivity(new Intent(activity.getApplicationContext(), CalculatorActivity.class));
                if (MainActivity.instance != null) MainActivity.instance.finish();
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
