/*
 * Shows the album-load error toast with the application context; LoadAlbumsTask posts it to the UI
 * thread when loadAlbums throws.
 */
package global.gallerylock.multivideo;

import android.widget.Toast;

class ShowErrorToastRunnable implements Runnable
{
	final LoadAlbumsTask task;

	  ShowErrorToastRunnable(LoadAlbumsTask loadAlbumsTask)
	  {
		  task = loadAlbumsTask;	
	  }

	public void run() {
	      Toast.makeText(task.activity.getApplicationContext(), "Error getting video albums,try again later", Toast.LENGTH_SHORT).show();
	 }
}
