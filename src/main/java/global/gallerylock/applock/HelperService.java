/*
 * Short-lived companion that MyAppLockService.startAsForeground starts right after that service
 * posts its foreground notification. A single onStartCommand pass builds a matching notification
 * and runs the whole foreground-then-stop sequence.
 */
package global.gallerylock.applock;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import global.gallerylock.MainActivity;
import global.gallerylock.R;

/**
 * helper service for applock. Goes to the foreground with the applock
 * notification id, then removes the notification and stops itself.
 */
public class HelperService extends Service {

	public static void start(Context context) {
		// Uses startService, so onStartCommand runs on the main thread of this process.
		Intent serviceIntent = new Intent(context, HelperService.class);
		context.startService(serviceIntent);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Intent i = new Intent(this, MainActivity.class);

		// Tapping the notification opens MainActivity; request code and flags are both 0.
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

		Notification notification = notBuilder.build();
		// The id matches MyAppLockService.showNotification, so both services post under one
		// notification id.
		startForeground(11259186, notification);
		stopForeground(true);
		stopSelf();
		// START_NOT_STICKY: the service has already stopped itself, so it is not recreated after
		// being killed.
		return START_NOT_STICKY;
	}
}
