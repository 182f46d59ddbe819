/*
 * Queries one album's videos in the background and then fills the video grid screen. It sets the
 * album name and count, loads a thumbnail into albumThumb through ThumbnailTarget, and installs a
 * VideoGridAdapter with its check buttons made visible.
 */
package global.gallerylock.multivideo;

import android.os.AsyncTask;
import android.view.View;

import global.gallerylock.R;
import global.gallerylock.multiimage.MediaItem;

import java.util.ArrayList;

class LoadVideosTask extends AsyncTask<Void, Void, ArrayList<MediaItem>>
{
  final NewVidePhotoActivity activity;
  final String albumName;

  LoadVideosTask(NewVidePhotoActivity newVidePhotoActivity, String albumName)
  {
      super();
      activity = newVidePhotoActivity;
      this.albumName = albumName;
  }

  protected ArrayList<MediaItem> queryVideos(Void[] params) {
      return activity.loadVideos(albumName);
  }

  protected void onVideosLoaded(ArrayList<MediaItem> videos) {
      activity.albumNameText.setText(albumName);
      activity.countText.setText(videos.size() + " Video(s)");
      // With no videos the header shows "0 Video(s)" and the activity's adapter stays null, which
      // its button handlers check for.
      if (videos.size() > 0) {
          // Index 0 is the newest video, because loadVideos sorts by datetaken descending. It is
          // loaded as a center-cropped bitmap, with error_video shown if loading fails.
          com.bumptech.glide.Glide.with(activity.getApplicationContext()).load(videos.get(0).path).asBitmap().centerCrop().error(R.drawable.error_video).into(new ThumbnailTarget(this, activity.albumThumb));
          activity.adapter = new VideoGridAdapter(activity, videos, activity);
          activity.adapter.setCheckVisibility(View.VISIBLE);
          activity.gridView.setAdapter(activity.adapter);
      }
  }

  @Override
  protected ArrayList<MediaItem> doInBackground(Void... params) {
      return queryVideos(params);
  }

  @Override
  protected void onPostExecute(ArrayList<MediaItem> videos) {
      onVideosLoaded(videos);
  }

  protected void onPreExecute() {
      activity.albumNameText.setText("Loading Videos");
      super.onPreExecute();
  }
}
