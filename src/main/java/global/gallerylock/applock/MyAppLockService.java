/*
 * Watches which app is in the foreground and shows the pattern lock when needed. onCreate goes
 * foreground, resolves the current home package, registers ServiceActionReceiver for the refresh,
 * stop and remove actions, loads the locked packages and starts ForegroundCheckTask every 500 ms.
 * The static lockedPackages and foregroundPackage are shared with those helpers, and onAppOpened
 * starts ConfirmPatternLockActivity. stopServiceNow marks stopRequested, so onDestroy then skips
 * its own unregistering; any other destruction unregisters the receiver and sends
 * "sure.unstoppable.service".
 */
package global.gallerylock.applock;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import global.gallerylock.MainActivity;
import global.gallerylock.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class MyAppLockService extends Service {
	SharedPreferences prefs;
	ActivityManager activityManager;
	PowerManager powerManager;
	public boolean running = true;
	/**
	 * Static; replaced as a whole by refreshLockedList and edited in place by removeLocked.
	 */
	public static ArrayList<String> lockedPackages;
	public static String foregroundPackage;
	private boolean notificationPosted;
	static boolean started;

	// this will store current default home package name (may or may not be our
	// package)
	String homePackage;

	// if this is true the intent to stop the service has been heard
	boolean stopRequested;

	// handles refresh, stop and remove-app broadcasts
	BroadcastReceiver actionReceiver;

	final void onAppOpened(String packageName) {
		Intent intent = new Intent(getApplicationContext(), ConfirmPatternLockActivity.class);
		// Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK because there
		// is no calling activity task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getApplicationContext().startActivity(intent);
	}

	final void removeLocked(String packageName) {

		// Removes the first matching entry; an absent name leaves the list unchanged.
		lockedPackages.remove(packageName);
	}

	@SuppressLint("InlinedApi")
	private void showNotification() {
		Intent i = new Intent(this, MainActivity.class);

		PendingIntent pi = PendingIntent.getActivity(this, 0, i, 0);

		String title = getString(R.string.app_name);

		String body = getString(R.string.app_name);

		NotificationCompat.Builder notBuilder = new NotificationCompat.Builder(
				this);
		notBuilder.setSmallIcon(R.drawable.icon);

		notBuilder.setContentTitle(title);
		notBuilder.setContentText(body);
		notBuilder.setWhen(System.currentTimeMillis());
		notBuilder.setContentIntent(pi);
		notBuilder.setOngoing(true);
		notBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);

		Notification notification = notBuilder.build();
		// Same id 11259186 as HelperService, which is started next and posts under that id.
		startForeground(11259186, notification);
	}

	private void startAsForeground() {
		showNotification();
		if (notificationPosted)
			return;
		// Starts HelperService right after this service has posted its foreground notification.
		HelperService.start(this);
	}

	/** have the service wipe itself state and and die now */

	final void stopServiceNow() {
		Log.d("sure", "do stopself");
		// Set before unregistering so onDestroy does not unregister the receiver a second time,
		// which would throw.
		stopRequested = true;
		unregisterReceiver(actionReceiver);
		stopForeground(true);
		stopSelf();
	}

	/** reload the list of locked packages; stop when none are left */

	public void refreshLockedList() {
		AppListLoader lockManager = new AppListLoader(
				getApplicationContext());
		lockedPackages = lockManager.getLockedPackages();
		// An empty list stops the service at once, even when called from onCreate.
		if (lockedPackages.size() == 0) {
			stopServiceNow();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	Timer timer;
	TimerTask timerTask;

	@Override
	public void onCreate() {

		prefs = PreferenceManager.getDefaultSharedPreferences(this
				.getApplicationContext());

		activityManager = (ActivityManager) this.getApplicationContext()
				.getSystemService(ACTIVITY_SERVICE);

		powerManager = (PowerManager) this.getApplicationContext()
				.getSystemService(Context.POWER_SERVICE);

		startAsForeground();

		System.out.println("service start");
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo resolvedHome = getPackageManager().resolveActivity(i,
				PackageManager.MATCH_DEFAULT_ONLY);
		// Resolved once at creation, so a later change of the default launcher is not seen until
		// the service restarts.
		homePackage = resolvedHome.activityInfo.packageName;

		// init the receiver
		actionReceiver = new ServiceActionReceiver(this);
		IntentFilter filter = new IntentFilter(GalleryUtils.refreshListAction);
		filter.addAction(GalleryUtils.stopSelfAction);
		filter.addAction(GalleryUtils.removeAppAction);

		registerReceiver(actionReceiver, filter);

		// Loads the list before the timer starts, so the first check already has it.
		refreshLockedList();
		timerTask = new ForegroundCheckTask(this);
		timer = new Timer();
		// First check after 500 ms, then every 500 ms.
		timer.schedule(timerTask, 500, 500);
		super.onCreate();
	}

	@Override
	public void onDestroy() {

		// Cancelling is wrapped so a failure here still lets the rest of onDestroy run.
		try {
			timer.cancel();
			timerTask.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only an unrequested destruction unregisters here and sends the restart broadcast.
		if (!stopRequested) {
			unregisterReceiver(actionReceiver);
			sendBroadcast(new Intent("sure.unstoppable.service"));
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("service opened");
		// START_STICKY: the system recreates the service after killing it, and onCreate repeats
		// the whole setup.
		return START_STICKY;
	}
}
