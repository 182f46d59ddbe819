/*
 * Animation callback that hides the activity's edit header once the animation ends, so the header
 * stays visible while it runs; start and repeat events are ignored.
 */
package global.gallerylock;

import android.view.View;
import android.view.animation.Animation;

class HideViewAnimationListener implements Animation.AnimationListener {
	final MainActivity activity;

	HideViewAnimationListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.headerEditLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
