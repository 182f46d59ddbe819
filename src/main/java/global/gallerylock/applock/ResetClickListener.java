/*
 * Click handler on the lock screen that plays the click sound when it is loaded and sound is on,
 * then opens ResetActivity with the isFromReset extra set to true.
 */
package global.gallerylock.applock;

import android.content.Intent;
import android.view.View;

import global.gallerylock.calculator.ResetActivity;

class ResetClickListener implements android.view.View.OnClickListener {
    final AppLockActivity activity;

    ResetClickListener(AppLockActivity applockactivity) {
        activity = applockactivity;
    }

    @Override
    public void onClick(View view) {
        // Sound errors are swallowed so the reset screen still opens.
        if (activity.clickSoundLoaded && activity.soundEnabled)
            try {
                activity.soundPool.play(activity.clickSoundId, activity.volume, activity.volume, 1, 0, 1.0F);
            }
            catch (Exception exception) { }
        Intent intent = new Intent(activity.getApplicationContext(), ResetActivity.class);
        intent.putExtra("isFromReset", true);
        activity.startActivity(intent);
    }
}
