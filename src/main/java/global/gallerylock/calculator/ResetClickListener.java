/*
 * Drives a two-stage password reset from ResetActivity's button. While newPwdLayout is hidden, a
 * click checks the security answer without regard to case. A correct answer either reveals the
 * new-password fields or, in pattern mode, may open SetAppPwdActivity. Once the fields are
 * visible, a click checks that both entries match, stores the new one under "mpass" and sends the
 * user to the home screen.
 */
package global.gallerylock.calculator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import global.gallerylock.R;
import global.gallerylock.applock.SetAppPwdActivity;

class ResetClickListener implements View.OnClickListener {
	final ResetActivity activity;
	final EditText newPasswordField;
	final EditText confirmPasswordField;
	final EditText answerField;
	final String securityAnswer;
	final boolean isPatternMode;
	final SharedPreferences prefs;
	final SharedPreferences.Editor prefsEditor;

	ResetClickListener(ResetActivity activity, EditText newPasswordField, EditText confirmPasswordField, EditText answerField, String securityAnswer, boolean isPatternMode, SharedPreferences prefs, SharedPreferences.Editor prefsEditor) {
		this.activity = activity;
		this.newPasswordField = newPasswordField;
		this.confirmPasswordField = confirmPasswordField;
		this.answerField = answerField;
		this.securityAnswer = securityAnswer;
		this.isPatternMode = isPatternMode;
		this.prefs = prefs;
		this.prefsEditor = prefsEditor;
	}

	@Override
	public void onClick(View v) {
		String newPass = newPasswordField.getText().toString();
		String confPass = confirmPasswordField.getText().toString();
		String answer = answerField.getText().toString();

		// Which stage a click handles is decided by this layout's visibility alone.
		if (activity.newPwdLayout.getVisibility() != View.VISIBLE) {
			// A blank or whitespace-only answer is rejected before comparison. The comparison
			// itself uses the untrimmed text, so " ans" does not match "ans".
			if (answer.trim().length() < 1) activity.showToast("Please Enter Answer First");
			else if (!answer.equalsIgnoreCase(securityAnswer)) activity.showToast("Incorrect Answer!!!");
			else {
				if (!isPatternMode) {
					activity.newPwdLayout.setVisibility(View.VISIBLE);
					activity.newPwdLayout.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_in));
				} else {
					// In pattern mode SetAppPwdActivity opens only if the "isPattern" preference
					// is false; otherwise a correct answer changes nothing on screen.
					if (!prefs.getBoolean("isPattern", false)) activity.startActivity(new Intent(activity.getApplicationContext(), SetAppPwdActivity.class));
				}
			}
		} else {
			// Unlike the answer, passwords are not trimmed, so a single space is accepted as a
			// password.
			if (newPass.length() < 1) activity.showToast("Please Enter New Password");
			else if (confPass.length() < 1) activity.showToast("Please reEnter Password");
			else {
				if (confPass.equals(newPass)) {
					prefsEditor.putString("mpass", newPass);
					// commit writes synchronously, so the password is stored before the activity
					// finishes.
					prefsEditor.commit();
					Toast.makeText(activity.getApplicationContext(), "Password has been reset.", Toast.LENGTH_SHORT).show();
					// The home intent with FLAG_ACTIVITY_NEW_TASK moves the user to the launcher
					// instead of the screen below this one.
					Intent i = new Intent(Intent.ACTION_MAIN);
					i.addCategory(Intent.CATEGORY_HOME);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(i);
					activity.finish();
				} else {
					activity.showToast("Both passwords did not match.");
				}
			}
		}
	}
}
