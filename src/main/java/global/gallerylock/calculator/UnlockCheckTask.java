/*
 * Timer task that closes UnlockSettingActivity, SettingActivity.instance and MainActivity.instance
 * when a call rings or another package is on top. When the screen is off, it also opens
 * CalculatorActivity. Both checks run on every tick, and exceptions are ignored.
 */
package global.gallerylock.calculator;

import android.content.Intent;

import global.gallerylock.MainActivity;
import global.gallerylock.applock.GalleryUtils;

import java.util.TimerTask;

class UnlockCheckTask extends TimerTask {
	final UnlockSettingActivity activity;

	UnlockCheckTask(UnlockSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			if (GalleryUtils.isRinging(activity.telephonyManager) || !GalleryUtils.getTopPackageName(activity.getApplicationContext()).equals(activity.getPackageName())) {
				MainActivity.instance.finish();
				SettingActivity.instance.finish();
				activity.finish();
			}
			if (!GalleryUtils.isScreenOn(activity.powerManager)) {
				activity.startActivity(new Intent(activity.getApplicationContext(), CalculatorActivity.class));
				MainActivity.instance.finish();
				SettingActivity.instance.finish();
				activity.finish();
			}
		} catch (Exception e) {
		}
	}
}
