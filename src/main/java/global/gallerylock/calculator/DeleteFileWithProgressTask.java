/*
 * Deletes one vault item's file on a background thread while a non-cancelable progress dialog is
 * shown. It then removes the item from the viewer's list and the main screen's list and closes the
 * viewer. onPreExecute builds and shows the dialog on the main thread, doInBackground deletes the
 * file at the item's path, and onPostExecute does all list and UI updates back on the main thread.
 */
package global.gallerylock.calculator;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import global.gallerylock.MainActivity;

import java.io.File;

public class DeleteFileWithProgressTask extends AsyncTask<Void, Void, Void> {
    ProgressDialog progressDialog;
    final ViewImageActivity activity;
    LockedItem item;

    public DeleteFileWithProgressTask(ViewImageActivity activity, LockedItem item) {
        this.activity = activity;
        this.item = item;

    }

    @Override
    protected Void doInBackground(Void... params) {
        File fullFile = new File(item.path);
        fullFile.delete();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Dismiss is wrapped because the dialog's window may already be detached if the activity
        // was torn down. Any exception is dropped so the list updates below still run.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
        // The item is removed before notifying, so the adapter's getCount drops by one when the
        // pager rebinds.
        activity.mediaItems.remove(item);
        activity.pagerAdapter.notifyDataSetChanged();
        // Relies on MainActivity.instance being set at this point.
        MainActivity.instance.removeAndNotifyDeleted(item);
        activity.finish();
        super.onPostExecute(result);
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
