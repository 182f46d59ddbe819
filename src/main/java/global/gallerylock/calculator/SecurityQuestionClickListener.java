/*
 * Completes password setup on StartSetPasswordActivity. It saves the security question, the answer
 * and the password already held in activity.newPassword, then returns that password to the caller.
 */
package global.gallerylock.calculator;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

class SecurityQuestionClickListener implements View.OnClickListener {
	final StartSetPasswordActivity activity;
	final EditText questionField;
	final EditText answerField;
	final SharedPreferences.Editor prefsEditor;

	SecurityQuestionClickListener(StartSetPasswordActivity activity, EditText questionField, EditText answerField, SharedPreferences.Editor prefsEditor) {
		this.activity = activity;
		this.questionField = questionField;
		this.answerField = answerField;
		this.prefsEditor = prefsEditor;
	}

	@Override
	public void onClick(View v) {
		String question = questionField.getText().toString();
		String answer = answerField.getText().toString();
		// Question and answer are checked after trimming but stored exactly as typed, spaces
		// included.
		if (question.trim().length() < 1) activity.showToast("Please Enter Question");
		else {
			if (answer.trim().length() < 1) activity.showToast("Please Enter Answer");
			else {
				prefsEditor.putString("seq_question", question);
				prefsEditor.putString("seq_answer", answer);
				prefsEditor.putString("mpass", activity.newPassword);
				prefsEditor.commit();
				// The caller gets the password in the "pass" extra with RESULT_OK. All three
				// preferences are committed before the activity finishes.
				Intent returnIntent = new Intent();
				returnIntent.putExtra("pass", activity.newPassword);
				activity.setResult(Activity.RESULT_OK, returnIntent);
				activity.finish();
			}
		}
	}
}
