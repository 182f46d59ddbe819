/*
 * Glide target that shows the album thumbnail as a circle. setResource wraps the loaded bitmap in
 * a RoundedBitmapDrawable set to circular and places it in the activity's albumThumb.
 */
package global.gallerylock.multivideo;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

class ThumbnailTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget
{
  final LoadVideosTask loadTask;

  ThumbnailTarget(LoadVideosTask loadVideosTask, ImageView view)
  {
    super(view);
    this.loadTask = loadVideosTask;
  }
 
  protected void setResource(Bitmap resource) {
      // Overriding setResource replaces the plain bitmap that BitmapImageViewTarget would
      // otherwise set.
      RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(loadTask.activity.getResources(), resource);
      circularBitmapDrawable.setCircular(true);
      loadTask.activity.albumThumb.setImageDrawable(circularBitmapDrawable);
  }
}
