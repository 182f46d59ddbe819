/*
 * Caches the toggle, image and mask views of one photo cell; PhotoAdapter stores it as the cell's
 * tag.
 */
package global.gallerylock.multiimage;

import android.widget.ImageView;
import android.widget.ToggleButton;

class ViewHolder {
    ToggleButton toggleButton;
    ImageView imageView, maskView;
    final PhotoAdapter adapter;

    ViewHolder(PhotoAdapter adapter) {
        this.adapter = adapter;
    }
}
