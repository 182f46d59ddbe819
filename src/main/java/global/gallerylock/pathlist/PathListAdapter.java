/*
 * Fills a list from two parallel string lists, one row per title with its subtitle below.
 * subtitles needs at least as many entries as titles, since getCount uses only titles. Row views
 * are reused through ViewHolder tags.
 */
package global.gallerylock.pathlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import global.gallerylock.R;

import java.util.ArrayList;

public class PathListAdapter extends BaseAdapter {

	LayoutInflater inflater;
	ArrayList<String> titles;
	ArrayList<String> subtitles;
	Context context;

	public PathListAdapter(ArrayList<String> titles,
			ArrayList<String> subtitles, Context context) {
		this.titles = titles;
		this.subtitles = subtitles;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	/**
	 * Rows have no backing object, so this returns null, and the position serves as the row id.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new row inflates the layout once and caches its two TextViews in the tag; a recycled
		// row takes them back from the tag instead of looking them up again.
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = inflater.inflate(
					R.layout.list_item_with_path_layout, null);
			holder.title = (TextView) convertView.findViewById(R.id.textView1);
			holder.subtitle = (TextView) convertView
					.findViewById(R.id.textView2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(titles.get(position));
		holder.subtitle.setText(subtitles.get(position));

		return convertView;
	}

}
