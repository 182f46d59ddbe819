/*
 * Forwards a click on the bound view to the list activity's back handling, so the view acts like
 * the back key.
 */
package global.gallerylock.applock;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final ListApplicationActivity activity;

	BackClickListener(ListApplicationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
