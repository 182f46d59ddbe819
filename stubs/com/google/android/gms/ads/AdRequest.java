// Stand-in for the Google Mobile Ads SDK (an ad request and its builder), which is not available:
// no request is ever sent and no ad is ever filled.
package com.google.android.gms.ads;

public class AdRequest {

    // the emulator's test device id
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
