package global.gallerylock;

import android.content.Intent;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.google.android.gms.ads.f;

import global.gallerylock.calculator.ImportActivity;

/**
 * Implements AnimatorListener; only onAnimationEnd acts, and the other callbacks are empty.
 */
class ImportListener implements AnimatorListener {
	final MainActivity activity;

	ImportListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animator drawerView) {
	}

	@Override
	public void onAnimationEnd(Animator drawerView) {
		// Starts the import screen for a result, then sets up a new k with the interstitial unit
		// id.
		activity.startActivityForResult(new Intent(activity.getApplicationContext(), ImportActivity.class), 98794);
		com.google.android.gms.ads.k mInterstitialAd = new com.google.android.gms.ads.k(activity);
		mInterstitialAd.a(AdUnitIds.interstitialAdUnit);
		mInterstitialAd.a(new f().b(com.google.android.gms.ads.d_2.a)
				.b("INSERT_YOUR_HASHED_DEVICE_ID_HERE").a());
		if (mInterstitialAd.a()) {
			mInterstitialAd.b();
		}

		mInterstitialAd.a(new ImportAdListener(this, mInterstitialAd));

	}

	@Override
	public void onAnimationCancel(Animator drawerView) {
	}

	@Override
	public void onAnimationRepeat(Animator drawerView) {
	}
}
