/*
 * Copies an album row's toggle state into the matching VideoAlbumAdapter item, using the position
 * that getView stores as the button's tag.
 */
package global.gallerylock.multivideo;

import android.widget.CompoundButton;

class AlbumCheckListener implements CompoundButton.OnCheckedChangeListener
{
  final VideoAlbumAdapter adapter;

  AlbumCheckListener(VideoAlbumAdapter videoAlbumAdapter)
  {
    super();

    this.adapter = videoAlbumAdapter;
  }

  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    this.adapter.items.get(((Integer)buttonView.getTag()).intValue()).setSelected(isChecked);
  }
}
