/*
 * Runs repeatedly on the service's timer and does work only while the screen is on. It reads the
 * foreground package. When that package matches an entry in the service's static locked list, it
 * records it as foregroundPackage. It then either passes it to service.onAppOpened when the
 * isPattern preference is set, or starts AppLockActivity in a new task. The static started flag
 * links the runs: after a lock has been shown, the next run with the home package in front reloads
 * the locked list through AppListLoader and clears the flag.
 */
package global.gallerylock.applock;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.TimerTask;

// Polls the foreground app and shows the lock screen when a locked app comes up.
class ForegroundCheckTask extends TimerTask {

	final MyAppLockService service;

	ForegroundCheckTask(MyAppLockService service) {
		this.service = service;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
	public void run() {
		if (GalleryUtils.isScreenOn(service.powerManager)) {
			// Stays empty if the lookup throws, and an empty string matches no locked package.
			String currentApp = "";
			try {
				currentApp = GalleryUtils.getForegroundPackage(service
						.getApplicationContext());
			} catch (Exception e) {

			}
			if (currentApp != null) {
				if (MyAppLockService.started
						&& currentApp.equals(service.homePackage)) {
					MyAppLockService.lockedPackages = new AppListLoader(service
							.getApplicationContext()).load();
					MyAppLockService.started = false;
				}
				Log.d("sure", "current: " + currentApp);
				if (!currentApp.equals(service.homePackage)) {
					for (String packageName : MyAppLockService.lockedPackages) {
						if (currentApp.equals(packageName)) {
							MyAppLockService.foregroundPackage = packageName;
							if (service.prefs.getBoolean("isPattern", false)) {
								System.out.println("service pattern");
								service.onAppOpened(packageName);
							} else {
								System.out.println("service passcode");
								Intent dialogIntent = new Intent(
										service.getApplicationContext(),
										AppLockActivity.class);
								// The start is made from the service's application context rather
								// than an activity, so it needs NEW_TASK.
								dialogIntent
										.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								service.getApplicationContext().startActivity(
										dialogIntent);
							}
							MyAppLockService.started = true;
						}
					}
				}
			}
		}

	}

}
