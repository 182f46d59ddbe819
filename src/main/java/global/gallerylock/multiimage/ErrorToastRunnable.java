/*
 * Shows a short error toast when album loading fails; AlbumLoadTask posts it to the UI thread.
 */
package global.gallerylock.multiimage;

import android.widget.Toast;

class ErrorToastRunnable implements Runnable {
    final AlbumLoadTask task;

    ErrorToastRunnable(AlbumLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.activity.getApplicationContext(), "Error getting Albumbs List,try again", Toast.LENGTH_SHORT).show();
    }
}
