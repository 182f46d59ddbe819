/*
 * Sets the list activity's exitPressed flag back to false whenever it is run.
 */
package global.gallerylock.applock;

class ResetFlagRunnable implements Runnable {

	final ListApplicationActivity activity;

	ResetFlagRunnable(ListApplicationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.exitPressed = false;
	}
}
