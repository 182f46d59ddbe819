package global.gallerylock.calculator;

import android.view.View;

/**
 * Sends the on-screen back button to the activity's normal back handling.
 */
class BackClickListener2 implements View.OnClickListener {
	final ImportActivity activity;

	BackClickListener2 ( ImportActivity activity) {
		this.activity = activity;
		
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();

	}

}
