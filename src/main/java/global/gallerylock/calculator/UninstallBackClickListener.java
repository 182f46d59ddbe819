/*
 * Makes the attached view act like the system back key on UninstallProtectionActivity.
 */
package global.gallerylock.calculator;

import android.view.View;

class UninstallBackClickListener implements View.OnClickListener {
	final UninstallProtectionActivity activity;

	UninstallBackClickListener(UninstallProtectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
