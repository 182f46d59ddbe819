/*
 * Deletes the chosen locked items on a background thread while a non-cancellable horizontal
 * progress dialog counts them off. onPreExecute sets the dialog maximum to the item count, and
 * each deleted item publishes its running count. When the task finishes, the activity leaves edit
 * mode and refreshes its list and empty view.
 */
package global.gallerylock;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import global.gallerylock.calculator.LockedItem;

import java.io.File;
import java.util.ArrayList;

class DeleteFilesTask extends AsyncTask<Void, Integer, Void>
{
	ProgressDialog progressDialog;
	ArrayList<LockedItem> items;
	final MainActivity activity;

	public DeleteFilesTask(MainActivity activity,
			ArrayList<LockedItem> items)
	{
		this.activity = activity;
		this.items = items;
	}

	protected Void deleteFiles(Void... params)
	{
		int i = 0;
		for (LockedItem e : items)
		{
			File f = new File(e.path);

			if (f.isDirectory())
			{
				// The activity's recursive delete clears the folder's contents first, because
				// File.delete() only removes an empty directory.
				activity.deleteRecursively(f);
				f.delete();
			}
			else
				f.delete();
			// The item is also dropped from the shared list the adapter shows; for 3 items the
			// dialog steps through 1, 2 and 3 of 3.
			MainActivity.allFiles.remove(e);
			i++;
			publishProgress(i);
		}
		return null;
	}

	protected void finishDelete(Void result)
	{

		try
		{
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}
		catch (Exception e)
		{

		}
		activity.exitEditMode();
		activity.fileAdapter.notifyDataSetChanged();
		activity.updateEmptyView();
		super.onPostExecute(result);
	}

	protected void updateDeleteProgress(Integer... progress)
	{
		progressDialog.setProgress(progress[0]);
		super.onProgressUpdate(progress);
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		return deleteFiles(params);
	}

	@Override
	protected void onPostExecute(Void result)
	{
		finishDelete(result);
	}

	@Override
	protected void onPreExecute()
	{
		progressDialog = new ProgressDialog(activity);
		progressDialog.setTitle("Please wait...");
		progressDialog.setMessage("It takes a while, depending on file size");
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.show();
		progressDialog.setMax(items.size());
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... progress)
	{
		updateDeleteProgress(progress);
	}
}
