/*
 * Animation callback that sets the activity's header and add-button layouts to GONE when the
 * animation ends, leaving them on screen while it runs; other events do nothing.
 */
package global.gallerylock;

import android.view.View;
import android.view.animation.Animation;

class HideViewsAnimationListener implements Animation.AnimationListener {
	final MainActivity activity;

	HideViewsAnimationListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.headerLayout.setVisibility(View.GONE);
		activity.addBtnLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
