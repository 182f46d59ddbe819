/*
 * Runnable that the restore task runs on the UI thread to show a short toast saying that exporting
 * a file failed.
 */
package global.gallerylock;

import android.widget.Toast;

class RestoreFailedToast implements Runnable {

    final RestoreFileTask task;

    RestoreFailedToast(final RestoreFileTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.activity.getApplicationContext(),
                "Exception,File Export failed..", Toast.LENGTH_SHORT).show();

    }
}
