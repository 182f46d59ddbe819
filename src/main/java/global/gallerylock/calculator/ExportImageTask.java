/*
 * The export runs in two phases so that file input and output stay off the UI thread, while the
 * list and adapter updates stay on it.
 */
package global.gallerylock.calculator;

import android.os.AsyncTask;

import global.gallerylock.MainActivity;

import java.io.File;

/**
 * On a background thread, moves the item's file out through moveFileToStorage. Afterwards, on the
 * UI thread, removes the item from both lists and closes the viewer.
 */
class ExportImageTask extends AsyncTask<Void, Void, Void> {
    final ViewImageActivity activity;
    LockedItem item;

    public ExportImageTask(ViewImageActivity activity, LockedItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // item.path is the full file path.
        File fullFile = new File(item.path);
        activity.moveFileToStorage(fullFile);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The order matters: the viewer's list and pager are updated first, then MainActivity's
        // list, and then the viewer closes; MainActivity.instance must be set by then.
        activity.mediaItems.remove(item);
        activity.pagerAdapter.notifyDataSetChanged();
        MainActivity.instance.removeAndNotifyExported(item);
        activity.finish();
        super.onPostExecute(result);
    }

}
