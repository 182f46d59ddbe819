/*
 * Deferred task that opens the forget-hint dialog whenever it is posted or run.
 */
package global.gallerylock;

import global.gallerylock.calculator.DialogUtils;

/**
 * Runnable that shows the forget-hint dialog with its toggle, using the shared instance.
 */
class ForgetHintRunnable implements Runnable {
	final MainActivity activity;

	ForgetHintRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The dialog's context comes from the static instance, while the editor comes from the
		// stored activity; both must be set when run() executes.
		DialogUtils.showForgetHintWithToggle(MainActivity.instance, activity.prefsEditor);
	}
}
