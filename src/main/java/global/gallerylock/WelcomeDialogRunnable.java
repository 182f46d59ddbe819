/*
 * Deferred task that opens the welcome dialog; unlike ForgetHintRunnable, it uses the stored
 * activity itself as the dialog's context.
 */
package global.gallerylock;

import global.gallerylock.calculator.DialogUtils;

/**
 * Runnable that shows the welcome dialog, passing the activity's preference editor.
 */
class WelcomeDialogRunnable implements Runnable {
	final MainActivity activity;

	WelcomeDialogRunnable(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		DialogUtils.showWelcomeDialog(activity, activity.prefsEditor);
	}
}
