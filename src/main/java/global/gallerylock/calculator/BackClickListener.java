/*
 * Click handler that passes any click on its view to the change-passcode screen's back handling,
 * so the button acts like the system back key.
 */
package global.gallerylock.calculator;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final ChangePasscodeActivity activity;

    BackClickListener(ChangePasscodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
