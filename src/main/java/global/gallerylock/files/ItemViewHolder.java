/*
 * Caches a row's child views in the row's tag so FileAdapter.getView can rebind recycled rows
 * without repeating the first lookups; the adapter reference is stored but not read here.
 */
package global.gallerylock.files;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

class ItemViewHolder {
    final FileAdapter adapter;
    LinearLayout mainLayout;
    ImageView thumbView;
    TextView nameView;
    ToggleButton checkBox;
    ImageView maskView;
    ImageView popupView;

    ItemViewHolder(FileAdapter adapter) {
        this.adapter = adapter;
    }
}
