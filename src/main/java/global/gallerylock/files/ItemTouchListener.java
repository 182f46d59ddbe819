/*
 * Toggles an item's selection when a touch on its row layout ends, using the position in the row's
 * tag, then redraws the list.
 */
package global.gallerylock.files;

import android.view.MotionEvent;
import android.view.View;

class ItemTouchListener implements View.OnTouchListener {
    final FileAdapter adapter;

    ItemTouchListener(FileAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int lPos = (Integer) v.getTag();
            adapter.items.get(lPos).setSelected(!adapter.items.get(lPos).selected);
            adapter.notifyDataSetChanged();
        }
        // Returning true for every event consumes the whole gesture, including the down event, so
        // ACTION_UP reaches this listener.
        return true;
    }
}
