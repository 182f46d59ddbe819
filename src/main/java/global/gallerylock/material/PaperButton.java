/*
 * Inflated through its attribute-set constructor; it adds nothing to TextView except refresh.
 */
package global.gallerylock.material;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Digit key of the calculator: a clickable view that shows its label. The layout gives it
 * android:onClick and android:tag.
 */
public class PaperButton extends TextView {

    public PaperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Redraws the key.
     */
    public void refresh() {
        // invalidate only schedules a redraw, and it must be called on the UI thread.
        invalidate();
    }
}
