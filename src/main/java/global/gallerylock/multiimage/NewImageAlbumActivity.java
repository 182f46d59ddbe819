/*
 * Lists image albums from MediaStore, one entry per bucket, and opens NewImagePhotoActivity for
 * the tapped album with its name as an extra. AlbumLoadTask calls loadAlbums in the background and
 * then sets the adapter; the package-visible fields let that task, the adapter and the lock check
 * reach this screen's views and data. Static fields publish this instance and the landscape and
 * tablet flags the adapters use for cell sizes. A RESULT_OK result with data from the photo screen
 * is passed up and this screen closes. On pause a timer schedules AlbumLockCheckTask after one
 * second, and onResume cancels it.
 */
package global.gallerylock.multiimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import global.gallerylock.R;
import global.gallerylock.applock.GalleryUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;

public class NewImageAlbumActivity extends Activity implements
        AdapterView.OnItemClickListener {
    ListView albumList = null;
    AlbumAdapter adapter;
    TextView infoText;
    ArrayList<MediaItem> albums;
    TelephonyManager telephonyManager;
    PowerManager powerManager;
    Timer timer;
    /**
     * Static reference to the most recently created instance; PhotoLockCheckTask finishes this
     * screen through it, and LoadingHintRunnable uses it as the context for its animation.
     */
    public static Activity activity;
    SharedPreferences preferences;
    /**
     * Read by AlbumAdapter, PhotoAdapter and NewImagePhotoActivity when sizing views; set in
     * onCreate and onConfigurationChanged.
     */
    public static boolean isTablet;
    public static boolean isLandscape;

    /**
     * Request code for the photo screen, checked again in onActivityResult.
     */
    int requestCode = 900;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results, other codes and results without data leave this screen open.
        if (requestCode == this.requestCode && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Refreshed flags only affect adapters and screens created afterwards, since they read the
        // flags at construction.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_new_video_album);
        // Published before loading starts, so other classes can reach this screen.
        activity = this;
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        isTablet = getResources().getBoolean(R.bool.isTablet);
        GalleryUtils.updateViewVisibility(findViewById(R.id.viewNightMode));
        findViewById(R.id.head).setBackgroundColor(getResources().getColor(R.color.toolbar_color_unselected));
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        albumList = (ListView) findViewById(R.id.listView);
        albumList.setOnItemClickListener(this);
        infoText = (TextView) findViewById(R.id.textView2);
        infoText.setTypeface(GalleryUtils.typeface);
        ((TextView) findViewById(R.id.textView1)).setTypeface(GalleryUtils.typeface);

        // Must exist before the task starts, since loadAlbums appends to it in the background.
        albums = new ArrayList<MediaItem>();
        new AlbumLoadTask(this).execute();
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    final void loadAlbums() {
        String[] projection = new String[] { MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.DATA, };
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The selection closes the WHERE clause early so that rows are grouped per bucket
        Cursor cur = getContentResolver().query(uri, projection, "1) GROUP BY 1,(2",
                null, "MAX(datetaken) DESC");

        // No cursor or no rows leaves albums empty, and AlbumLoadTask then shows "No Images".
        if (cur == null || !cur.moveToFirst()) {
            if (cur != null)
                cur.close();
            return;
        }

        int bucketNameColumn = cur
                .getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        int imageColumn = cur.getColumnIndex(MediaStore.Images.Media.DATA);
        do {
            String bucketName = cur.getString(bucketNameColumn);
            String data = cur.getString(imageColumn);
            // Rows without a bucket name are skipped. Path and name come from the image file's
            // parent folder, e.g. "/sdcard/DCIM/Camera/a.jpg" gives path "/sdcard/DCIM/Camera" and
            // name "Camera".
            if (bucketName != null && bucketName.length() > 0) {
                File f = new File(data);
                if (f != null)
                    albums.add(new MediaItem(f.getParent(), false,
                            f.getParentFile().getName(), false));
            }
        } while (cur.moveToNext());
        cur.close();
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position,
                            long row) {
        Intent img_intent = new Intent(getApplicationContext(),
                NewImagePhotoActivity.class);
        // The folder name is passed on, and NewImagePhotoActivity matches it against the bucket
        // display name.
        img_intent.putExtra("albumName", albums.get(position).name);
        startActivityForResult(img_intent, requestCode);
    }

    @Override
    protected void onPause() {
        if (telephonyManager != null) {
            // Kept in a field so onResume can cancel the check if this screen returns within the
            // second.
            timer = new Timer();
            timer.schedule(new AlbumLockCheckTask(this), 1000);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Back in front, so the check from the last pause is moot.
        if (timer != null) timer.cancel();
        // Preferences are fetched once and reused on later resumes.
        if (preferences == null)
            preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if (!preferences.getBoolean("hideAd", true)) {
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
