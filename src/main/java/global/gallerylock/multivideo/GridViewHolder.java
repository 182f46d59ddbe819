/*
 * Caches one grid cell's check button and thumbnail, so that VideoGridAdapter.getView can reuse
 * them for recycled cells without looking them up again.
 */
package global.gallerylock.multivideo;

import android.widget.ImageView;
import android.widget.ToggleButton;

class GridViewHolder
{
  ToggleButton checkBox;
  ImageView thumbnail;
 final VideoGridAdapter adapter;
  GridViewHolder(VideoGridAdapter videoGridAdapter)
{
	super();
	this.adapter=videoGridAdapter;
}
}
