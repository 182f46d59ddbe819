/*
 * Confirm handler for the forget-password hint that writes the toggle's choice and a hint flag
 * through the shared editor, commits, then dismisses the dialog.
 */
package global.gallerylock.calculator;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ToggleButton;

class HintConfirmListener implements View.OnClickListener {

    private final ToggleButton toggle;
    private final SharedPreferences.Editor editor;
    private final Dialog dialog;

    HintConfirmListener(ToggleButton toggle, SharedPreferences.Editor editor, Dialog dialog) {
        this.toggle = toggle;
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The flag is written only when the toggle is checked. An unchecked toggle leaves any
        // earlier "forgetHint" value unchanged.
        if (toggle.isChecked()) {
            editor.putBoolean("forgetHint", true);
        }
        // "showHintt" is written false on every confirm, whatever the toggle state.
        editor.putBoolean("showHintt", false);
        editor.commit();
        dialog.dismiss();
    }

}
