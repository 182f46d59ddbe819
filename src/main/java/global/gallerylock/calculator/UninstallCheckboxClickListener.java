/*
 * Clicking the attached view inverts uninstallSwitch. setChecked then fires the switch's
 * checked-change listener, just as a tap would.
 */
package global.gallerylock.calculator;

import android.view.View;

class UninstallCheckboxClickListener implements View.OnClickListener {
	final UninstallProtectionActivity activity;

	UninstallCheckboxClickListener(UninstallProtectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.uninstallSwitch.setChecked(!activity.uninstallSwitch.isChecked());
	}
}
