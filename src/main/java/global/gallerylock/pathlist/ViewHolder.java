/*
 * Caches one row's title and subtitle views for PathListAdapter.
 */
package global.gallerylock.pathlist;

import android.widget.TextView;

class ViewHolder {
	final PathListAdapter adapter;

	ViewHolder(PathListAdapter adapter) {
		this.adapter = adapter;
	}

	TextView title, subtitle;
}
