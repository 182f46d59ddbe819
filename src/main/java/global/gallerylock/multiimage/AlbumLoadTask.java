/*
 * Loads the album list off the main thread through NewImageAlbumActivity.loadAlbums. Back on the
 * main thread it either shows "No Images" or installs an AlbumAdapter over the filled albums list.
 */
package global.gallerylock.multiimage;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

class AlbumLoadTask extends AsyncTask<Void, Void, Void> {
    final NewImageAlbumActivity activity;

    AlbumLoadTask(NewImageAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            activity.loadAlbums();
        } catch (Exception e) {
            // Toasts need the UI thread, so the error is posted there. onPostExecute still runs
            // with whatever albums were added before the failure.
            activity.runOnUiThread(new ErrorToastRunnable(this));
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // With an empty list the info text stays visible and no adapter is set.
        if (activity.albums.size() < 1)
            activity.infoText.setText("No Images");
        else {
            activity.infoText.setVisibility(View.GONE);
            activity.adapter = new AlbumAdapter(activity,
                    activity.albums, true);
            activity.albumList.setAdapter(activity.adapter);
        }
    }

    @Override
    protected void onPreExecute() {
        activity.infoText.setVisibility(View.VISIBLE);
        activity.infoText.setText("Loading gallery...");
        // The Handler is created on the main thread here, so LoadingHintRunnable runs there five
        // seconds later.
        new Handler().postDelayed(new LoadingHintRunnable(this), 5000);
        super.onPreExecute();
    }

}
