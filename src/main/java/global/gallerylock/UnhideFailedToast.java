/*
 * Runnable that the unhide task posts to the UI thread to show a short toast saying that a file
 * export failed.
 */
package global.gallerylock;

import android.widget.Toast;

class UnhideFailedToast implements Runnable{
    final UnhideFilesTask task;
    UnhideFailedToast(UnhideFilesTask task){
        this.task = task;
    }
    @Override
    public void run() {
        Toast.makeText(
                task.activity.getApplicationContext(),
                "Exception,File Export Failed..",
                Toast.LENGTH_SHORT).show();
    }
}
