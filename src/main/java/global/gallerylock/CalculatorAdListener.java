package global.gallerylock;

class CalculatorAdListener extends com.google.android.gms.ads.a_2
{
	final MainActivity activity;
	final com.google.android.gms.ads.k ad;

	CalculatorAdListener(final MainActivity activity, final com.google.android.gms.ads.k ad)
	{
		this.activity = activity;
		this.ad = ad;
	}

	/**
	 * Calls ad.b() only when ad.a() returns true; the errorCode overload does nothing.
	 */
	@Override
	public void a()
	{
		if (ad.a())
		{
			ad.b();
		}
	}

	@Override
	public void a(int errorCode)
	{
	}
}
