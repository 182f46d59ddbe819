/*
 * Download callback for BackGroundsActivity that marks the background at pendingPosition as ready
 * when a download succeeds; a failure changes nothing.
 */
package global.gallerylock.applock;

import android.widget.Toast;

import global.gallerylock.broadcast.DownloadCallback;
import global.gallerylock.pathlist.PathEntry;

class BackgroundChangeHandler implements DownloadCallback {
    final BackGroundsActivity activity;

    BackgroundChangeHandler(BackGroundsActivity backgroundsactivity) {
        activity = backgroundsactivity;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess() {
        PathEntry pathentry = activity.backgrounds.get(activity.pendingPosition);
        pathentry.enabled = true;
        // With enabled set and path cleared, the grid adapter loads this entry by its name and
        // hides its download overlay. The toast asks the user to tap it again to apply it.
        pathentry.path = null;
        activity.backgroundAdapter.notifyDataSetChanged();
        Toast.makeText(activity.getApplicationContext(), "Select again to apply background", Toast.LENGTH_SHORT).show();
    }
}
