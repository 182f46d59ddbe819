/*
 * Flips the given toggle's checked state when a separate view is clicked, so tapping the hint's
 * label has the same effect as tapping the toggle.
 */
package global.gallerylock.calculator;

import android.view.View;
import android.widget.ToggleButton;

class ToggleCheckListener implements View.OnClickListener {

    private final ToggleButton toggle;

    ToggleCheckListener(ToggleButton toggle) {
        this.toggle = toggle;
    }

    @Override
    public void onClick(View v) {
        toggle.setChecked(!toggle.isChecked());
    }

}
