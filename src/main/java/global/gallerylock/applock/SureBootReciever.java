/*
 * Starts MyAppLockService whenever the receiver fires, unless the startApplock preference is
 * false; a missing preference counts as true.
 */
package global.gallerylock.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

public class SureBootReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean start = PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("startApplock", true);
		if (start)
			context.startService(new Intent(context, MyAppLockService.class));
	}
}
