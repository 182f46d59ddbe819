/*
 * Makes the attached view act like the system back key on VideoViewNEWActivity.
 */
package global.gallerylock.calculator;

import android.view.View;

class VideoBackClickListener implements View.OnClickListener {
	final VideoViewNEWActivity activity;

	VideoBackClickListener(VideoViewNEWActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
