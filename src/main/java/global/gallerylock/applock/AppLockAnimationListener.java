/*
 * Animation listener for AppLockActivity that redraws the PIN dots through updateDots once an
 * animation ends; start and repeat events do nothing.
 */
package global.gallerylock.applock;

import android.view.animation.Animation;

class AppLockAnimationListener implements Animation.AnimationListener {
    final AppLockActivity activity;

    AppLockAnimationListener(AppLockActivity applockactivity) {
        activity = applockactivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.updateDots();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
