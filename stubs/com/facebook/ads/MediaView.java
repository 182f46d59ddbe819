// Stand-in for the Facebook Audience Network ad SDK, which is not available: it never fills an ad,
// so this media view stays empty.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd ad) {
    }
}
