/*
 * Backs a list or grid of LockedItem rows, each with a shortened name, a thumbnail chosen by item
 * type, a selection toggle and a popup menu button. Selection lives in each item's selected flag.
 * ItemCheckListener and ItemTouchListener change that flag, and getSelectedItems, getSelectedPaths
 * and clearSelection read it. The static itemLayout decides list or grid mode when an adapter is
 * constructed. The constructor also writes thumbnail sizes into Config from the screen size and
 * orientation. Row views are reused through ItemViewHolder tags unless the static hasInflated flag
 * is false.
 */
package global.gallerylock.files;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import global.gallerylock.R;
import global.gallerylock.applock.GalleryUtils;
import global.gallerylock.calculator.LockedItem;
import global.gallerylock.config.Config;

import java.util.ArrayList;

public class FileAdapter extends BaseAdapter {

    /**
     * Used for inflating, as the Glide context and by the menu listeners; DeleteConfirmListener
     * and RestoreItemClickListener cast it to MainActivity.
     */
    Activity activity;
    /**
     * Shared by all adapters; the constructor compares it with raw_item_grid to set gridMode, so
     * it must be set before an adapter is built.
     */
    static public int itemLayout = R.layout.raw_item_list;
    /**
     * While false, getView inflates a fresh row even when a recycled view is offered, and that
     * first inflation sets it back to true, so resetting it only forces a rebuild until one row
     * has been inflated.
     */
    static public boolean hasInflated;
    /**
     * A View visibility constant applied to both the toggle and the row's ll_main layout; the
     * popup button gets the opposite.
     */
    int checkVisibility = View.GONE;
    /**
     * Copied from Config once, at construction; later changes to Config.screenWidth or
     * screenHeight do not reach this adapter.
     */
    int smallSize = Config.screenWidth;
    int largeSize = Config.screenHeight;
    boolean gridMode;
    /**
     * Built once in the constructor and shared by every row; getView picks one set per item type.
     */
    RelativeLayout.LayoutParams thumbParams, largeThumbParams, wrapParams;
    /**
     * The caller's list itself is kept, so selection flags and rename edits change the caller's
     * LockedItem objects directly.
     */
    ArrayList<LockedItem> items;
    /**
     * Static, so constructing a new adapter replaces the inflater used by every existing adapter
     * as well.
     */
    private static LayoutInflater inflater = null;
    ArrayList<String> pathList = new ArrayList<String>();
    /**
     * When true, getView hides the popup button and attaches no menu listener.
     */
    boolean hideMenu;

    public FileAdapter(final Activity act, final ArrayList<LockedItem> list, boolean hide) {
        this.hideMenu = hide;
        inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        activity = act;
        items = list;
        inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (itemLayout == R.layout.raw_item_grid) {
            gridMode = true;
        } else {
            gridMode = false;
        }

        // Landscape scales the height with 114/720 for the large size; portrait scales the width
        // with 134/720. For a 1080-pixel width in portrait, thumbSize = 1080*100/720 = 150 and
        // largeThumbSize = 1080*134/720 = 201, with integer division truncating. These are static
        // Config values, so every reader of Config sees the latest adapter's sizes.
        if (isLandscape(act.getResources().getConfiguration().orientation)) {
            Config.thumbSize = largeSize * 100 / 720;
            Config.largeThumbSize = largeSize * 114 / 720;
        } else {
            Config.thumbSize = smallSize * 100 / 720;
            Config.largeThumbSize = smallSize * 134 / 720;
        }

        thumbParams = new RelativeLayout.LayoutParams(Config.thumbSize, Config.thumbSize);
        largeThumbParams = new RelativeLayout.LayoutParams(Config.largeThumbSize, Config.largeThumbSize);
        wrapParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centring rules are only added in portrait; wrapParams never gets one.
        if (!isLandscape(act.getResources().getConfiguration().orientation)) {
            thumbParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            largeThumbParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            thumbParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }

    }

    /**
     * Only ORIENTATION_LANDSCAPE gives true; portrait and undefined both give false.
     */
    private boolean isLandscape(int orientation) {
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                return true;
            default:
                return false;
        }
    }

    /**
     * Only the flags change; no notifyDataSetChanged is called, so visible toggles keep their old
     * state until the list redraws.
     */
    public void clearSelection() {

        for (LockedItem item : items) {
            item.selected = false;
        }

    }

    /**
     * Takes effect on the next getView call, so the caller must refresh the list to see it.
     */
    public void setCheckVisibility(int mode) {
        checkVisibility = mode;
    }

    /**
     * Returns a new list in item order; it is empty when nothing is selected.
     */
    public ArrayList<LockedItem> getSelectedItems() {
        ArrayList<LockedItem> fList = new ArrayList<LockedItem>();

        for (LockedItem item : items) {
            if (item.isSelected()) {
                fList.add(item);
            }
        }
        return fList;
    }

    /**
     * Only sets the flag, never clears it; an index outside the list throws from ArrayList.get.
     */
    public void selectItem(int pos) {
        items.get(pos).setSelected(true);
    }

    /**
     * Returns each selected item's full path, not the shortened name shown in the row.
     */
    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> fList = new ArrayList<String>();

        for (LockedItem item : items) {
            if (item.isSelected()) {
                fList.add(item.path);
            }
        }
        return fList;
    }


    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * The position doubles as the id, so ids change when items are inserted or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView,
                        ViewGroup parent) {

        ItemViewHolder holder = null;
        // Listeners attached here read the position from view tags set at the end of getView, so
        // one listener instance serves whatever item the recycled row later shows.
        if (convertView == null || !hasInflated) {
            convertView = inflater.inflate(itemLayout, null);
            holder = new ItemViewHolder(this);
            hasInflated = true;
            holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.ll_main);
            holder.mainLayout.setOnTouchListener(new ItemTouchListener(FileAdapter.this));
            holder.nameView = (TextView) convertView.findViewById(R.id.textView1);
            holder.nameView.setTypeface(GalleryUtils.typeface);
            holder.checkBox = (ToggleButton) convertView.findViewById(R.id.toggleButton1);
            holder.checkBox.setOnCheckedChangeListener(new ItemCheckListener(FileAdapter.this));
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        holder.checkBox.setVisibility(checkVisibility);
        holder.mainLayout.setVisibility(checkVisibility);

        String name = items.get(position).name;

        // Names over 12 characters are cut to the first 12 plus "..", so "holiday_photos" (14
        // characters) shows as "holiday_phot..".
        if (name.length() > 12) {
            String newStr = name.substring(0, 12);
            name = newStr + "..";
        }
        holder.nameView.setText(name);
        // These three views are looked up on every bind rather than once when the holder is
        // created.
        holder.thumbView = (ImageView) convertView
                .findViewById(R.id.imageButton1);
        holder.maskView = (ImageView) convertView.findViewById(R.id.ivMask);
        holder.popupView = (ImageView) convertView.findViewById(R.id.iv_popup);
        // The menu button shows only while checkboxes are hidden; hideMenu below can still hide
        // it.
        holder.popupView.setVisibility(checkVisibility == View.GONE ? View.VISIBLE : View.GONE);

        if (hideMenu) {
            holder.popupView.setVisibility(View.GONE);
        } else {
            // A new listener is made on each bind so it carries this row's current position.
            holder.popupView.setOnClickListener(new ItemMenuClickListener(FileAdapter.this, position));
        }

        // Media items get a border on the thumbnail's parent; the video branch replaces it with a
        // green border.
        if (items.get(position).isMedia) {
            ((RelativeLayout) holder.thumbView.getParent())
                    .setBackgroundResource(R.drawable.borderxml);
        } else {
            ((RelativeLayout) holder.thumbView.getParent())
                    .setBackgroundResource(0);
        }
        String mPath = items.get(position).path;
        // The item type chooses the thumbnail branch.
        int type = items.get(position).type;

        // Video and image thumbnails use the fixed square params, large in grid mode; folder and
        // text icons use wrapParams. A type matching none of the four branches keeps whatever
        // thumbnail and params a recycled row already had.
        if (type == Config.videoType) {
            // Video thumbnail
            if (gridMode) {
                holder.thumbView.setLayoutParams(largeThumbParams);
            } else {
                holder.thumbView.setLayoutParams(thumbParams);
            }
            // The mask overlays video_thumb on the thumbnail to mark it as a video.
            holder.maskView.setVisibility(View.VISIBLE);
            ((RelativeLayout) holder.thumbView.getParent()).setBackgroundResource(R.drawable.green_borderxml);
            holder.maskView.setImageResource(R.drawable.video_thumb);
            Glide.with(activity).load(mPath).centerCrop().crossFade().placeholder(R.drawable.error_video).error(R.drawable.error_video).into(holder.thumbView);

        } else if (type == Config.folderType) {
            // Folder icon
            holder.maskView.setVisibility(View.GONE);
            holder.thumbView.setLayoutParams(wrapParams);
            if (gridMode) {
                // The folder icon is given to Glide as the placeholder drawable rather than set
                // with setImageResource.
                Glide.with(activity).load("").dontAnimate().placeholder(R.drawable.folder_icon_grid).into(holder.thumbView);
            } else {
                Glide.with(activity).load("").dontAnimate().placeholder(R.drawable.folder_icon).into(holder.thumbView);
            }
        } else if (type == Config.imageType) {
            // Image thumbnail
            holder.maskView.setVisibility(View.GONE);

            if (gridMode) {
                holder.thumbView.setLayoutParams(largeThumbParams);
            } else {
                holder.thumbView.setLayoutParams(thumbParams);
            }

            // Image thumbnails skip Glide's disk cache, so each bind loads from the file path
            // again unless the image is still held in memory.
            Glide.with(activity).load(mPath).placeholder(R.drawable.error_image).centerCrop().error(R.drawable.error_image).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.thumbView);

        } else if (type == Config.textType) {
            // Text file icon

            holder.maskView.setVisibility(View.GONE);
            holder.thumbView.setLayoutParams(wrapParams);
            if (gridMode) {
                Glide.with(activity).load("").dontAnimate().placeholder(R.drawable.text_icon_grid).into(holder.thumbView);
            } else {
                Glide.with(activity).load("").dontAnimate().placeholder(R.drawable.text_icon).into(holder.thumbView);
            }
        }

        // Tags must be set before setChecked, because setChecked fires ItemCheckListener when the
        // state changes, and that listener reads the tag to find the item.
        holder.checkBox.setTag(position);
        holder.mainLayout.setTag(position);
        // Restoring the toggle from the item writes the same value back through ItemCheckListener,
        // so binding never changes selection.
        holder.checkBox.setChecked(items.get(position).selected);

        return convertView;
    }
}
