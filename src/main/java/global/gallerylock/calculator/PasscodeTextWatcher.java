/*
 * Watches the calculator's input and reacts when the whole text matches one of two stored strings.
 * A match with masterPassword starts the shake sensor. A match with reversedPassword opens the
 * application list and closes the calculator.
 */
package global.gallerylock.calculator;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import global.gallerylock.R;
import global.gallerylock.applock.ListApplicationActivity;

class PasscodeTextWatcher implements TextWatcher {

    final CalculatorActivity activity;

    PasscodeTextWatcher(CalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Opens the list with the grow and shrink transition and finishes the calculator, so back does
     * not return to it.
     */
    private void openListApplication() {
        activity.startActivity(new Intent(activity, ListApplicationActivity.class));
        activity.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        activity.finish();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change and compares the full text case-insensitively. If both fields hold
        // the same string, only this first branch runs.
        if (s.toString().equalsIgnoreCase(activity.masterPassword)) {
            activity.startShakeSensor();
        } else if (s.toString().equalsIgnoreCase(activity.reversedPassword)) {
            openListApplication();
        }
    }
}
