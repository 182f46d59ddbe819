// Stand-in for the Google Mobile Ads SDK (an ad listener), which is not available: it never fills
// an ad, so neither callback is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
