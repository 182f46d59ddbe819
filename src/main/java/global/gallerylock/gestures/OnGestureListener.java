/*
 * Callbacks for detected gestures: drag deltas, fling start point and velocities, and a scale
 * factor with its focus point.
 */
package global.gallerylock.gestures;

public interface OnGestureListener {
  public void onDrag(float dx, float dy);
  public void onFling(float startX, float startY, float velocityX, float velocityY);
  public void onScale(float scaleFactor, float focusX, float focusY);
}
