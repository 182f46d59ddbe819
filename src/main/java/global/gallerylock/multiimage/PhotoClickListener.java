/*
 * Handles a tap on a photo cell's toggle. It flips the selected flag of the item at the tag's
 * position, moves selectedCount up or down by one and reports the new count. It then sets
 * allSelected only when the count equals itemCount, e.g. 5 of 5.
 */
package global.gallerylock.multiimage;

import android.view.View;

class PhotoClickListener implements View.OnClickListener {
    final PhotoAdapter adapter;

    PhotoClickListener(PhotoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        boolean isPrevSelected = adapter.items.get(position).isSelected();
        adapter.items.get(position).setSelected(!isPrevSelected);
        if (!isPrevSelected)
            adapter.selectedCount++;
        else
            adapter.selectedCount--;

        adapter.listener.onSelected(adapter.selectedCount);
        adapter.allSelected = adapter.selectedCount == adapter.itemCount;
    }
}
