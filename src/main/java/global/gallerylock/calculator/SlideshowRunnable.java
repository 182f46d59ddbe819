package global.gallerylock.calculator;

import android.view.View;

class SlideshowRunnable implements Runnable {
	final SlideshowTimerTask outer;

	SlideshowRunnable(SlideshowTimerTask outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		// Past the end: step back to the last item, stop the timer and restore the controls.
		if (outer.activity.currentIndex >= outer.activity.itemCount) {
			outer.activity.currentIndex--;
			outer.activity.slideshowTask.cancel();
			outer.activity.slideshowTimer.cancel();
			if (outer.activity.topBar.getVisibility() != View.VISIBLE) outer.activity.toggleBars();
			outer.activity.slideshowButton.setVisibility(View.VISIBLE);
			outer.activity.pauseButton.setVisibility(View.GONE);
		} else {
			if (outer.activity.shuffle) {
				try {
					// nextInt throws when itemCount is 0 or less. The empty catch then leaves the
					// index unchanged.
					outer.activity.currentIndex = outer.activity.random.nextInt(outer.activity.itemCount);
					outer.activity.viewPager.setCurrentItem(outer.activity.currentIndex, true);
				} catch (Exception pe) {
				}
			} else {
				// Post-increment shows currentIndex, then advances for the next tick.
				outer.activity.viewPager.setCurrentItem(outer.activity.currentIndex++, true);
			}
		}
	}
}
