/*
 * Timer tick that hands each slideshow step to the UI thread, since Timer runs its tasks on a
 * background thread.
 */
package global.gallerylock.calculator;

import java.util.TimerTask;

class SlideshowTimerTask extends TimerTask {
	final ViewImageActivity activity;

	SlideshowTimerTask(ViewImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new SlideshowRunnable(this));
	}
}
