/*
 * Receives a download's outcome; DownloadTask calls exactly one of these methods.
 */
package global.gallerylock.broadcast;

public interface DownloadCallback {
    void onFailure();

    void onSuccess();
}
