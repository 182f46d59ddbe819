/*
 * Lists the device's video albums, one row per folder, and passes the paths picked in
 * NewVidePhotoActivity on to its own caller. onCreate stores instance, finds the views and runs
 * LoadAlbumsTask. That task calls loadAlbums on a background thread and then installs
 * VideoAlbumAdapter. Tapping a row opens NewVidePhotoActivity for that folder. A RESULT_OK reply
 * with data is returned to the caller and this activity finishes. onPause schedules
 * AlbumSecurityTask to run one second later.
 */
package global.gallerylock.multivideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import global.gallerylock.multiimage.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;

public class NewVideoAlbumActivity extends Activity implements AdapterView.OnItemClickListener {
    TelephonyManager telephonyManager;
    PowerManager powerManager;
    /**
     * Created in onCreate before the task starts. loadAlbums fills it on the background thread,
     * and the UI reads it after the task has finished.
     */
    ArrayList<MediaItem> albums;
    VideoAlbumAdapter albumAdapter;
    ListView albumList;
    /**
     * Static handle to the most recently created instance; VideoPhotoSecurityTask finishes it and
     * ShowLoadingHintRunnable uses it as the animation context.
     */
    public static Activity instance;
    TextView statusText;
    /**
     * Passed to startActivityForResult; onActivityResult does not compare it.
     */
    int requestCode=800;
    SharedPreferences prefs;

    public NewVideoAlbumActivity() {
        this.albumList = null;
    }

    final void loadAlbums()
    {
        // The column order matters, because the grouping below refers to columns 1 and 2, which
        // are bucket_id and bucket_display_name.
        String[] projection = { "bucket_id", "bucket_display_name", "datetaken", "_data" };
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // the selection smuggles in a GROUP BY so that each bucket yields one row
        Cursor cursor = getContentResolver().query(uri, projection, "1) GROUP BY 1,(2", null, "MAX(datetaken) DESC");
        if (cursor.moveToFirst())
        {
            int bucketNameColumn = cursor.getColumnIndex("bucket_display_name");
            int dateTakenColumn = cursor.getColumnIndex("datetaken");
            int dataColumn = cursor.getColumnIndex("_data");
            int bucketIdColumn = cursor.getColumnIndex("bucket_id");
            do
            {
                String bucketName = cursor.getString(bucketNameColumn);
                String dateTaken = cursor.getString(dateTakenColumn);
                String data = cursor.getString(dataColumn);
                long bucketId = cursor.getInt(bucketIdColumn);
                // Rows without a bucket name are skipped; inside a do-while, continue still
                // evaluates moveToNext, so the loop moves on.
                if ((bucketName == null) || (bucketName.length() <= 0))
                    continue;
                File file = new File(data);
                // Each album keeps the folder path of one of its videos and the folder name;
                // onItemClick later passes that folder name as the bucket name that
                // NewVidePhotoActivity queries.
                this.albums.add(new MediaItem(file.getParent(), false, file.getParentFile().getName(), false));
            }
            while (cursor.moveToNext());
        }
        // A null cursor throws at moveToFirst, and LoadAlbumsTask catches that and shows the error
        // toast.
        cursor.close();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed pick that carries data ends this screen; a back press from the grid
        // leaves the album list open.
        if ((resultCode == RESULT_OK) && (data != null)) {
            setResult(RESULT_OK, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_new_video_album);
        GalleryUtils.updateViewVisibility(findViewById(R.id.viewNightMode));
        // Set before LoadAlbumsTask starts, because ShowLoadingHintRunnable reads it as the
        // animation context.
        instance = this;
        findViewById(R.id.head).setBackgroundColor(getResources().getColor(R.color.toolbar_color_unselected));
        TextView titleText = (TextView)findViewById(R.id.textView1);
        titleText.setText("Video Albums");
        titleText.setTypeface(GalleryUtils.typeface);
        ((TextView)findViewById(R.id.textView2)).setTypeface(GalleryUtils.typeface);
        statusText = ((TextView)findViewById(R.id.textView2));
        powerManager = ((PowerManager)getSystemService(Context.POWER_SERVICE));
        telephonyManager = ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE));
        albumList = ((ListView)findViewById(R.id.listView));
        albumList.setOnItemClickListener(this);
        albums = new ArrayList<MediaItem>();
        // albums must exist before the task runs, because loadAlbums adds to it.
        new LoadAlbumsTask(this).execute(new Void[0]);
    }

    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes albums directly, because the adapter shows that same list in the
        // same order.
        String albumName = albums.get(position).name;
        Intent intent = new Intent(getApplicationContext(), NewVidePhotoActivity.class);
        intent.putExtra("albumName", albumName);
        startActivityForResult(intent, requestCode);
    }
 
    protected void onPause() {
            if (telephonyManager != null)
                new Timer().schedule(new AlbumSecurityTask(this), 1000L);
        super.onPause();
    }

    protected void onResume() {
          // The preferences are fetched on the first resume and reused after that.
          if (prefs == null)
              prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

          if (!prefs.getBoolean("hideAd", true))
          {
          }
        super.onResume();
    }
}
