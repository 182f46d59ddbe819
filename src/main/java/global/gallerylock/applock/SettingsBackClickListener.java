/*
 * Click listener that sends a click in ApplockSettingActivity to the activity's onBackPressed, the
 * same path the system back key takes.
 */
package global.gallerylock.applock;

import android.view.View;

class SettingsBackClickListener implements android.view.View.OnClickListener {
    final ApplockSettingActivity activity;

    SettingsBackClickListener(ApplockSettingActivity applocksettingactivity) {
        activity = applocksettingactivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
