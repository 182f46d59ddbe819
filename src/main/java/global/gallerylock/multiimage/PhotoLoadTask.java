/*
 * Loads one album's images in the background through NewImagePhotoActivity.queryImages, then fills
 * the photo screen on the main thread. With no images it shows the empty message and hides the
 * header, confirm button and grid. Otherwise it loads the first image into the header thumbnail
 * through ThumbnailTarget and installs a PhotoAdapter with visible toggles. The activity itself is
 * passed as the adapter's selection listener.
 */
package global.gallerylock.multiimage;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import global.gallerylock.R;

import java.util.ArrayList;

class PhotoLoadTask extends AsyncTask<Void, Void, ArrayList<MediaItem>> {
    final NewImagePhotoActivity activity;
    final String albumName;

    PhotoLoadTask(NewImagePhotoActivity activity, String albumName) {
        this.activity = activity;
        this.albumName = albumName;
    }

    @Override
    protected ArrayList<MediaItem> doInBackground(Void... params) {
        return activity.queryImages(albumName);
    }


    @Override
    protected void onPostExecute(ArrayList<MediaItem> result) {
        activity.albumNameText.setText(albumName);
        activity.countText.setText(result.size() + " Picture(s)");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (result.size() < 1) {
            activity.findViewById(R.id.tvNoImage).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.ll_header).setVisibility(View.GONE);
            activity.findViewById(R.id.rlGetSelected).setVisibility(View.GONE);
            activity.gridView.setVisibility(View.GONE);
        } else {
            // The first item is the newest, since queryImages sorts by date taken, descending.
            com.bumptech.glide.Glide.with(activity.getApplicationContext()).load(result.get(0).path).asBitmap().centerCrop().error(R.drawable.error_image).into(new ThumbnailTarget(this, activity.thumbnail));
            activity.adapter = new PhotoAdapter(activity, result, false,
                    activity);
            activity.adapter.setCheckVisibility(View.VISIBLE);
            activity.gridView.setAdapter(activity.adapter);
        }
    }

}
