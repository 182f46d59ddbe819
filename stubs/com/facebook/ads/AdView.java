// Stand-in for the Facebook Audience Network ad SDK, which is not available: it never fills an ad,
// so this banner view stays empty: an empty layout, which takes no room (a plain View would fill its container).
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
