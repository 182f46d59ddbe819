/*
 * Holds the activity and callback that DownloadTask reads; each download call starts a separate
 * task, which shows progress and reports through the callback.
 */
package global.gallerylock.broadcast;

import android.app.Activity;

public class WallpaperDownloader {
    Activity activity;
    DownloadCallback listener;

    public WallpaperDownloader(Activity activity, DownloadCallback callback) {
        this.activity = activity;
        this.listener = callback;
    }

    public void download(String fileUrl) {
        new DownloadTask(this, fileUrl).execute(new Void[0]);
    }
}
