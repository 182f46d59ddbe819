// Stand-in for the Facebook Audience Network ad SDK, which is not available: it never fills an ad,
// so this AdChoices view stays empty.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
