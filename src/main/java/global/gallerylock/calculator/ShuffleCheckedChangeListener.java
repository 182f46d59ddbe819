/*
 * Shows the shuffle state in a toast and copies it into activity.shuffle, which SlideshowRunnable
 * reads to pick a random page.
 */
package global.gallerylock.calculator;

import android.widget.CompoundButton;

class ShuffleCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final ViewImageActivity activity;

	ShuffleCheckedChangeListener(ViewImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		ToastHelper.showToast(activity, "Shuffle Images " + (isChecked ? "ON" : "OFF"));
		activity.shuffle = isChecked;
	}
}
