// Stand-in for the Facebook Audience Network ad SDK, which is not available: it never fills an ad,
// so none of these callbacks is ever called.
package com.facebook.ads;

public interface InterstitialAdListener {

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
