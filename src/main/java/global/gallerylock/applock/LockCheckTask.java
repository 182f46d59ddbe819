/*
 * Timer task that closes the app lock settings screens once the user leaves them. On each run, if
 * a call is ringing or the top package is no longer this app, it finishes MainActivity (when an
 * instance exists), ListApplicationActivity and the settings activity. If the screen is off, it
 * starts CalculatorActivity and finishes the same three screens.
 */
package global.gallerylock.applock;

import android.content.Intent;

import global.gallerylock.MainActivity;
import global.gallerylock.calculator.CalculatorActivity;

import java.util.TimerTask;

class LockCheckTask extends TimerTask {

    final ApplockSettingActivity activity;

    LockCheckTask(ApplockSettingActivity applocksettingactivity) {
        activity=applocksettingactivity;
    }

    @Override
    public void run() {
        try {
            // Exceptions here, such as a null top package name, are caught and printed so the
            // screen-off check below still runs.
            if ((GalleryUtils.isRinging(activity.telephonyManager)||!GalleryUtils.getTopPackageName(ApplockSettingActivity.current).equals(activity.getPackageName())) ){
                if(MainActivity.instance!=null)
                    MainActivity.instance.finish();
                ListApplicationActivity.instance.finish();
                activity.finish();
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        if (!GalleryUtils.isScreenOn(activity.powerManager)) {
            activity.startActivity(new Intent(activity.getApplicationContext(), CalculatorActivity.class));
            if(MainActivity.instance!=null)
                MainActivity.instance.finish();
            ListApplicationActivity.instance.finish();
            activity.finish();
        }

    }
}
