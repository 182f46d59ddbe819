/*
 * Grid adapter that shows, as background thumbnails, the PathEntry list it shares with its caller.
 * Each cell is inflated once and reused through a BackgroundViewHolder. Glide loads the image from
 * the entry's path while the entry is not enabled and from its name once it is. The download
 * overlay shows only for entries that are not enabled.
 */
package global.gallerylock.applock;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import global.gallerylock.R;
import global.gallerylock.pathlist.PathEntry;

import java.util.ArrayList;

public class BackgroundGridAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<PathEntry> backgrounds;
    private static LayoutInflater inflater = null;
    int screenHeight,screenWidth;
    DisplayMetrics metrics = new DisplayMetrics();

    /**
     * Screen metrics are read once here and used for every cell's height, so later size changes
     * are not picked up.
     */
    public BackgroundGridAdapter(Activity activity, ArrayList<PathEntry> backgrounds, String assetFolder) {
        this.activity = activity;
        this.backgrounds=backgrounds;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
    }

    @Override
    public int getCount() {
        return backgrounds.size();
    }

    @Override
    public Object getItem(int position) {
        return backgrounds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BackgroundViewHolder viewHolder;
        View vi = convertView;

        if (vi == null) {
            vi = inflater.inflate(R.layout.raw_item_bg, null);
            viewHolder=new BackgroundViewHolder(this);
            viewHolder.imageView=(ImageView)vi.findViewById(R.id.iv1);
            viewHolder.downloadFrame=(FrameLayout) vi.findViewById(R.id.flDownload);
            // Image height is 320/800 of the screen height. A 1920-pixel-tall screen gives
            // 1920*320/800 = 768 pixels. Multiplying before dividing keeps integer precision.
            viewHolder.imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,screenHeight*320/800));
            vi.setTag(viewHolder);
        }
        else{
            viewHolder=(BackgroundViewHolder)vi.getTag();
        }
        PathEntry temp = (PathEntry) getItem(position);

        // The same flag picks both the image source here and the overlay visibility below, so the
        // two always agree.
        com.bumptech.glide.Glide.with(activity).load(!temp.enabled ?temp.path:temp.name).into(viewHolder.imageView);
        System.out.println("thumburl" + temp.path + "imageurl" + temp.name);
        viewHolder.downloadFrame.setVisibility((temp.enabled) ?View.GONE:View.VISIBLE);
        return vi;
    }

}
