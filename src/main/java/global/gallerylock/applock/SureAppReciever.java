/*
 * On a package-removed broadcast, strips the scheme from the intent data and has AppListLoader
 * remove that package.
 */
package global.gallerylock.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SureAppReciever extends BroadcastReceiver {

	String packageName;

	@Override
	public void onReceive(Context context, Intent intent) {
		packageName = intent.getDataString();
		// Cuts everything up to the last colon, so package:com.example.app becomes
		// com.example.app.
		packageName = packageName.replace(
				packageName.substring(0, packageName.lastIndexOf(":") + 1), "");
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			new AppListLoader(context).removeApp(packageName);
		}

	}
}
