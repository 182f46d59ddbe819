/*
 * Shows a short toast with the stored message on the given activity when run; MainActivity posts
 * it after a delay.
 */
package global.gallerylock;

import android.widget.Toast;

class ShowToastTask implements Runnable {
	final MainActivity activity;
	final String message;

	ShowToastTask(MainActivity mainActivity, String text) {
		activity = mainActivity;
		message = text;
	}

	@Override
	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
