/*
 * Clears MainActivity's exitPending flag when run, closing the window for a second back press.
 */
package global.gallerylock;

class ResetBackPressFlag implements Runnable {
	final MainActivity activity;

	ResetBackPressFlag(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void run() {
		activity.exitPending = false;
	}
}
