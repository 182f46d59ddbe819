/*
 * Picks a detector by SDK level: single-pointer below Eclair, multi-pointer below Froyo, and the
 * scaling detector from Froyo on. The listener is attached before the detector is returned, so
 * callers can feed events straight away.
 */
package global.gallerylock.gestures;

import android.content.Context;
import android.os.Build;

public final class GestureDetectorFactory {
  public static GestureDetector create(final Context context, final OnGestureListener listener) {
    final GestureDetector mDetector;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
      mDetector = new BaseGestureDetector(context);
    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
      mDetector = new MultiPointerGestureDetector(context);
    } else {
      mDetector = new ScalingGestureDetector(context);
    }
    mDetector.setListener(listener);
    return mDetector;
  }
}
