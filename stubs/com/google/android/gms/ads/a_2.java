// Stand-in for the Google Mobile Ads SDK (an ad listener, under the shrunk name the app calls),
// which is not available: it never fills an ad, so neither callback is ever called.
package com.google.android.gms.ads;

public abstract class a_2 {

    // loaded
    public void a() {
    }

    // failed to load
    public void a(int errorCode) {
    }
}
