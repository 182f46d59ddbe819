/*
 * Copies a row toggle's checked state into the LockedItem at the position stored in the toggle's
 * tag, which FileAdapter.getView refreshes on every bind.
 */
package global.gallerylock.files;

import android.widget.CompoundButton;

class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    final FileAdapter adapter;

    ItemCheckListener(FileAdapter adapter) {
        this.adapter = adapter;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.items.get((Integer) buttonView.getTag()).setSelected(isChecked);
    }
}
