/*
 * Loads the video album list off the main thread and then fills the album screen. onPreExecute
 * shows a loading message and schedules a hint five seconds later. doInBackground calls
 * activity.loadAlbums. onPostExecute shows "No Videos" or installs a VideoAlbumAdapter over the
 * albums list.
 */
package global.gallerylock.multivideo;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

class LoadAlbumsTask extends AsyncTask<Void, Void, Void>
{
	final NewVideoAlbumActivity activity;

  LoadAlbumsTask(NewVideoAlbumActivity newVideoAlbumActivity)
  {
	  activity = newVideoAlbumActivity;		
  }

  protected Void loadAlbums(Void[] params) {
      try {
        activity.loadAlbums();
      }
      catch (Exception e) {
    	  // Toasts need the UI thread, so the error message is posted there from the background
    	  // thread.
    	  activity.runOnUiThread(new ShowErrorToastRunnable(this));
      }
	  return null;
  }
  protected void onAlbumsLoaded(Void result) {
      if (activity.albums.size() < 1) {
    	  activity.statusText.setText("No Videos");
      } else {
    	  activity.albumAdapter = new VideoAlbumAdapter(activity, activity.albums);
    	  activity.albumList.setAdapter(activity.albumAdapter);
    	  activity.statusText.setVisibility(View.GONE);
      }
  }

  @Override
  protected Void doInBackground(Void... params) {
      return loadAlbums(params);
  }

  @Override
  protected void onPostExecute(Void result) {
      onAlbumsLoaded(result);
  }

  protected void onPreExecute() {
      activity.statusText.setVisibility(View.VISIBLE);
      activity.statusText.setText("Loading gallery...");
      new Handler().postDelayed(new ShowLoadingHintRunnable(this), 5000L);
      super.onPreExecute();
  }
}
