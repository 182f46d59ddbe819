/*
 * Restores every selected locked item to Config.restorePath on a background thread, showing a
 * custom dialog with a number progress bar and an item counter. Files are moved by rename; when
 * the rename fails they are copied in 1 KB chunks with percent progress, and a copy that throws
 * falls back to a library move. Each handled item leaves the shared allFiles list. At the end the
 * dialog closes, restorePath returns to the default app folder, the list refreshes, the activity's
 * back action runs and a toast confirms.
 */
package global.gallerylock;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;

import global.gallerylock.applock.GalleryUtils;
import global.gallerylock.config.Config;
import global.gallerylock.calculator.LockedItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

class UnhideFilesTask extends AsyncTask<Void, Integer, Void> {
	final MainActivity activity;
	ProgressDialog progressDialog;
	ArrayList<LockedItem> files;
	/**
	 * currentProgress starts at -1 so that any first value, even 0, is drawn; processedCount
	 * starts at 1 to match the initial 1/total label.
	 */
	int currentProgress = -1, totalCount, processedCount = 1;
	NumberProgressBar progressBar;
	TextView countView;
	String mimeType;

	public UnhideFilesTask(MainActivity activity,
			ArrayList<LockedItem> files) {
		this.activity = activity;
		this.files = files;
	}

	private void restoreFile(File f) {
		String path = f.getAbsolutePath();
		String filename = f.getName().toLowerCase();
		String extension = filename.substring(filename.lastIndexOf(".") + 1, filename.length());
		if (extension.equals("jpg") || extension.equals("jpeg")
				|| extension.equals("png") || extension.equals("gif"))
			mimeType = "image/*";
		else if (extension.equals("mp4") || extension.equals("3gp")
				|| extension.equals("avi") || extension.equals("mkv") || extension.equals("wmv"))
			mimeType = "video/*";
		else if (extension.equals("txt"))

			mimeType = "";
		else
			mimeType = null;
		File unhideFile = new File(path.replace(Config.lockerPath,
				Config.restorePath));
		if (!unhideFile.getParentFile().exists()) {
			unhideFile.getParentFile().mkdirs();
		}

		// This uses the same move-then-copy steps as the single-item restore, and the target keeps
		// the path below the locker root, placed under restorePath.
		boolean moved = f.renameTo(unhideFile);

		if (!moved) {

			InputStream in = null;
			OutputStream out = null;
			try {
				in = new FileInputStream(f);
				out = new FileOutputStream(unhideFile);

				// Transfer bytes from in to out
				byte[] buf = new byte[1024];
				int len;
				long progress = 0;
				long currentFileSize = in.available();
				while ((len = in.read(buf)) != -1) {
					progress += len;
					// Percent of this file copied, so 3072 of 4096 available bytes gives 75;
					// updateProgress draws it only if it is above the last drawn value.
					int completeProgress = (int) (progress * 100 / currentFileSize);
					publishProgress(completeProgress);
					out.write(buf, 0, len);
				}
				out.flush();
				out.close();
				in.close();
				if (!f.delete())
					FileUtils.deleteQuietly(f);

				if (mimeType != null && mimeType.length() > 2)
					GalleryUtils.scanMediaFile(activity.getApplicationContext(),
							unhideFile, mimeType);

			} catch (Exception e) {
				IOUtils.closeQuietly(in);
				IOUtils.closeQuietly(out);
				// A partial copy is removed while the source is still there, so the move below can
				// write it.
				if (out != null && f.exists())
					unhideFile.delete();
				try {
					FileUtils.moveFile(f, unhideFile);
					if (mimeType != null && mimeType.length() > 2)
						GalleryUtils.scanMediaFile(activity.getApplicationContext(),
								unhideFile, mimeType);
				} catch (IOException e1) {

					// Posted to the UI thread because this code runs inside doInBackground.
					activity.runOnUiThread(new UnhideFailedToast(this));
				}
			}
		}
	}

	private void restoreDirectory(File f) {
		File[] files = f.listFiles();

		for (File file : files) {
			if (file.isDirectory()) {
				restoreDirectory(file);
				file.delete();
			} else {
				// Resetting to -1 before publishing 0 lets the bar drop back to 0 for each file
				// inside a folder.
				currentProgress = -1;
				publishProgress(0);
				restoreFile(file);
			}
		}
	}

	protected Void restoreFiles(Void... params) {

		// Go through all selected files
		for (LockedItem e : files) {
			File f = new File(e.path);

			// The counter text is posted before the item is processed, so it shows the position of
			// the item in progress.
			activity.runOnUiThread(new ProgressTextUpdater(this, f));

			if (!f.isDirectory()) {
				restoreFile(f);
				MainActivity.allFiles.remove(e);
			} else {
				// Non-empty folders are emptied recursively before their own delete, and every
				// branch removes the entry from the shared list.
				if (f.list().length > 0) {
					restoreDirectory(f);
					f.delete();
					MainActivity.allFiles.remove(e);
				} else {
					f.delete();
					MainActivity.allFiles.remove(e);
				}
			}
			// After each item the bar resets to 0 and the counter advances, so after the first of
			// 3 items the next label reads 2/3.
			currentProgress = -1;
			publishProgress(0);
			processedCount++;

		}
		return null;
	}

	protected void finishRestore(Void result) {

		// after restoring finish up the activity
		try {
			// restorePath goes back to the default external-storage folder, so the next restore
			// does not reuse the chosen destination.
			Config.restorePath = Environment.getExternalStorageDirectory()
					+ "/"
					+ activity.getResources()
							.getString(R.string.app_name);
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		} catch (Exception e) {

		}

		activity.fileAdapter.notifyDataSetChanged();

		activity.updateEmptyView();
		activity.onBackPressed();

		Toast.makeText(activity, "Files are restored", Toast.LENGTH_SHORT).show();

		super.onPostExecute(result);
	}

	protected void updateProgress(Integer... values) {
		int progress = values[0];
		// Only increases are drawn, so repeated or smaller values within one file are ignored
		// until currentProgress is reset to -1.
		if (progress - currentProgress > 0) {
			progressBar.setProgress(values[0]);
			currentProgress = progress;
		}
		super.onProgressUpdate(values);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return restoreFiles(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		finishRestore(result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		// The custom layout is set after show(), and the bar and labels are then looked up from
		// it.
		View inflatedLayout = activity.getLayoutInflater().inflate(R.layout.progress_dialog, null);
		progressDialog.show();
		progressDialog.setContentView(inflatedLayout);
		progressDialog.setCancelable(false);
		progressBar = (NumberProgressBar) inflatedLayout.findViewById(R.id.progressBar1);
		TextView subtitle = (TextView) inflatedLayout.findViewById(R.id.textView2);
		TextView title = (TextView) inflatedLayout.findViewById(R.id.tvTitle);
		title.setText("Unhiding..");
		countView = (TextView) inflatedLayout.findViewById(R.id.tvCount);
		totalCount = files.size();

		countView.setText("1/" + totalCount);
		countView.setTypeface(GalleryUtils.typeface);
		subtitle.setTypeface(GalleryUtils.typeface);
		subtitle.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.textslidedown));
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		updateProgress(values);
	}
}
