package global.gallerylock.applock;

import android.widget.CompoundButton;

/**
 * Adds no key of its own. It commits whatever edits are already pending on prefsEditor.
 */
class PrefCommitListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final ApplockSettingActivity activity;

    PrefCommitListener(ApplockSettingActivity applocksettingactivity) {
        activity = applocksettingactivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        activity.prefsEditor.commit();
    }
}
