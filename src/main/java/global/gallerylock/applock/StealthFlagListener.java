/*
 * Checked-change handler for the stealth switch that writes through the activity's shared
 * prefsEditor.
 */
package global.gallerylock.applock;

import android.widget.CompoundButton;

/**
 * Saves the switch state under "stealth_flag_app" at once, with a synchronous commit.
 */
class StealthFlagListener implements CompoundButton.OnCheckedChangeListener {
    final ApplockSettingActivity activity;

    StealthFlagListener(ApplockSettingActivity applocksettingactivity) {
        activity = applocksettingactivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        // Because the editor belongs to the activity, any other pending edits on it are committed
        // here too.
        activity.prefsEditor.putBoolean("stealth_flag_app", flag);
        activity.prefsEditor.commit();
    }
}
