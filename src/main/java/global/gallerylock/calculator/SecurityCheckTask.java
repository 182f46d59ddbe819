/*
 * Timer task that closes SettingActivity and MainActivity.instance when a call is ringing or
 * another package is on top. When the screen is off, it also opens CalculatorActivity before
 * closing them. Both checks run on every tick, and any exception is only printed.
 */
package global.gallerylock.calculator;

import android.content.Intent;

import global.gallerylock.MainActivity;
import global.gallerylock.applock.GalleryUtils;

import java.util.TimerTask;

class SecurityCheckTask extends TimerTask {
	final SettingActivity activity;

	SecurityCheckTask(SettingActivity activity) {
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
			e.printStackTrace();
		}
	}
}
