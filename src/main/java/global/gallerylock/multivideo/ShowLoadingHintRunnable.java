/*
 * Runs five seconds after LoadAlbumsTask starts. If some albums have been collected and the status
 * text is still visible, it fades in a "just few moments more.." message.
 */
package global.gallerylock.multivideo;

import android.view.View;
import android.view.animation.AnimationUtils;

import global.gallerylock.R;

class ShowLoadingHintRunnable implements Runnable
{
	final LoadAlbumsTask task;

	  ShowLoadingHintRunnable(LoadAlbumsTask loadAlbumsTask)
	  {
		  task = loadAlbumsTask;	
	  }

	  public void run() 
	  {
		if ((task.activity.albums.size() > 0) && (task.activity.statusText.getVisibility() == View.VISIBLE)) {
		    task.activity.statusText.startAnimation(AnimationUtils.loadAnimation(NewVideoAlbumActivity.instance, R.anim.fade_in));
		    task.activity.statusText.setText("just few moments more..");
		}
	 }
}
