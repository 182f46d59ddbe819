/*
 * Constructing an instance starts the list request at once, posting the category to the list URL
 * through the app's shared Volley queue. The result arrives later on the callback through
 * ListResponseHandler or ListErrorHandler. With no connected network, onEmpty is called
 * synchronously before the constructor returns.
 */
package global.gallerylock.broadcast;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Request;

import global.gallerylock.calculator.MyApplication;
import global.gallerylock.pathlist.PathEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class WallpaperList {
    /**
     * The endpoint can be overridden with the gallerylock.wallpaperListUrl system property;
     * otherwise the built-in default is used.
     */
    private static String WALLPAPER_LIST_URL = System.getProperty("gallerylock.wallpaperListUrl", "http://www.wallpaper-server.example/wallpapers/getlist.php");
    /**
     * Key of the JSON array that ListResponseHandler reads the entries from.
     */
    static String resultKey = "applock";
    String category = "";
    ListCallback callback;
    Context context;
    /**
     * Filled by ListResponseHandler and handed to onLoaded; nothing here clears it.
     */
    ArrayList<PathEntry> items = new ArrayList();
    JSONArray itemArray = null;

    public WallpaperList(Context context, String category, ListCallback callback) {
        this.context = context;
        this.category = category;
        this.callback = callback;
        if (isNetworkAvailable()) {
            MyApplication.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.POST, WALLPAPER_LIST_URL, buildParams(), new ListResponseHandler(this), new ListErrorHandler(this)));
        } else {
            callback.onEmpty();
        }
    }

    private Map<String, String> buildParams() {
        // The category is the only parameter posted.
        Map<String, String> map = new HashMap();
        map.put("category", this.category);
        return map;
    }

    private boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.context.getSystemService("connectivity")).getActiveNetworkInfo();
        // A missing active network or one that is not connected both count as unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
