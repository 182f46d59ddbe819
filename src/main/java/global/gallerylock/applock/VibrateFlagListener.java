/*
 * Saves a switch's checked state under "vib_flag_app" through ApplockSettingActivity's shared
 * editor, and commits at once so the value is written synchronously.
 */
package global.gallerylock.applock;

import android.widget.CompoundButton;

class VibrateFlagListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final ApplockSettingActivity activity;

    VibrateFlagListener(ApplockSettingActivity applocksettingactivity) {
        activity = applocksettingactivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        activity.prefsEditor.putBoolean("vib_flag_app", flag);
        activity.prefsEditor.commit();
    }
}
