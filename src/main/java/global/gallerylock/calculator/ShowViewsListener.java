/*
 * Animation callback for the image viewer that sets its top and bottom bars VISIBLE only when the
 * show animation ends. The bars stay hidden while animating in, and the start and repeat callbacks
 * do nothing.
 */
package global.gallerylock.calculator;

import android.view.View;
import android.view.animation.Animation;

class ShowViewsListener implements Animation.AnimationListener {
    final ViewImageActivity activity;

    ShowViewsListener(ViewImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.topBar.setVisibility(View.VISIBLE);
        activity.bottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
