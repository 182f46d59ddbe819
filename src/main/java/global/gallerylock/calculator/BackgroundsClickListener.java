/*
 * Opens BackGroundsActivity whenever the attached view is clicked, building the intent from the
 * setting screen's application context rather than from the activity itself.
 */
package global.gallerylock.calculator;

import android.content.Intent;
import android.view.View;

import global.gallerylock.applock.BackGroundsActivity;

class BackgroundsClickListener implements View.OnClickListener {
	final SettingActivity activity;

	BackgroundsClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity.getApplicationContext(), BackGroundsActivity.class));
	}
}
