/*
 * Row click handler that acts the same as tapping the stealth switch itself.
 */
package global.gallerylock.applock;

import android.view.View;

/**
 * Flips stealthSwitch, which fires any checked-change listener set on it.
 */
class ToggleStealthClickListener implements View.OnClickListener {
    final ApplockSettingActivity activity;

    ToggleStealthClickListener(ApplockSettingActivity applocksettingactivity) {
        activity = applocksettingactivity;
    }

    @Override
    public void onClick(View view) {
        // Going through setChecked means StealthFlagListener, if set on the switch, performs the
        // save.
        activity.stealthSwitch.setChecked(!activity.stealthSwitch.isChecked());
    }
}
