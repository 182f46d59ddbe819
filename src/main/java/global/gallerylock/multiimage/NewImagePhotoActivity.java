/*
 * Shows every image of one album in a grid, with select-all, deselect-all and confirm controls.
 * The album name arrives in the "albumName" extra. PhotoLoadTask calls queryImages off the main
 * thread, then fills the header, loads a round thumbnail and installs a PhotoAdapter. The adapter
 * reports the selection count back through onSelected. The confirm button is wired to
 * ConfirmSelectionListener. On pause a one-second PhotoLockCheckTask runs the same ringing,
 * foreground and screen checks as the album screen.
 */
package global.gallerylock.multiimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import global.gallerylock.R;
import global.gallerylock.applock.GalleryUtils;
import global.gallerylock.config.Config;
import global.gallerylock.listener.IndexListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;

public class NewImagePhotoActivity extends Activity implements View.OnClickListener, IndexListener {
    GridView gridView = null;
    PhotoAdapter adapter;
    TextView albumNameText, countText, selectedCountText;
    TelephonyManager telephonyManager;
    PowerManager powerManager;
    ImageView thumbnail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_new_video_images);
        GalleryUtils.updateViewVisibility(findViewById(R.id.viewNightMode));
        findViewById(R.id.head).setBackgroundColor(getResources().getColor(R.color.toolbar_color_unselected));

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        gridView = (GridView) findViewById(R.id.gridview);
        thumbnail = (ImageView) findViewById(R.id.iv_albumThumb);
        int width = Config.screenWidth;
        int height = Config.screenHeight;
        // The thumbnail side is 120/480 of the screen height in landscape or on tablets, otherwise
        // of the width; e.g. 1080 wide in portrait gives 1080*120/480 = 270 px.
        if(NewImageAlbumActivity.isLandscape || NewImageAlbumActivity.isTablet)
            thumbnail.setLayoutParams(new RelativeLayout.LayoutParams(height * 120/480,
                    height * 120/480));
        else
            thumbnail.setLayoutParams(new RelativeLayout.LayoutParams(width * 120/480,
                    width * 120/480));

        albumNameText = (TextView) findViewById(R.id.tv_albumName);
        countText = (TextView) findViewById(R.id.tv_count);
        selectedCountText = (TextView) findViewById(R.id.tv_selected_count);
        albumNameText.setTypeface(GalleryUtils.typeface);
        countText.setTypeface(GalleryUtils.typeface);
        selectedCountText.setTypeface(GalleryUtils.typeface);
        Intent intent = getIntent();
        final String albumName = intent.getStringExtra("albumName");
        // The grid and header stay empty until the task's onPostExecute runs.
        new PhotoLoadTask(this, albumName).execute();

        findViewById(R.id.rlGetSelected).setOnClickListener(new ConfirmSelectionListener(this));

        findViewById(R.id.rlSelectAll).setOnClickListener(this);
        findViewById(R.id.rlDeselectAll).setOnClickListener(this);
    }

    /**
     * Queries images whose bucket display name equals albumName, newest first. Column 1 of each
     * row becomes a file MediaItem with masked set and the file name as its name. Returns an empty
     * list when there are no rows; if an exception occurs midway, the rows read so far are
     * returned.
     */
    ArrayList<MediaItem> queryImages(String albumName) {
        ArrayList<MediaItem> imageList = new ArrayList<MediaItem>();
        try {
            Cursor cursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?",
                    new String[] { albumName },
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String path = cursor.getString(1);
                    imageList.add(new MediaItem(path, true, new File(path).getName(), true));
                } while (cursor.moveToNext());
                cursor.close();
            } else {
                cursor.close();
                return imageList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageList;
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (telephonyManager != null) {
            // The timer is local, so this check is not cancelled on resume; it runs one second
            // after every pause.
            Timer t = new Timer();
            t.schedule(new PhotoLockCheckTask(this), 1000);
        }
        // Sets the exit animation used when this screen leaves.
        overridePendingTransition(0, R.anim.exit);
        super.onPause();
    }

    @Override
    protected void onResume() {
        overridePendingTransition(R.anim.activitychange, android.R.anim.fade_out);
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

    @Override
    public void onSelected(int count) {
        selectedCountText.setText(count + " items(s) selected");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlSelectAll:
                // The adapter is null until PhotoLoadTask sets it and stays null for an empty
                // album, so taps before then do nothing.
                if (adapter != null) adapter.toggleSelectAll();
                break;
            case R.id.rlDeselectAll:
                if (adapter != null) adapter.deselectAll();
                break;
            default:
                break;
        }
    }
}
