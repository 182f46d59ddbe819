/*
 * Calls the passcode screen's updateDots when run, so a Handler can delay the redraw.
 */
package global.gallerylock.applock;

class UpdateDotsRunnable implements Runnable {
	
	final SetAppPwdActivity activity;
	UpdateDotsRunnable(SetAppPwdActivity activity){
		this.activity=activity;
	}
	public void run() {
		activity.updateDots();
	}
}
