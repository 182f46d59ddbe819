/*
 * Runs the adapter's loadEntries on a background thread, then on the main thread refreshes the
 * adapter and reports completion to its listener.
 */
package global.gallerylock.applock.apps;

import android.os.AsyncTask;

class LoadAppsTask extends AsyncTask {
    final AppListAdapter owner;

    LoadAppsTask(AppListAdapter appListAdapter) {
        super();
        this.owner = appListAdapter;
    }

    protected Void loadData(Void... params) {
        this.owner.loadEntries();
        return null;
    }

    protected void onLoadFinished(Void result) {
        this.owner.notifyChanged();
        // The loaded flag is set only when a listener is present; without one it stays unchanged.
        if (this.owner.listener != null) {
            this.owner.loaded = true;
            this.owner.listener.onComplete();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadData((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onLoadFinished((Void) result);
    }
}
