/*
 * Parses the wallpaper-list JSON into PathEntry objects and appends them to the owner's items. It
 * then calls onLoaded when the list is non-empty, or onEmpty otherwise. The response must have
 * "success" equal to 1 and an array under WallpaperList.resultKey.
 */
package global.gallerylock.broadcast;

import android.util.Log;

import com.android.volley.Response.Listener;

import global.gallerylock.pathlist.PathEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ListResponseHandler implements Listener<JSONObject> {
    final WallpaperList owner;

    ListResponseHandler(WallpaperList wallpaperList) {
        this.owner = wallpaperList;
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.d("main", response.toString());
        if (response != null) {
            try {
                // Any value other than 1, such as 0, is treated as an empty result.
                if (response.getInt("success") == 1) {
                    JSONArray entries = response.getJSONArray(WallpaperList.resultKey);
                    int i = 0;
                    while (i < entries.length()) {
                        JSONObject entry = entries.getJSONObject(i);
                        // Each entry must have both imageurl and thumburl; a missing key throws,
                        // which reports onEmpty even though entries parsed before it stay in
                        // items.
                        this.owner.items.add(new PathEntry(entry.getString("imageurl"), entry.getString("thumburl")));
                        i++;
                    }
                    // A success response with an empty array reports onEmpty, not onLoaded with an
                    // empty list.
                    if (this.owner.items == null || this.owner.items.isEmpty()) {
                        this.owner.callback.onEmpty();
                    } else {
                        this.owner.callback.onLoaded(this.owner.items);
                    }
                } else {
                    this.owner.callback.onEmpty();
                }
            } catch (JSONException e) {
                this.owner.callback.onEmpty();
            } catch (Exception e2) {
                this.owner.callback.onEmpty();
            }
        }
    }
}
