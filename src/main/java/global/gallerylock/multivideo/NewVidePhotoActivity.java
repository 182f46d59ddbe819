/*
 * Shows the videos of one album, named by the "albumName" extra, in a selectable grid and returns
 * the chosen file paths. onCreate sizes the header and starts LoadVideosTask, which calls
 * loadVideos off the main thread and then creates the VideoGridAdapter. The select-all,
 * deselect-all and confirm buttons act on that adapter, which reports the selected count back
 * through onSelected. Confirming returns the paths in the "paths" extra with RESULT_OK. onPause
 * schedules VideoPhotoSecurityTask to run one second later.
 */
package global.gallerylock.multivideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import global.gallerylock.R;
import global.gallerylock.applock.GalleryUtils;
import global.gallerylock.listener.IndexListener;
import global.gallerylock.multiimage.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;

public class NewVidePhotoActivity extends Activity implements View.OnClickListener,IndexListener
{
  TelephonyManager telephonyManager;
  ImageView albumThumb;
  TextView countText;
  /**
   * Null until LoadVideosTask finds at least one video, so every button handler checks for null
   * before using it.
   */
  VideoGridAdapter adapter;
  GridView gridView = null;
  PowerManager powerManager;
  TextView albumNameText;
  TextView selectedCountText;

  /**
   * Returns every video whose bucket name equals albumName, newest first. The string in column 1
   * is used as the file path. Errors are printed, and whatever was collected so far is returned.
   */
  ArrayList<MediaItem> loadVideos(String albumName) {
	  ArrayList<MediaItem> videos = new ArrayList<MediaItem>();
      try {
          // The album name is bound to the ? placeholder through selectionArgs instead of being
          // joined into the selection text.
          Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "bucket_display_name = ?", new String[] { albumName }, "datetaken DESC");
          // If the cursor is null, getCount throws, and the catch below returns the list that is
          // still empty.
          if (cursor.getCount() > 0) {
              cursor.moveToFirst();
              do
              {
                  String path = cursor.getString(1);
                  videos.add(new MediaItem(path, true, new File(path).getName(), true));
              }
              while (cursor.moveToNext());
              cursor.close();
          }
          else
              cursor.close();

          return videos;
      }
      catch (Exception e) {
          e.printStackTrace();
      }
      return videos;
  }

  /**
   * VideoGridAdapter calls this after every selection change, with the number of items now
   * selected.
   */
  public void onSelected(int count) {
      selectedCountText.setText(count + " items(s) selected");
  }

  /**
   * Routes the three toolbar buttons registered in onCreate by their view id.
   */
  public void onClick(View view) {
	      ArrayList<String> selectedPaths;
	      switch (view.getId()) {
	              case R.id.rlDeselectAll:
	      		  if (adapter != null) adapter.clearSelection();
	      	      	break;
	              case R.id.rlGetSelected:
	                  // The adapter is null while loading and for an album with no videos.
	                  selectedPaths = this.adapter == null ? new ArrayList<String>() : this.adapter.getSelectedPaths();
	                  if (selectedPaths.isEmpty()) {
	                      Toast.makeText(this, "must select atleast One Video", Toast.LENGTH_SHORT).show();
	                      break;
	                  }

	                  // The caller reads the list from the "paths" extra; NewVideoAlbumActivity
	                  // passes this Intent on unchanged to its own caller.
	                  Intent intent = new Intent();
	                  intent.putExtra("paths", selectedPaths);
	                  setResult(RESULT_OK, intent);
	                  finish();
	                  break;
	              case R.id.rlSelectAll:
	            	  // toggleSelectAll switches between all and none based on the adapter's
	            	  // allSelected flag.
	            	  if (this.adapter != null) this.adapter.toggleSelectAll();
	                  break;
	      }
  }

  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Cleared again in onDestroy.
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      setContentView(R.layout.activity_new_video_images);
      GalleryUtils.updateViewVisibility(findViewById(R.id.viewNightMode));
      findViewById(R.id.head).setBackgroundColor(getResources().getColor(R.color.toolbar_color_unselected));
      
      powerManager = ((PowerManager)getSystemService(Context.POWER_SERVICE));
      telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
      gridView = (GridView)findViewById(R.id.gridview);
      albumThumb = (ImageView)findViewById(R.id.iv_albumThumb);
        
      DisplayMetrics displayMetrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
      int width = displayMetrics.widthPixels;
      // The thumbnail side is a quarter of the screen width. For example, 1080 px gives
      // 120*1080/480 = 270 px; multiplying before dividing keeps integer division from cutting the
      // ratio to zero.
      albumThumb.setLayoutParams(new RelativeLayout.LayoutParams(120 * width / 480, 120 * width / 480));
      albumNameText = ((TextView)findViewById(R.id.tv_albumName));
      albumNameText.setTypeface(GalleryUtils.typeface);
      TextView titleText = (TextView)findViewById(R.id.textView1);
      titleText.setText("Video Gallery");
      titleText.setTypeface(GalleryUtils.typeface);
      countText = ((TextView)findViewById(R.id.tv_count));
      selectedCountText = ((TextView)findViewById(R.id.tv_selected_count));
      countText.setTypeface(GalleryUtils.typeface);
      selectedCountText.setTypeface(GalleryUtils.typeface);
      String albumName = getIntent().getStringExtra("albumName");
      // execute runs onPreExecute right away on this thread, and it writes to albumNameText, so
      // the task has to start after that view is found.
      new LoadVideosTask(this, albumName).execute(new Void[0]);
      findViewById(R.id.rlGetSelected).setOnClickListener(this);
      findViewById(R.id.rlSelectAll).setOnClickListener(this);
      findViewById(R.id.rlDeselectAll).setOnClickListener(this);
  }

  protected void onDestroy() {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      super.onDestroy();
  }

  protected void onPause() {
      try {
          // VideoPhotoSecurityTask runs once, a second later, on a Timer thread. It finishes this
          // and the other gallery screens if GalleryUtils.isRinging is true or another package is
          // on top, and opens CalculatorActivity if the screen is off.
          if (telephonyManager != null)
        	  new Timer().schedule(new VideoPhotoSecurityTask(this), 1000L);
      }
      catch (Exception e) {
      }
      overridePendingTransition(0, R.anim.exit);
      super.onPause();
  }

  protected void onResume() {
	  overridePendingTransition(R.anim.activitychange, android.R.anim.fade_out);
      super.onResume();
  }

  public void onStart() {
      super.onStart();
  }

  public void onStop() {
      super.onStop();
  }
}
