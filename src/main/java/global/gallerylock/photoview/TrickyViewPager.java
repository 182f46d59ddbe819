/*
 * A ViewPager whose swiping can be switched off: while locked it neither intercepts its children's
 * touches nor handles touches itself.
 */
package global.gallerylock.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that does not page while locked.
 */
public class TrickyViewPager extends ViewPager {

    /**
     * False by default, so the pager pages normally until setLocked(true).
     */
    private boolean locked;

    public TrickyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short circuit skips the superclass entirely while locked, so the pager never starts
        // tracking a drag.
        return !locked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !locked && super.onTouchEvent(ev);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
