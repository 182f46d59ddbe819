/*
 * Saves a switch's checked state under "sound_flag_app" through ApplockSettingActivity's shared
 * editor, and commits at once so the value is written synchronously.
 */
package global.gallerylock.applock;

import android.widget.CompoundButton;

class SoundFlagListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final ApplockSettingActivity activity;

    SoundFlagListener(ApplockSettingActivity applocksettingactivity) {
        activity = applocksettingactivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        activity.prefsEditor.putBoolean("sound_flag_app", flag);
        activity.prefsEditor.commit();
    }
}
