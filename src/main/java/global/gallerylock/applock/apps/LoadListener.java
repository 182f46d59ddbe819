/*
 * Callback for load completion, with a no-argument form and a form that takes a boolean.
 */
package global.gallerylock.applock.apps;

public interface LoadListener {
    void onComplete();

    void onComplete(boolean value);
}
