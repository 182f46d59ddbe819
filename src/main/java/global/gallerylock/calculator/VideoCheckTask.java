/*
 * Timer task that closes VideoViewNEWActivity and MainActivity.instance when a call rings or
 * another package is on top. When the screen is off, it opens CalculatorActivity as well. Both
 * checks run on every tick, and any exception is ignored.
 */
package global.gallerylock.calculator;

import android.content.Intent;

import global.gallerylock.MainActivity;
import global.gallerylock.applock.GalleryUtils;

import java.util.TimerTask;

class VideoCheckTask extends TimerTask {
	final VideoViewNEWActivity activity;

	VideoCheckTask(VideoViewNEWActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			if (GalleryUtils.isRinging(activity.telephonyManager) || !GalleryUtils.getTopPackageName(activity.getApplicationContext()).equals(activity.getPackageName())) {
				MainActivity.instance.finish();
				activity.finish();
			}

			if (!GalleryUtils.isScreenOn(activity.powerManager)) {
				activity.startActivity(new Intent(activity.getApplicationContext(), CalculatorActivity.class));
				MainActivity.instance.finish();
				activity.finish();
			}
		} catch (Exception e) {
		}
	}
}
