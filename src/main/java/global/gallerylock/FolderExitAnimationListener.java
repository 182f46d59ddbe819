/*
 * Animation callback that holds the MainActivity it was built with, so the end event can call
 * loadFiles on that same activity; the start and repeat events are deliberately empty.
 */
package global.gallerylock;

import android.view.animation.Animation;

/**
 * Reloads the file list only after the folder exit animation has finished, so the old list is not
 * replaced mid-animation.
 */
class FolderExitAnimationListener implements Animation.AnimationListener {
	final MainActivity activity;

	FolderExitAnimationListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.loadFiles();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
