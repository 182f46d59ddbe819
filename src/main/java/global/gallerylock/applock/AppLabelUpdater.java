/*
 * Runnable that AppIconLoadTask posts to the UI thread. It sets lock_textView1 to the
 * application's label, loaded through the PackageManager of the task's activity, because views
 * must not be changed from the task's background thread.
 */
package global.gallerylock.applock;

import android.content.pm.ApplicationInfo;
import android.widget.TextView;

import global.gallerylock.R;

class AppLabelUpdater implements Runnable {

    final ApplicationInfo appInfo;
    final AppIconLoadTask iconTask;
    AppLabelUpdater(AppIconLoadTask appiconloadtask, ApplicationInfo applicationinfo) {

        iconTask = appiconloadtask;
        appInfo = applicationinfo;
    }

    @Override
    public void run() {
        TextView textview = (TextView) iconTask.activity.findViewById(R.id.lock_textView1);
        textview.setText(appInfo.loadLabel(iconTask.activity.getPackageManager()));
    }

}
