/*
 * Holds a grid cell's image view and download overlay so BackgroundGridAdapter can skip repeated
 * findViewById calls on reused cells.
 */
package global.gallerylock.applock;

import android.widget.FrameLayout;
import android.widget.ImageView;

class BackgroundViewHolder {

    ImageView imageView;
    FrameLayout downloadFrame;
    final BackgroundGridAdapter adapter;

    BackgroundViewHolder(BackgroundGridAdapter backgroundgridadapter) {
        adapter = backgroundgridadapter;
    }
}
