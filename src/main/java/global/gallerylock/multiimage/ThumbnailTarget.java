/*
 * Glide target for the album header thumbnail that wraps the loaded bitmap in a circular
 * RoundedBitmapDrawable. The drawable goes to the activity's thumbnail field, which is the same
 * view PhotoLoadTask passes to the constructor.
 */
package global.gallerylock.multiimage;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

class ThumbnailTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {
    final PhotoLoadTask task;

    ThumbnailTarget(PhotoLoadTask task, ImageView view) {
        super(view);
        this.task = task;
    }

    // Shows the loaded album thumbnail as a circle
    @Override
    protected void setResource(Bitmap resource) {
        RoundedBitmapDrawable circularBitmapDrawable =
                RoundedBitmapDrawableFactory.create(task.activity.getResources(), resource);
        circularBitmapDrawable.setCircular(true);
        task.activity.thumbnail.setImageDrawable(circularBitmapDrawable);
    }
}
