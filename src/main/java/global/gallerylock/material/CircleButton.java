/*
 * A TextView subclass with only the attribute-set constructor, so it is created by inflating a
 * layout.
 */
package global.gallerylock.material;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Operator and clear key of the calculator: a clickable view that shows its label.
 */
public class CircleButton extends TextView {

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
