/*
 * Runnable that, when run, shows the permission dialog on ListApplicationActivity.instance, but
 * only if the activity's canResolve accepts the usage-access settings intent; otherwise it does
 * nothing.
 */
package global.gallerylock.applock;

import android.content.Intent;

import global.gallerylock.calculator.DialogUtils;

class UsageAccessPrompt implements Runnable {
    final ListApplicationActivity activity;

    UsageAccessPrompt(ListApplicationActivity listApplicationActivity) {
        this.activity = listApplicationActivity;
    }

    public void run() {
        if (activity.canResolve(new Intent("android.settings.USAGE_ACCESS_SETTINGS"))) {
            DialogUtils.showPermissionDialog(ListApplicationActivity.instance);
        }
    }
}
