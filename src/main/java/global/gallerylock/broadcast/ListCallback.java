/*
 * Receives a wallpaper list result: onLoaded with the parsed items, or onEmpty when there is no
 * data or anything fails.
 */
package global.gallerylock.broadcast;

import java.util.ArrayList;

public interface ListCallback {
    void onEmpty();

    void onLoaded(ArrayList<?> items);
}
