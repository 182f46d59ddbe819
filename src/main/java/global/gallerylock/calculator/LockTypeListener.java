/*
 * Handles a pick in the lock-type list. It launches setup only for the type not currently in use,
 * and otherwise shows a toast saying that type is already set.
 */
package global.gallerylock.calculator;

import android.content.DialogInterface;

import global.gallerylock.applock.ApplockSettingActivity;

class LockTypeListener implements DialogInterface.OnClickListener {

    private final ApplockSettingActivity activity;

    LockTypeListener(ApplockSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // Index 0 is Passcode: if pattern lock is active, passcode setup starts; otherwise
            // passcode is already in use.
            case 0:
                if (activity.isPatternLock()) {
                    activity.launchPasscodeSetup();
                } else {
                    ToastHelper.showToast(activity, "Passcode Already set");
                }
                break;
            // Index 1 is Pattern, the mirror case. Any other index matches no case and does
            // nothing.
            case 1:
                if (activity.isPatternLock()) {
                    ToastHelper.showToast(activity, "Pattern lock Already set");
                } else {
                    activity.launchPatternSetup();
                }
                break;
        }

    }

}
