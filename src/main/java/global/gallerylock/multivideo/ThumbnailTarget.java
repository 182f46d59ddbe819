package global.gallerylock.multivideo;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

class ThumbnailTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget
{
  final LoadVideosTask loadTask;

  ThumbnailTarget(LoadVideosTask loadVideosTask, ImageView paramImageView)
  {
    super(paramImageView);
    this.loadTask = loadVideosTask;
  }
 
  /**
   * Shows the bitmap as a circle in the album header thumbnail.
   */
  protected void setResource(Bitmap paramBitmap) {
      RoundedBitmapDrawable localRoundedBitmapDrawable = RoundedBitmapDrawableFactory.create(loadTask.activity.getResources(), paramBitmap);
      localRoundedBitmapDrawable.setCircular(true);
      loadTask.activity.albumThumb.setImageDrawable(localRoundedBitmapDrawable);
  }
}
