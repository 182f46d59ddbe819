package global.gallerylock;

class ImportAdListener extends com.google.android.gms.ads.a_2 {
	final ImportListener listener;
	final com.google.android.gms.ads.k ad;

	ImportAdListener(final ImportListener listener, final com.google.android.gms.ads.k ad) {
		this.listener = listener;
		this.ad = ad;
	}

	/**
	 * Calls ad.b() only when ad.a() is true; the error callback does nothing.
	 */
	@Override
	public void a() {
		if (ad.a()) {
			ad.b();
		}
	}

	@Override
	public void a(int errorCode) {
	}
}
