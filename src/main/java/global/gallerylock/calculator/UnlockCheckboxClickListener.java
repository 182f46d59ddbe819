/*
 * Clicking the attached view inverts shakeSwitch. setChecked then fires the switch's
 * checked-change listener, just as a tap would.
 */
package global.gallerylock.calculator;

import android.view.View;

class UnlockCheckboxClickListener implements View.OnClickListener {
	final UnlockSettingActivity activity;

	UnlockCheckboxClickListener(UnlockSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.shakeSwitch.setChecked(!activity.shakeSwitch.isChecked());
	}
}
