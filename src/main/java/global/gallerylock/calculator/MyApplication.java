/*
 * instance is set in onCreate, which runs before any activity is created, so getInstance returns
 * the application from then on.
 */
package global.gallerylock.calculator;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application. Holds the one Volley request queue, made when first needed.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // The queue is created on first use with the application context, so it is not tied to any
        // single activity.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(request);
    }
}
