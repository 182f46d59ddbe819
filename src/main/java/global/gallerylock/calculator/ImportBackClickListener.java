/*
 * Wired to the rlBack view so that the on-screen back arrow and the hardware back key behave the
 * same.
 */
package global.gallerylock.calculator;

import android.view.View;

/**
 * Sends the on-screen back button to the activity's normal back handling.
 */
class ImportBackClickListener implements View.OnClickListener {
	final ImportActivity activity;

	ImportBackClickListener ( ImportActivity activity) {
		this.activity = activity;
		
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();

	}

}
