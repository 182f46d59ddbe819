/*
 * Listens to an animation on one row of the app list. When the animation ends, it makes the row's
 * image visible if the entry is locked and hides it otherwise.
 */
package global.gallerylock.applock;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

import global.gallerylock.R;
import global.gallerylock.applock.apps.AppEntry;

class ItemImageCallback implements AnimatorListener {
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
	public void onAnimationStart(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		// Uses GONE rather than INVISIBLE, so an unlocked row also gives up the image's layout
		// space.
		itemView.findViewById(R.id.applist_item_image).setVisibility(
				appItem.locked ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onAnimationCancel(Animator animator) {
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}
}
