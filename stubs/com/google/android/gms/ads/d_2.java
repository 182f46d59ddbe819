// Stand-in for the Google Mobile Ads SDK (an ad request, under the shrunk name the app calls),
// which is not available: no request is ever sent and no ad is ever filled.
package com.google.android.gms.ads;

public class d_2 {

    // the emulator's test device id
    public static final String a = "emulator";
}
