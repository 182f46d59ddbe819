/*
 * Writes the given bitmap off the main thread as lock_bg.jpg in the app's private files directory,
 * overwriting any earlier file.
 */
package global.gallerylock.applock;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class SaveBackgroundTask extends AsyncTask<Void, Void, Void>{

	final ListApplicationActivity activity;
	final Bitmap bitmap;
	SaveBackgroundTask(ListApplicationActivity activity,Bitmap bitmap){
		this.activity=activity;
		this.bitmap=bitmap;
	}
	protected Void doInBackground(Void... params) {
		OutputStream fOut = null;
		try {
			fOut = new FileOutputStream(new File(activity.getFilesDir() + "/"
					+ "lock_bg.jpg"));
			// Quality 100 is the highest JPEG setting. IO errors are only printed, and the task
			// returns null either way.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}
}
