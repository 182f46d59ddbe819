package global.gallerylock;

import android.content.Intent;

import global.gallerylock.applock.GalleryUtils;
import global.gallerylock.calculator.CalculatorActivity;

import java.util.TimerTask;

/**
 * Checks 1000 ms after MainActivity pauses, unless it resumes first, and closes it during a call,
 * when another app is on top, or when the screen is off.
 */
class ExitCheckTask extends TimerTask {
	final MainActivity activity;

	ExitCheckTask(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void run() {
		try {
			if (GalleryUtils.isRinging(activity.telephonyManager) || !GalleryUtils.getTopPackageName(activity.getApplicationContext()).equals(activity.getPackageName()))
				activity.finish();
			// With the screen off, the calculator screen is started after finishing, so it is what
			// shows when the device wakes.
			if (!GalleryUtils.isScreenOn(activity.powerManager)) {
				activity.finish();
				activity.startActivity(new Intent(activity.getApplicationContext(), CalculatorActivity.class));
			}
		} catch (Exception e) {

		}
	}
}
