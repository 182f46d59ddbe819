/*
 * Stateless touch hook: the constructor ignores its activity argument, and returning false leaves
 * every event to the view's own click and scroll handling.
 */
package global.gallerylock.applock;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the native ad; it passes every touch on.
 */
class AdTouchListener implements View.OnTouchListener {

    AdTouchListener(ApplockSettingActivity activity) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
