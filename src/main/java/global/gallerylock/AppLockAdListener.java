package global.gallerylock;

import android.content.Intent;

import com.b.a.a;
import com.b.a.b;

import global.gallerylock.applock.ListApplicationActivity;

/**
 * Opens the app list screen from callback b, using the static MainActivity.instance as the
 * Context.
 */
class AppLockAdListener implements b {
	final MainActivity activity;

	AppLockAdListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void a(a animator) {
	}

	@Override
	public void b(a animator) {
		activity.startActivity(new Intent(MainActivity.instance, ListApplicationActivity.class));
	}

	@Override
	public void c(a animator) {
	}
}
