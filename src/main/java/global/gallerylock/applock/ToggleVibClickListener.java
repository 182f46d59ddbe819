/*
 * Row click handler that acts the same as tapping the vibrate switch itself.
 */
package global.gallerylock.applock;

import android.view.View;

/**
 * Flips vibrateSwitch, which fires any checked-change listener set on it.
 */
class ToggleVibClickListener implements View.OnClickListener {
    final ApplockSettingActivity activity;

    ToggleVibClickListener(ApplockSettingActivity applocksettingactivity) {
        activity = applocksettingactivity;
    }

    @Override
    public void onClick(View view) {
        // The change goes through setChecked, so any saving happens in the switch's own listener,
        // not here.
        activity.vibrateSwitch.setChecked(!activity.vibrateSwitch.isChecked());
    }
}
