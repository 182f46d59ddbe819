package global.gallerylock;

class ImportAdListener extends com.google.android.gms.ads.AdListener {
	final ImportListener listener;
	final com.google.android.gms.ads.InterstitialAd ad;

	ImportAdListener(final ImportListener listener, final com.google.android.gms.ads.InterstitialAd ad) {
		this.listener = listener;
		this.ad = ad;
	}

	/**
	 * Calls ad.show() only when ad.isLoaded() is true; the error callback does nothing.
	 */
	@Override
	public void onAdLoaded() {
		if (ad.isLoaded()) {
			ad.show();
		}
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
	}
}
