/*
 * Timer task that closes UninstallProtectionActivity, SettingActivity.instance and
 * MainActivity.instance when a call rings or another package is on top, unless awaitingAdminResult
 * is set. When the screen is off, it closes them regardless and opens CalculatorActivity.
 * Exceptions are ignored.
 */
package global.gallerylock.calculator;

import android.content.Intent;

import global.gallerylock.MainActivity;
import global.gallerylock.applock.GalleryUtils;

import java.util.TimerTask;

class UninstallCheckTask extends TimerTask {
	final UninstallProtectionActivity activity;

	UninstallCheckTask(UninstallProtectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			if (GalleryUtils.isRinging(activity.telephonyManager) || !GalleryUtils.getTopPackageName(activity.getApplicationContext()).equals(activity.getPackageName())) {
				if (!activity.awaitingAdminResult) {
					MainActivity.instance.finish();
					SettingActivity.instance.finish();
					activity.finish();
				}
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
