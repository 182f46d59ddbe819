/*
 * Runs one slideshow step on the UI thread, posted by SlideshowTimerTask. In order mode it shows
 * currentIndex and then advances it. Once the index reaches itemCount, it steps back to the last
 * item, cancels the timer and restores the bars and play button.
 */
package global.gallerylock.calculator;

import android.view.View;

class SlideshowRunnable implements Runnable {
	final SlideshowTimerTask timerTask;

	SlideshowRunnable(SlideshowTimerTask timerTask) {
		this.timerTask = timerTask;
	}

	@Override
	public void run() {
		if (timerTask.activity.currentIndex >= timerTask.activity.itemCount) {
			timerTask.activity.currentIndex--;
			timerTask.activity.slideshowTask.cancel();
			timerTask.activity.slideshowTimer.cancel();
			if (timerTask.activity.topBar.getVisibility() != View.VISIBLE) timerTask.activity.toggleBars();
			timerTask.activity.slideshowButton.setVisibility(View.VISIBLE);
			timerTask.activity.pauseButton.setVisibility(View.GONE);
		} else {
			// Shuffle picks an index from 0 to itemCount - 1, so it never reaches the stop branch.
			if (timerTask.activity.shuffle) {
				try {
					// nextInt throws when itemCount is 0 or less. The empty catch then leaves the
					// index unchanged.
					timerTask.activity.currentIndex = timerTask.activity.random.nextInt(timerTask.activity.itemCount);
					timerTask.activity.viewPager.setCurrentItem(timerTask.activity.currentIndex, true);
				} catch (Exception pe) {
				}
			} else {
				timerTask.activity.viewPager.setCurrentItem(timerTask.activity.currentIndex++, true);
			}
		}
	}
}
