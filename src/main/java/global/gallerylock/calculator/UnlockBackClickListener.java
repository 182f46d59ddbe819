/*
 * Makes the attached view act like the system back key on UnlockSettingActivity.
 */
package global.gallerylock.calculator;

import android.view.View;

class UnlockBackClickListener implements View.OnClickListener {
	final UnlockSettingActivity activity;

	UnlockBackClickListener(UnlockSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
