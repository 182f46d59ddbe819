/*
 * Handles the first step of choosing a password on StartSetPasswordActivity. It reads both entries
 * into the activity's newPassword and repeatPassword fields. When they match, it fades firstLayout
 * out and then fades secondLayout in. Nothing is saved here.
 */
package global.gallerylock.calculator;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import global.gallerylock.R;

class SetPasswordClickListener implements View.OnClickListener {
	final StartSetPasswordActivity activity;
	final EditText newPasswordField;
	final EditText confirmPasswordField;
	final LinearLayout firstLayout;
	final LinearLayout secondLayout;

	SetPasswordClickListener(StartSetPasswordActivity activity, EditText newPasswordField, EditText confirmPasswordField, LinearLayout firstLayout, LinearLayout secondLayout) {
		this.activity = activity;
		this.newPasswordField = newPasswordField;
		this.confirmPasswordField = confirmPasswordField;
		this.firstLayout = firstLayout;
		this.secondLayout = secondLayout;
	}

	@Override
	public void onClick(View v) {
		// The fields are written before validation, so they hold the latest entries even when a
		// toast rejects them.
		activity.newPassword = newPasswordField.getText().toString();
		activity.repeatPassword = confirmPasswordField.getText().toString();
		if (activity.newPassword.length() < 1) activity.showToast("Please Enter New Password");
		else if (activity.repeatPassword.length() < 1) activity.showToast("Please reEnter Password");
		else {
			if (activity.repeatPassword.equals(activity.newPassword)) {
				Animation out = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_out);
				Animation in = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_in);
				// secondLayout appears only from the fade-out's end callback, so the two layouts
				// never animate at the same time.
				out.setAnimationListener(new SwitchLayoutAnimationListener(this, firstLayout, secondLayout, in));
				firstLayout.startAnimation(out);
			} else activity.showToast("Please reEnter Correct Password");
		}
	}
}
