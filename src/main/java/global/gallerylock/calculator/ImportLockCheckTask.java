/*
 * Runs once on a Timer thread about a second after ImportActivity pauses, reading that activity's
 * telephony, power and awaitingResult state.
 */
package global.gallerylock.calculator;

import android.content.Intent;

import global.gallerylock.MainActivity;
import global.gallerylock.applock.GalleryUtils;

import java.util.TimerTask;

/**
 * Closes this screen, and MainActivity with it, when a call is active, or when another app is in
 * front and no result is being awaited.
 */
class ImportLockCheckTask extends TimerTask{
	final ImportActivity activity;
	
	ImportLockCheckTask (ImportActivity activity)
	{
		this.activity =activity;
		
	}
	@Override
	public void run() {

		try {

			// getTopPackageName must equal the package name exactly, whereas AppListExitCheckTask
			// only tests contains; awaitingResult excuses only the other-app case, not a ringing
			// call.
			if (GalleryUtils.isRinging(activity.telephonyManager)
					|| (!(GalleryUtils.getTopPackageName(
							activity.getApplicationContext()).equals(
									activity.getPackageName())) && !activity.awaitingResult)) {
				// finish other activities also
				MainActivity.instance.finish();
				activity.finish();
			}
			// With the screen off, CalculatorActivity is started before finishing, so that is the
			// screen shown next. Exceptions are swallowed so a failed check never ends the timer.
			if (!GalleryUtils.isScreenOn(activity.powerManager)) {
				
				Intent intent = new Intent(activity.getApplicationContext(),
						CalculatorActivity.class);

				activity.startActivity(intent);
				// finish other activities also
				MainActivity.instance.finish();
				activity.finish();
			}

		} catch (Exception e) {

		}
		
	}

}
