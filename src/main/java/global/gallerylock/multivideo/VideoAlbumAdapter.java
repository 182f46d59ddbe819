/*
 * Binds the album list rows. Each row shows a shortened name, a thumbnail and a toggle whose state
 * lives in the item's selected flag. Items marked isFile load their own path as the thumbnail.
 * Other items are treated as albums: getView queries MediaStore for the album's video count and
 * newest video and loads that video. thumbParams is sized once from Config.screenWidth. The
 * current row's views are kept in fields instead of a view holder.
 */
package global.gallerylock.multivideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.ToggleButton;

import global.gallerylock.R;
import global.gallerylock.config.Config;
import global.gallerylock.multiimage.MediaItem;

import java.util.List;

@SuppressLint("NewApi")
public class VideoAlbumAdapter extends BaseAdapter
{
  List<MediaItem> items;
  Context context;
  int screenWidth;
  int screenHeight;
  /**
   * Starts as GONE, so album toggles stay hidden unless this field is changed.
   */
  int checkVisibility = View.GONE;
  LayoutParams thumbParams;
  LayoutInflater inflater;
  ImageView thumbnail;
  ToggleButton toggle;
  /**
   * Written by countVideosInAlbum and read right after it in getView, so it always belongs to the
   * row bound most recently.
   */
  String firstVideoPath;
  ImageView mask;

  public VideoAlbumAdapter(Context context, List<MediaItem> items) {
      this.items = items;
      inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
      this.context = context;
      this.screenWidth = Config.screenWidth;
      this.screenHeight = Config.screenHeight;
      // The size scales with width/720, using a factor that depends on the width band. For
      // example, a width of 320 gives 120*320/720 = 53 by 125*320/720 = 55 px, and 1080 gives
      // 150*1080/720 = 225 px square.
      if (screenWidth < 330) {
          thumbParams = new LayoutParams(120 * screenWidth / 720, 125 * screenWidth / 720);
      } else if (screenWidth < 490) {
          thumbParams = new LayoutParams(130 * screenWidth / 720, 130 * screenWidth / 720);
      } else {
          thumbParams = new LayoutParams(150 * screenWidth / 720, 150 * screenWidth / 720);
      }
      // The margins are raw pixels, not dp.
      thumbParams.setMargins(2, 2, 2, 2);
  }
  /**
   * Counts the videos in the bucket named albumName. It also stores the newest one's path
   * (column 1) in firstVideoPath. Empty results and errors return 0 and leave firstVideoPath
   * null.
   */
  private int countVideosInAlbum(String albumName) {
      int count = 0;
      firstVideoPath = null;
      try
      {
          // getView calls this for each album row it binds, so the query runs again every time a
          // row is bound.
          Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "bucket_display_name = ?", new String[] { albumName }, "datetaken DESC");
          if (cursor.getCount() > 0) {
              cursor.moveToFirst();
              firstVideoPath = cursor.getString(1);
              // The count is the number of cursor rows; for example, an album of 12 videos gives
              // 12.
              count = cursor.getCount();
              cursor.close();
          }
          else {
              cursor.close();
          }
      }
      catch (Exception e) {
          e.printStackTrace();
      }
      return count;
  }

  public int getCount() {
    return items.size();
  }

  public Object getItem(int position) {
    return items.get(position);
  }

  public long getItemId(int position) {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    View view;
    // No holder is used, so every child view is looked up again on each call, even for recycled
    // rows.
    if (convertView == null) {
      view = inflater.inflate(R.layout.raw_item_album, null);
    }
    else {
      view = convertView;
    }
    TextView nameText = (TextView)view.findViewById(R.id.textView1);
    TextView countText = (TextView)view.findViewById(R.id.textView2);
    toggle = ((ToggleButton)view.findViewById(R.id.toggleButton1));
    toggle.setVisibility(this.checkVisibility);
    this.toggle.setOnCheckedChangeListener(new AlbumCheckListener(this));
    String name = items.get(position).name;
    // Names longer than nine characters are cut to nine plus "..". For example, "Screenrecords"
    // becomes "Screenrec..".
    if (name.length() > 9)
        name = name.substring(0, 9) + "..";
    nameText.setText(name);
    this.thumbnail = ((ImageView)view.findViewById(R.id.imageButton1));
    this.mask = ((ImageView)view.findViewById(R.id.iv_mask));
    // A recycled row may still show the mask of the item it held before.
    this.mask.setVisibility(View.GONE);
    this.thumbnail.setLayoutParams(this.thumbParams);
    this.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
    if (items.get(position).isFile) {
        if (items.get(position).masked)
            mask.setVisibility(View.VISIBLE);

    	com.bumptech.glide.Glide.with(context).load(items.get(position).path).placeholder(R.drawable.error_video).error(R.drawable.error_video)
        .into(this.thumbnail);
    }
    else {
    	nameText.setVisibility(View.VISIBLE);
    	// countVideosInAlbum must run before the Glide call, because it sets firstVideoPath, which
    	// that call loads. An album with no videos leaves the path null.
    	countText.setText(countVideosInAlbum(items.get(position).name) + " Video(s)");
    	com.bumptech.glide.Glide.with(context).load(firstVideoPath)
        .placeholder(R.drawable.error_video).error(R.drawable.error_video)
        .into(this.thumbnail);
    }
    // The tag has to be updated before setChecked. setChecked fires AlbumCheckListener, which
    // would otherwise write this item's state into the item at the recycled row's old position.
    this.toggle.setTag(Integer.valueOf(position));
    this.toggle.setChecked(items.get(position).selected);
    return view;
  }
}
