/*
 * Lets an image be pinch-zoomed between its fitted size and three times that, and panned while
 * zoomed. Touches go to a detector from the factory, which calls back onScale, onDrag and onFling
 * on this view; scaling and panning both change one shared matrix and reapply it. While a pinch
 * runs or the image is zoomed, the parent is asked not to intercept, so a pager leaves the gesture
 * to the image.
 */
package global.gallerylock.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.widget.ImageView;

import global.gallerylock.gestures.GestureDetector;
import global.gallerylock.gestures.GestureDetectorFactory;
import global.gallerylock.gestures.OnGestureListener;

/**
 * ImageView that pinch-zooms and, while zoomed in, pans by dragging. The image starts fitted; the
 * first touch takes over the fitted matrix and later gestures change it.
 */
public class ZoomableImageView extends ImageView implements OnGestureListener {

    private final Matrix matrix = new Matrix();
    private final GestureDetector gestureDetector;
    /** Zoom relative to the fitted image, kept between 1 and 3. */
    private float scale = 1f;

    public ZoomableImageView(Context context) {
        super(context);
        gestureDetector = GestureDetectorFactory.create(context, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // On the first touch the fitted matrix is copied before switching to MATRIX, so zoom and
        // pan start from the fitted image rather than from an identity matrix.
        if (getScaleType() != ScaleType.MATRIX) {
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        boolean handled = gestureDetector.onTouchEvent(ev);
        // While pinching or zoomed in, the pager must not take the touches as a page swipe.
        getParent().requestDisallowInterceptTouchEvent(scale > 1f || gestureDetector.isInProgress());
        return handled;
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (scale <= 1f || gestureDetector.isInProgress()) return;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // A fling only ends the pan; the image stays where the drag left it.
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // A step that would leave the range is dropped whole: scale 2.8 times factor 1.1 gives
        // 3.08, so the step is ignored and scale stays 2.8.
        if (scale * scaleFactor < 1f || scale * scaleFactor > 3f) return;
        scale *= scaleFactor;
        matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
        setImageMatrix(matrix);
    }
}
