package global.gallerylock.applock;

import android.view.View;

/**
 * Flips stealthSwitch, which fires any checked-change listener set on it.
 */
class SoundToggleClickListener implements android.view.View.OnClickListener {
    final ApplockSettingActivity activity;

    SoundToggleClickListener(ApplockSettingActivity applocksettingactivity) {
        activity = applocksettingactivity;
    }

    @Override
    public void onClick(View view) {
        activity.stealthSwitch.setChecked(!activity.stealthSwitch.isChecked());
    }
}
