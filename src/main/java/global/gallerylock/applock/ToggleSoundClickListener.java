/*
 * Row click handler that acts the same as tapping the sound switch itself.
 */
package global.gallerylock.applock;

import android.view.View;

/**
 * Flips soundSwitch, which fires any checked-change listener set on it.
 */
class ToggleSoundClickListener implements View.OnClickListener {
    final ApplockSettingActivity activity;

    ToggleSoundClickListener(ApplockSettingActivity applocksettingactivity) {
        activity = applocksettingactivity;
    }

    @Override
    public void onClick(View view) {
        // The change goes through setChecked, so any saving happens in the switch's own listener,
        // not here.
        activity.soundSwitch.setChecked(!activity.soundSwitch.isChecked());
    }
}
