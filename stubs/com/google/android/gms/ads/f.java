// Stand-in for the Google Mobile Ads SDK (the ad request builder, under the shrunk name the app
// calls), which is not available: the ads it builds requests for are never filled.
package com.google.android.gms.ads;

public class f {

    // test device
    public f b(String deviceId) {
        return this;
    }

    // build
    public d_2 a() {
        return new d_2();
    }
}
