/*
 * Loads the icon and label of the package named in MyAppLockService.foregroundPackage for an
 * AppLockActivity lock screen. doInBackground looks up the ApplicationInfo off the main thread,
 * posts an AppLabelUpdater to set the label on the UI thread, and returns the icon. onPostExecute
 * then sets that icon as the background of iv_appicon.
 */
package global.gallerylock.applock;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import global.gallerylock.R;

class AppIconLoadTask extends AsyncTask {

    protected Drawable loadIcon(Void params[]) {
        Drawable drawable;
        drawable = null;
        try {
            // If the package is not installed, NameNotFoundException is swallowed and null is
            // returned, so neither the label nor the icon changes.
            ApplicationInfo applicationinfo = activity.getPackageManager().getApplicationInfo(MyAppLockService.foregroundPackage, 0);
            activity.runOnUiThread(new AppLabelUpdater(this, applicationinfo));
            drawable = applicationinfo.loadIcon(activity.getPackageManager());
        }
        catch (PackageManager.NameNotFoundException namenotfoundexception) {
        }
        return drawable;

    }

    protected void showIcon(Drawable drawable) {
        if (drawable != null) {
            ImageView imageview = (ImageView) activity.findViewById(R.id.iv_appicon);
            imageview.setBackgroundDrawable(drawable);
        }
        super.onPostExecute(drawable);
    }

    @Override
    protected Object doInBackground(Object params[]) {
        return loadIcon((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object obj) {
        showIcon((Drawable) obj);
    }

    final AppLockActivity activity ;
    AppIconLoadTask(AppLockActivity applockactivity){
        activity=applockactivity;
    }
}
