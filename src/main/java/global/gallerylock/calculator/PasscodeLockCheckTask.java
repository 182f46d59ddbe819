/*
 * Timer task for the change-passcode screen. It finishes the settings screen, the main screen and
 * itself when a call rings or another package is in front, and opens the calculator screen when
 * the display is off.
 */
package global.gallerylock.calculator;

import android.content.Intent;
import android.telephony.TelephonyManager;

import global.gallerylock.MainActivity;
import global.gallerylock.applock.GalleryUtils;

import java.util.TimerTask;

class PasscodeLockCheckTask extends TimerTask {

    final ChangePasscodeActivity activity;

    PasscodeLockCheckTask(ChangePasscodeActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void run() {

        try {
            // Reads the ringing state straight from TelephonyManager rather than through
            // GalleryUtils.isRinging.
            if (activity.telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING || !GalleryUtils.getTopPackageName
                    (activity.getApplicationContext()).equals(activity.getPackageName())) {
                // SettingActivity.instance is finished first. If that call throws, the exception
                // is printed, and MainActivity and this screen are not finished on this tick.
                SettingActivity.instance.finish();
                MainActivity.instance.finish();
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This check sits outside the try, so it runs even when the first block threw.
        if (!GalleryUtils.isScreenOn(activity.powerManager)) {
            activity.startActivity(new Intent(activity.getApplicationContext(), CalculatorActivity.class));
            SettingActivity.instance.finish();
            MainActivity.instance.finish();
            activity.finish();
        }
    }
}
