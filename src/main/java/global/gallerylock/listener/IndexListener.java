/*
 * Callback interface that reports a selected position as an int to its implementer.
 */
package global.gallerylock.listener;

public interface IndexListener {
    void onSelected(int pos);
}
