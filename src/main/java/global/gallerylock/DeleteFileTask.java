/*
 * Deletes one locked item's file or folder on an AsyncTask worker thread while a non-cancelable
 * progress dialog is shown, then refreshes the main screen. onPreExecute shows the dialog,
 * doInBackground hands off to deleteFile, and onPostExecute hands off to onFileDeleted, which
 * dismisses the dialog and notifies the adapter. The item is removed from the shared
 * MainActivity.allFiles list in both branches, whatever File.delete returns.
 */
package global.gallerylock;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import global.gallerylock.calculator.LockedItem;

import java.io.File;

public class DeleteFileTask extends AsyncTask<Void, Void, Void> {

	MainActivity activity;
	ProgressDialog progressDialog;
	LockedItem item;

	public DeleteFileTask(MainActivity activity, LockedItem item) {
		this.activity = activity;
		this.item = item;
	}

	protected Void deleteFile(Void... params) {

		File file = new File(item.path);
		if (file.isDirectory()) {
			// The contents go first because File.delete fails on a directory that is not empty.
			activity.deleteRecursively(file);
			file.delete();
			MainActivity.allFiles.remove(item);
		}

		else {
			file.delete();
			MainActivity.allFiles.remove(item);
		}

		return null;
	}

	protected void onFileDeleted(Void result) {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			// nothing
		}
		activity.fileAdapter.notifyDataSetChanged();
		activity.updateEmptyView();
		super.onPostExecute(result);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return deleteFile(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		onFileDeleted(result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setTitle("Please wait...");
		progressDialog.setMessage("It takes a while, depending on file size");
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.show();
		super.onPreExecute();
	}
}
