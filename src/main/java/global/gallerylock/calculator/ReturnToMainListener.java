/*
 * On a shake, opens the main vault screen with the grow and shrink transition and finishes the
 * calculator. The activity's busy flag is set first, so further shakes before the finish do
 * nothing.
 */
package global.gallerylock.calculator;

import android.content.Intent;

import global.gallerylock.MainActivity;
import global.gallerylock.R;

class ReturnToMainListener implements ShakeListener {

    final CalculatorActivity activity;

    ReturnToMainListener(CalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShake() {
        if (!activity.busy) {
            activity.busy = true;
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
            activity.finish();
        }
    }
}
