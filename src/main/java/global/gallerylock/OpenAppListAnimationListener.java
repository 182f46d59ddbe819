/*
 * Animator callback that starts ListApplicationActivity when the animation it is attached to ends;
 * the start, cancel and repeat events do nothing.
 */
package global.gallerylock;

import android.content.Intent;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

import global.gallerylock.applock.ListApplicationActivity;

/**
 * Opens the app list screen from onAnimationEnd, using the static MainActivity.instance as the
 * Context.
 */
class OpenAppListAnimationListener implements AnimatorListener {
	final MainActivity activity;

	OpenAppListAnimationListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onAnimationStart(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		// The Intent takes its context from the static MainActivity.instance, but the start call
		// goes through the stored activity, so instance must already be set when the animation
		// ends.
		activity.startActivity(new Intent(MainActivity.instance, ListApplicationActivity.class));
	}

	@Override
	public void onAnimationCancel(Animator animator) {
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}
}
