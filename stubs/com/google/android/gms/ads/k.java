// Stand-in for the Google Mobile Ads SDK (an interstitial ad, under the shrunk name the app calls),
// which is not available: it never fills an ad, so it never reports loaded and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class k {

    public k(Context context) {
    }

    // ad unit id
    public void a(String adUnitId) {
    }

    // load
    public void a(d_2 request) {
    }

    // is loaded
    public boolean a() {
        return false;
    }

    // show
    public void b() {
    }

    // ad listener
    public void a(a_2 listener) {
    }
}
