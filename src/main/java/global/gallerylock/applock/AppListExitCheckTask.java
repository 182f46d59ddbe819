/*
 * Timer check that closes the app list and MainActivity once the user has left them, and opens the
 * calculator screen when the screen is off.
 */
package global.gallerylock.applock;

import android.content.Intent;

import global.gallerylock.MainActivity;
import global.gallerylock.calculator.CalculatorActivity;

import java.util.TimerTask;

class AppListExitCheckTask extends TimerTask {
    final ListApplicationActivity activity;

    AppListExitCheckTask(ListApplicationActivity listApplicationActivity) {
        super();
        this.activity = listApplicationActivity;
    }

    public void run() {
        try {
            // By operator precedence this reads "ringing, or (another package on top and not
            // fromUsageSettings)", so a call closes the screens even while usage settings are
            // open.
            if (GalleryUtils.isRinging(activity.telephonyManager) || !GalleryUtils.getTopPackageName(ListApplicationActivity.instance).contains(activity.getPackageName()) && !activity.fromUsageSettings) {
                if (MainActivity.instance != null) {
                    MainActivity.instance.finish();
                    // The field is cleared so that later checks see no MainActivity and skip
                    // finishing it again.
                    MainActivity.instance = null;
                }
                activity.finish();
            }
            // This is checked separately, so with the screen off CalculatorActivity is still
            // started even if the first branch has already finished the screens; any exception is
            // swallowed.
            if (!GalleryUtils.isScreenOn(activity.powerManager)) {
                activity.startActivity(new Intent(activity.getApplicationContext(), CalculatorActivity.class));
                if (MainActivity.instance != null) {
                    MainActivity.instance.finish();
                    MainActivity.instance = null;
                }
                activity.finish();
            }
        } catch (Exception e) {
        }
    }
}
