/*
 * Timer task for MoveFileActivity. When GalleryUtils.isRinging reports true or getTopPackageName
 * is not this app, it finishes the activity and MainActivity.instance if that is set. When
 * isScreenOn reports false, it first starts CalculatorActivity and then finishes both. Exceptions
 * are swallowed.
 */
package global.gallerylock.calculator;

import android.content.Intent;

import global.gallerylock.MainActivity;
import global.gallerylock.applock.GalleryUtils;

import java.util.TimerTask;

class LockCheckTask extends TimerTask {

    final MoveFileActivity activity;

    LockCheckTask(MoveFileActivity moveFileActivity)
    {
        super();
        this.activity = moveFileActivity;
    }
    @Override
    public void run() {

        try {

            if (GalleryUtils.isRinging(activity.telephonyManager) || !activity.getPackageName().equals(GalleryUtils.getTopPackageName(activity.getApplicationContext()))) {
                if (MainActivity.instance != null) MainActivity.instance.finish();
                activity.finish();
            }


            // This test is separate from the first, so both branches can run in the same pass.
            if(!GalleryUtils.isScreenOn(activity.powerManager))
            {
                activity.startActivity(new Intent(activity.getApplicationContext(), CalculatorActivity.class));
                if (MainActivity.instance != null) MainActivity.instance.finish();
                activity.finish();
            }
        } catch (Exception ignored) {
        }

    }
}
