package global.gallerylock.applock;

import android.util.Log;

import global.gallerylock.broadcast.ListCallback;
import global.gallerylock.pathlist.PathEntry;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Adds the listed entries to activity.backgrounds, logs sizes and refreshes the grid.
 */
class ApListUpdateHandler implements ListCallback {
    final BackGroundsActivity activity;

    ApListUpdateHandler(BackGroundsActivity backgroundsactivity) {
        activity = backgroundsactivity;
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onLoaded(ArrayList<?> arraylist) {
        Log.d("main", (new StringBuilder()).append("size:").append(activity.backgrounds.size()).append(" aplist size: ").append(arraylist.size()).toString());
        // Each element is cast, so an item that is not a PathEntry throws ClassCastException.
        for (Iterator iterator = arraylist.iterator(); iterator.hasNext();)
            activity.backgrounds.add((PathEntry)iterator.next());

        Log.d("main", (new StringBuilder()).append("size1:").append(activity.backgrounds.size()).toString());
        activity.backgroundAdapter.notifyDataSetChanged();
    }
}
