/*
 * Forwards pinch updates from Android's ScaleGestureDetector to the listener of the
 * ScalingGestureDetector it was built with.
 */
package global.gallerylock.gestures;

import android.view.ScaleGestureDetector;

class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
  final ScalingGestureDetector gestureDetector;

  ScaleListener(ScalingGestureDetector gestureDetector) {
    this.gestureDetector = gestureDetector;
  }

  @Override
  public boolean onScale(final ScaleGestureDetector detector) {
    float scaleFactor = detector.getScaleFactor();
    boolean consumed = true;

    // A NaN or infinite factor is not passed on. Returning false lets ScaleGestureDetector keep
    // accumulating until a usable factor arrives.
    if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
      return false;

    gestureDetector.listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());

    return consumed;
  }

  @Override
  public boolean onScaleBegin(final ScaleGestureDetector detector) {
    return true;
  }

  @Override
  public void onScaleEnd(final ScaleGestureDetector detector) {
  }
}
