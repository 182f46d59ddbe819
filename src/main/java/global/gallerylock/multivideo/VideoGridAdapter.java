/*
 * Backs the video grid with per-item selection. Each cell shows a thumbnail and a toggle whose
 * checked state mirrors the item's selected flag. GridItemClickListener changes one item at a
 * time, while toggleSelectAll and clearSelection change every item. All three update selectedCount
 * and allSelected and report the count through the IndexListener. getSelectedPaths reads the flags
 * back when the user confirms.
 */
package global.gallerylock.multivideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ToggleButton;

import global.gallerylock.R;
import global.gallerylock.config.Config;
import global.gallerylock.listener.IndexListener;
import global.gallerylock.multiimage.MediaItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint({ "NewApi" })
public class VideoGridAdapter extends BaseAdapter
{
	  List<MediaItem> items;
	  Context context;
	  int screenWidth;
	  int screenHeight;
	  // Stays GONE until setCheckVisibility is called; LoadVideosTask sets it to VISIBLE before
	  // attaching the adapter.
	  int checkVisibility = View.GONE;
	  LayoutParams itemParams;
	  LayoutInflater inflater;
	  IndexListener listener;
	  // Decides which way toggleSelectAll goes. The click listener sets it to true only when
	  // selectedCount equals totalCount.
	  boolean allSelected;
	  int selectedCount;
	  // Holds items.size() as of the last getCount call; the grid calls getCount once the adapter
	  // is set.
	  int totalCount;

	 public VideoGridAdapter(Context context, List<MediaItem> items, IndexListener listener) {
	      this.items = items;
	      this.listener = listener;
	      inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      this.context = context;
	      screenWidth = Config.screenWidth;
	      screenHeight = Config.screenHeight;
	      // Cells are square: 140/480 of the screen width below 490 px, and 150/480 from 490 up.
	      // For example, 480 px gives 140 px, and 1080 px gives 150*1080/480 = 337 px.
	      if (screenWidth < 330) {
	          itemParams = new LayoutParams(140 * screenWidth / 480, 140 * screenWidth / 480);
	      } else if (screenWidth < 490) {
	          itemParams = new LayoutParams(140 * screenWidth / 480, 140 * screenWidth / 480);
	      } else {
	          itemParams = new LayoutParams(150 * screenWidth / 480, 150 * screenWidth / 480);
	      }
	      itemParams.setMargins(2, 2, 2, 2);
	 }

	// Unselects every item and resets both counters, then notifies the listener and redraws, so
	// each visible toggle is rebound unchecked.
	public void clearSelection() {
		  Iterator<MediaItem> iterator = items.iterator();
		  while (true) {
			  if (!iterator.hasNext()) {
				  allSelected = false;
				  selectedCount = 0;
				  listener.onSelected(selectedCount);
				  notifyDataSetChanged();
				  return;
			  }
			  iterator.next().selected = false;		
		  }
	}

	public void setCheckVisibility(int visibility) {
	    this.checkVisibility = visibility;
	}

	// Switches between all and none based on allSelected, not on selectedCount. For example, with
	// 3 of 5 selected, allSelected is false, so all 5 become selected and selectedCount becomes
	// totalCount, 5.
	public void toggleSelectAll() {
	    int count = 0;
	    boolean selectAll;
	    if (!this.allSelected)
	      selectAll = true;
	    else
	      selectAll = false;
	    this.allSelected = selectAll;
	    Iterator<MediaItem> iterator = this.items.iterator();
	    while (true)
	    {
	      if (!iterator.hasNext()) {
	        if (this.allSelected)
	          count = this.totalCount;
	        this.selectedCount = count;
	        this.listener.onSelected(this.selectedCount);
	        notifyDataSetChanged();
	        return;
	      }
	      iterator.next().selected = this.allSelected;
	    }
	}

	    // Collects the paths of selected items in list order; the list is empty when nothing is
	    // selected.
	    public ArrayList<String> getSelectedPaths() {
	      ArrayList<String> paths = new ArrayList<String>();
	      Iterator<MediaItem> iterator = items.iterator();
	      while (true)
	      {
	        if (!iterator.hasNext())
	          return paths;
	        MediaItem item = iterator.next();
	        if (!item.isSelected())
	          continue;
	        paths.add(item.path);
	      }
	    }

	    public int getCount() {
	      this.totalCount = this.items.size();
	      return this.totalCount;
	    }

	    public Object getItem(int position)
	    {
	      return items.get(position);
	    }

	    public long getItemId(int position) {
	      return position;
	    }

	    public View getView(int position, View convertView, ViewGroup parent) {
	    	GridViewHolder holder;
	      // A new cell gets its holder and click listener once; recycled cells reuse both through
	      // the view's tag.
	      if (convertView == null) {
	        convertView = inflater.inflate(R.layout.raw_item_image, null);
	    	holder = new GridViewHolder(this);
	        holder.checkBox = ((ToggleButton)convertView.findViewById(R.id.toggleButton1));
	        // A click listener is used instead of a checked-change listener, so the setChecked
	        // call during binding never changes the counts; only a user's click does.
	        holder.checkBox.setOnClickListener(new GridItemClickListener(this));
	        holder.thumbnail = ((ImageView)convertView.findViewById(R.id.imageButton1));
	        holder.thumbnail.setLayoutParams(this.itemParams);
	        holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
	        convertView.setTag(holder);
	      } else {
	    	  holder = (GridViewHolder)convertView.getTag();
	      }
	      holder.checkBox.setVisibility(this.checkVisibility);
	      if (this.items.get(position).isFile)
	        com.bumptech.glide.Glide.with(context).load(items.get(position).path).placeholder(R.drawable.error_video).error(R.drawable.error_video).into(holder.thumbnail);
	      // GridItemClickListener reads this position tag to find the item it toggles.
	      holder.checkBox.setTag(Integer.valueOf(position));
	      holder.checkBox.setChecked(items.get(position).selected);
	      return convertView;
	    }
}
