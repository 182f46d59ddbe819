/*
 * Layers pinch detection over the multi-pointer drag and fling handling by running the platform
 * ScaleGestureDetector on the same events. isInProgress reports that detector's pinch state, which
 * lets callers ignore drags while a pinch runs.
 */
package global.gallerylock.gestures;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Adds pinch scaling to the multi-pointer detector. Every event goes to the platform scale
 * detector first, then to the drag/fling handling.
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class ScalingGestureDetector extends MultiPointerGestureDetector {
  private final ScaleGestureDetector scaleDetector;

  public ScalingGestureDetector(Context context) {
    super(context);
    scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
  }

  @Override
  public boolean isInProgress() {
    return scaleDetector.isInProgress();
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // The pinch detector's return value is dropped; the caller always gets the drag/fling result.
    scaleDetector.onTouchEvent(ev);
    return super.onTouchEvent(ev);
  }
}
