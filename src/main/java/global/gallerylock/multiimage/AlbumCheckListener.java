/*
 * Copies a toggle's checked state into the MediaItem at the position stored in the toggle's tag,
 * so selection is kept in the data rather than in recycled views.
 */
package global.gallerylock.multiimage;

import android.widget.CompoundButton;

class AlbumCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AlbumAdapter adapter;

    AlbumCheckListener(AlbumAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int position = (int) buttonView.getTag();
        adapter.items.get(position).setSelected(isChecked);
    }
}
