/*
 * Grid adapter for one album's images, with a toggle per cell and a running selectedCount reported
 * through IndexListener. Single taps go through PhotoClickListener, which changes items,
 * selectedCount and allSelected directly. toggleSelectAll and deselectAll reset all three and
 * redraw. getCount refreshes itemCount, which serves as the full count when everything is
 * selected, and getSelectedPaths collects selected paths in list order.
 */
package global.gallerylock.multiimage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import global.gallerylock.R;
import global.gallerylock.config.Config;
import global.gallerylock.listener.IndexListener;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class PhotoAdapter extends BaseAdapter {
    int width, height;
    List<MediaItem> items;
    boolean albumMode;
    LayoutInflater inflater;
    Context context;
    IndexListener listener;
    /**
     * Flipped by toggleSelectAll and recomputed by PhotoClickListener after each single tap.
     */
    boolean allSelected;
    int checkVisibility = View.GONE;

    /**
     * Should equal the number of items whose selected flag is true; every path that changes
     * selection also updates this count.
     */
    int selectedCount;
    /**
     * Cache of items.size(), written only in getCount, so it stays 0 until the grid first asks for
     * the count.
     */
    int itemCount;

    /**
     * Clears every item, resets the flag and the count, reports 0 and redraws so the toggles show
     * unchecked.
     */
    public void deselectAll() {
        for (MediaItem item : items)
            item.selected = false;
        allSelected = false;
        selectedCount = 0;
        listener.onSelected(selectedCount);
        notifyDataSetChanged();
    }

    public PhotoAdapter(Context context, List<MediaItem> items, boolean albumMode, IndexListener listener) {

        width = Config.screenWidth;
        height = Config.screenHeight;
        this.items = items;
        this.listener = listener;
        this.albumMode = albumMode;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;

        // Landscape or tablet uses 180/480 of the height, e.g. 800 tall gives 300 px. Portrait
        // uses 160/480 of the width below 330 or from 490 up, and 150/480 in between; e.g. 720
        // wide gives 240 px and 480 wide gives 150 px.
        if (NewImageAlbumActivity.isLandscape || NewImageAlbumActivity.isTablet)
            itemParams = new LinearLayout.LayoutParams(height * 180/480, height * 180/480);
        else {
            if (width < 330)
                itemParams = new LinearLayout.LayoutParams(width * 160/480, width * 160/480);
            else if (width < 490)
                itemParams = new LinearLayout.LayoutParams(width * 150/480, width * 150/480);
            else
                itemParams = new LinearLayout.LayoutParams(width * 160/480, width * 160/480);
        }
    }


    LinearLayout.LayoutParams itemParams;


    /**
     * Read on each bind; PhotoLoadTask sets VISIBLE before attaching the adapter.
     */
    public void setCheckVisibility(int checkVisibility) {
        this.checkVisibility = checkVisibility;
    }

    /**
     * Works as a toggle, not a plain select-all. With 10 items and 3 selected, the first press
     * selects all 10 and reports 10; the next press clears them all and reports 0.
     */
    public void toggleSelectAll() {
        allSelected = !allSelected;

        for (MediaItem item : items)
            item.selected = allSelected;

        selectedCount = allSelected ? itemCount : 0;

        listener.onSelected(selectedCount);
        notifyDataSetChanged();
    }

    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> list = new ArrayList<String>();
        for (MediaItem item : items) {
            if (item.isSelected()) {
                list.add(item.path);
            }
        }
        return list;
    }

    @Override
    public int getCount() {
        itemCount = items.size();
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is built only for new views; recycled views reuse the one in their tag, so
        // each view gets one click listener.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.raw_item_image, null);
            holder=new ViewHolder(this);
            holder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggleButton1);
            // A click listener rather than a checked-change listener, so the setChecked call
            // during binding does not change the count.
            holder.toggleButton.setOnClickListener(new PhotoClickListener(this));
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageButton1);
            holder.maskView = (ImageView) convertView.findViewById(R.id.iv_mask);
            holder.maskView.setVisibility(View.GONE);
            holder.imageView.setLayoutParams(itemParams);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            convertView.setTag(holder);
        } else {
            holder= (ViewHolder) convertView.getTag();
        }

        holder.toggleButton.setVisibility(checkVisibility);

        com.bumptech.glide.Glide.with(context).load(items.get(position).path).centerCrop().placeholder(R.drawable.error_image).error(R.drawable.error_image).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).into(holder.imageView);
        // The tag is reset on every bind because a recycled view may now show a different
        // position.
        holder.toggleButton.setTag(position);
        holder.toggleButton.setChecked(items.get(position).selected);

        return convertView;
    }

}
