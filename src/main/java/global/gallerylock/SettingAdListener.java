/*
 * Interstitial ad listener that shows, as soon as loading completes, the ad it was built with.
 */
package global.gallerylock;

class SettingAdListener extends com.google.android.gms.ads.AdListener
{
	final MainActivity activity;
	/**
	 * This must be the same ad the listener is set on, so that show() acts on the ad that has just
	 * loaded.
	 */
	final com.google.android.gms.ads.InterstitialAd ad;

	SettingAdListener(final MainActivity activity, final com.google.android.gms.ads.InterstitialAd ad)
	{
		this.activity = activity;
		this.ad = ad;
	}

	/**
	 * Calls ad.show() only when ad.isLoaded() returns true; onAdFailedToLoad does nothing.
	 */
	@Override
	public void onAdLoaded()
	{
		if (ad.isLoaded())
		{
			ad.show();
		}
	}

	@Override
	public void onAdFailedToLoad(int errorCode)
	{
	}
}
