/*
 * Validates the change-passcode form when its button is clicked and, if every check passes, stores
 * the new passcode in preferences and closes the screen. Checks run in a fixed order and stop at
 * the first failure with a toast. First each of the three fields must be non-empty, then the
 * confirm value must equal the new one, and only then is the old value compared with the stored
 * one.
 */
package global.gallerylock.calculator;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

class ChangePasscodeClickListener implements View.OnClickListener {

    final ChangePasscodeActivity activity;
    final SharedPreferences prefs;
    final EditText oldField, newField, confirmField;
    final SharedPreferences.Editor editor;

    ChangePasscodeClickListener(ChangePasscodeActivity activity, SharedPreferences prefs, EditText oldField, EditText newField,
                                EditText confirmField, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.prefs = prefs;
        this.oldField = oldField;
        this.newField = newField;
        this.confirmField = confirmField;
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        // With no stored "mpass", the default "0" is what the old field must match, so entering 0
        // passes the old-password check on a first change.
        String originalPassword = prefs.getString("mpass", "0");

        String oldPassword, newPassword, repeatNewPassword;
        oldPassword = oldField.getText().toString();
        newPassword = newField.getText().toString();
        repeatNewPassword = confirmField.getText().toString();

        if (oldPassword.length() < 1) {
            activity.showToast("Please Enter Old Password");
            return;
        }
        if (newPassword.length() < 1) {
            activity.showToast("Please Enter New Password");
            return;
        }
        if (repeatNewPassword.length() < 1) {
            activity.showToast("Please reEnter Password");
            return;
        }
        // String.equals is exact and case-sensitive. For example, "Ab12" and "ab12" count as a
        // mismatch.
        if (!repeatNewPassword.equals(newPassword)) {
            activity.showToast("Repeat password did not matched.");
            return;
        }

        if (!originalPassword.equals(oldPassword)) {
            activity.showToast("Please Enter valid old Password.");
            return;
        }
        // The editor is supplied by the caller, and commit writes synchronously before the toast
        // is shown and the screen finishes.
        editor.putString("mpass", newPassword);
        editor.commit();
        activity.showToast("Password Saved.");
        activity.finish();
    }
}
