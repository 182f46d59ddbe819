/*
 * Click listener that sends a click in BackGroundsActivity down the activity's normal back path
 * through onBackPressed.
 */
package global.gallerylock.applock;

import android.view.View;

class BackgroundsBackClickListener implements android.view.View.OnClickListener {
    final BackGroundsActivity activity;

    BackgroundsBackClickListener(BackGroundsActivity backgroundsactivity) {
        activity = backgroundsactivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
