// Stand-in for the Facebook Audience Network ad SDK, which is not available: it never fills an ad,
// so it has no title, body or images and binds nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {

    public enum MediaCacheFlag {
        ALL
    }

    public static class Image {

        public int getWidth() {
            return 0;
        }

        public int getHeight() {
            return 0;
        }
    }

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd(MediaCacheFlag flag) {
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }

    public void registerViewForInteraction(View view) {
    }

    public void unregisterView() {
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
    }
}
