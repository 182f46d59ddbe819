/*
 * Animation callback for the image viewer that sets its top and bottom bars to GONE only when the
 * hide animation ends. The bars stay on screen while animating out, and the start and repeat
 * callbacks do nothing.
 */
package global.gallerylock.calculator;

import android.view.View;
import android.view.animation.Animation;

class HideViewsListener implements Animation.AnimationListener {

    final ViewImageActivity activity;

    HideViewsListener(ViewImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.topBar.setVisibility(View.GONE);
        activity.bottomBar.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
