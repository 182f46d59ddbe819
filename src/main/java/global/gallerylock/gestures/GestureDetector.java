/*
 * Contract for the touch detectors built by GestureDetectorFactory: events are fed in, and
 * gestures are reported to the listener that was set.
 */
package global.gallerylock.gestures;

import android.view.MotionEvent;

public interface GestureDetector {
  boolean onTouchEvent(MotionEvent ev);
  boolean isInProgress();
  void setListener(OnGestureListener listener);
}
