/*
 * Extends the base detector to follow one chosen pointer during multi-touch, so drags continue
 * when fingers are added or lifted. Before each event reaches the base logic, the active pointer's
 * id is updated and its current index is looked up, and getActiveX and getActiveY read at that
 * index.
 */
package global.gallerylock.gestures;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

import global.gallerylock.photoview.Compat;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class MultiPointerGestureDetector extends BaseGestureDetector {
  /**
   * -1 means no pointer is active, and the index is then looked up for pointer id 0 instead.
   */
  private int activePointerId = -1;
  private int activePointerIndex = 0;

  public MultiPointerGestureDetector(Context context) {
    super(context);
  }

  @Override
  float getActiveX(MotionEvent ev) {
    try {
      return ev.getX(activePointerIndex);
    } catch (Exception e) {
      return ev.getX();
    }
  }

  @Override
  float getActiveY(MotionEvent ev) {
    try {
      return ev.getY(activePointerIndex);
    } catch (Exception e) {
      return ev.getY();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getAction() & MotionEvent.ACTION_MASK) {
    case MotionEvent.ACTION_DOWN:
      activePointerId = ev.getPointerId(0);
      break;
    case MotionEvent.ACTION_CANCEL:
    case MotionEvent.ACTION_UP:
      activePointerId = -1;
      break;
    case MotionEvent.ACTION_POINTER_UP:
      final int pointerIndex = Compat.getPointerIndex(ev.getAction());
      final int pointerId = ev.getPointerId(pointerIndex);
      if (pointerId == activePointerId) {
        // When the tracked finger lifts, the other of the first two pointers takes over. lastX and
        // lastY move to that pointer, so the next move delta is measured from it, not from the
        // lifted finger.
        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
        activePointerId = ev.getPointerId(newPointerIndex);

        lastX = ev.getX(newPointerIndex);
        lastY = ev.getY(newPointerIndex);
      }
      break;
    }
    activePointerIndex = ev.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
    return super.onTouchEvent(ev);
  }
}
