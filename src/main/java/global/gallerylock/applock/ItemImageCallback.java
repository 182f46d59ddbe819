package global.gallerylock.applock;

import android.view.View;

import com.b.a.a;
import com.b.a.b;

import global.gallerylock.R;
import global.gallerylock.applock.apps.AppEntry;

class ItemImageCallback implements b {
	final ListApplicationActivity activity;
	final AppEntry appItem;
	final View itemView;

	ItemImageCallback(ListApplicationActivity activity, View itemView,
			AppEntry appItem) {
		super();
		this.activity = activity;
		this.appItem = appItem;
		this.itemView = itemView;
	}

	@Override
	public void a(a animator) {
	}

	@Override
	public void b(a animator) {
		itemView.findViewById(R.id.applist_item_image).setVisibility(
				appItem.visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void c(a animator) {
	}
}
