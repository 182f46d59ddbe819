/*
 * Volley error listener for WallpaperList. Any request error is reported to the owner's callback
 * as onEmpty, then its message is logged.
 */
package global.gallerylock.broadcast;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.Response.ErrorListener;

class ListErrorHandler implements ErrorListener {
    final WallpaperList owner;

    ListErrorHandler(WallpaperList wallpaperList) {
        this.owner = wallpaperList;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        this.owner.callback.onEmpty();
        VolleyLog.d("main", "Error: " + volleyError.getMessage());
    }
}
