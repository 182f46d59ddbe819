/*
 * Fills a list with one cell per MediaItem. Each cell shows a shortened name, an image loaded
 * through Glide and a selection toggle whose visibility comes from toggleVisibility. For album
 * entries (isFile false), getView asks queryCount for the image count, and queryCount also stores
 * a path in thumbnailPath that the next Glide call loads. File entries load their own path
 * instead. The square cell size is computed once in the constructor from the Config screen size
 * and the static landscape and tablet flags of NewImageAlbumActivity. Each toggle's tag holds its
 * position, so AlbumCheckListener can write the checked state back into items.
 */
package global.gallerylock.multiimage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import global.gallerylock.R;
import global.gallerylock.applock.GalleryUtils;
import global.gallerylock.config.Config;

import java.util.List;

@SuppressLint("NewApi")
public class AlbumAdapter extends BaseAdapter {
    /**
     * Screen size taken from Config; any value below 1 is replaced by 720x1280.
     */
    int width, height;
    List<MediaItem> items;
    boolean albumMode;
    LayoutInflater inflater;
    Context context;
    /**
     * Visibility applied to every cell's toggle; GONE keeps the toggles hidden.
     */
    int toggleVisibility = View.GONE;


    public AlbumAdapter(Context context, List<MediaItem> items, boolean albumMode) {

        width = Config.screenWidth;
        height = Config.screenHeight;
        this.items = items;
        this.albumMode = albumMode;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;

        // Unset or zero Config values fall back to a 720x1280 portrait size, so the ratios below
        // never produce zero-size cells.
        width = (width < 1) ? 720 : width;
        height = (height < 1) ? 1280 : height;


        // Landscape or tablet scales the side by height, e.g. 1280 tall gives 1280*150/1280 = 150
        // px. Portrait scales by width, e.g. 720 wide gives 720*120/720 = 120 px and 480 wide
        // gives 480*110/720 = 73 px after integer division.
        if (NewImageAlbumActivity.isLandscape || NewImageAlbumActivity.isTablet)
            itemParams = new RelativeLayout.LayoutParams(height * 150/1280, height * 150/1280);
        else {
            // Widths below 330 and widths from 330 to 489 both use the 110/720 ratio; 490 and
            // wider use 120/720.
            if (width < 330)
                itemParams = new RelativeLayout.LayoutParams(width * 110/720, width * 110/720);
            else if (width < 490)
                itemParams = new RelativeLayout.LayoutParams(width * 110/720, width * 110/720);
            else
                itemParams = new RelativeLayout.LayoutParams(width * 120/720, width * 120/720);
        }

        itemParams.setMargins(2, 2, 2, 2);
    }

    /**
     * One LayoutParams object built in the constructor and applied to every cell's image.
     */
    RelativeLayout.LayoutParams itemParams;
    /**
     * Overwritten on every getView call, so it only holds the views of the most recently bound
     * cell.
     */
    ToggleButton toggleButton;
    ImageView imageView;

    /**
     * Queries external MediaStore images whose bucket display name equals albumName, newest first,
     * and returns the row count. As a side effect it stores column 1 of the first row in
     * thumbnailPath. On no rows or any exception it returns 0 and leaves thumbnailPath as the
     * previous call set it.
     */
    private int queryCount(String albumName) {
        int count = 0;
        try {
            Cursor cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?",
                    new String[] { albumName },
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");
            // An empty result closes the cursor without touching thumbnailPath.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                thumbnailPath = cursor.getString(1);
                count = cursor.getCount();
                cursor.close();
            } else {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Written by queryCount and read by the Glide call right after it in getView; it only belongs
     * to the album just queried.
     */
    String thumbnailPath;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * No view holder is used, so every bind looks up the views again and sets the typeface again.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.raw_item_album, null);


        TextView bottomText = (TextView) convertView
                .findViewById(R.id.textView1);
        bottomText.setTypeface(GalleryUtils.typeface);
        TextView countText = (TextView) convertView
                .findViewById(R.id.textView2);
        countText.setTypeface(GalleryUtils.typeface);
        toggleButton = (ToggleButton) convertView
                .findViewById(R.id.toggleButton1);
        toggleButton.setVisibility(toggleVisibility);
        // A new listener is attached on every bind; it reads the position from the toggle's tag
        // when the state changes.
        toggleButton.setOnCheckedChangeListener(new AlbumCheckListener(this));

        String text = items.get(position).name;
        // Names longer than 12 characters are cut to 12 plus "..", e.g. "Camera Uploads" (14
        // chars) becomes "Camera Uploa..".
        if (text.length() > 12)
            text = text.substring(0, 12) + "..";
        bottomText.setText(text);
        bottomText.setTypeface(GalleryUtils.typeface);

        imageView = (ImageView) convertView.findViewById(R.id.imageButton1);
        imageView.setLayoutParams(itemParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Album entries from NewImageAlbumActivity have isFile false and take this branch.
        if (!items.get(position).isFile) {
            bottomText.setVisibility(View.VISIBLE);
            // queryCount must run before the Glide load below, since it sets the thumbnailPath
            // that load uses.
            countText.setText(queryCount(items.get(position).name)
                    + " Image(s)");

            // Album thumbnails skip Glide's disk cache; error_image serves as both placeholder and
            // error image.
            com.bumptech.glide.Glide.with(context).load(thumbnailPath).centerCrop().placeholder(R.drawable.error_image).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).error(R.drawable.error_image).into(imageView);

        } else {
            // Masked file entries fade in with no placeholder; the others show error_image while
            // loading.
            if (items.get(position).masked)
                com.bumptech.glide.Glide.with(context).load(items.get(position).path).centerCrop().error(R.drawable.error_image).crossFade().into(imageView);
            else
                com.bumptech.glide.Glide.with(context).load(items.get(position).path).centerCrop().placeholder(R.drawable.error_image).error(R.drawable.error_image).into(imageView);
        }
        // The tag is set before setChecked because setChecked fires the listener above when the
        // state changes. The listener then reads this cell's position and stores the same value
        // back.
        toggleButton.setTag(position);
        toggleButton.setChecked(items.get(position).selected);
        return convertView;
    }

}
