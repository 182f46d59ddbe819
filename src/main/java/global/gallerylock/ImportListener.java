package global.gallerylock;

import android.content.Intent;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.google.android.gms.ads.AdRequest;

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
	public void onAnimationStart(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		// Starts the import screen for a result, then sets up a new InterstitialAd with the interstitial unit
		// id.
		activity.startActivityForResult(new Intent(activity.getApplicationContext(), ImportActivity.class), 98794);
		com.google.android.gms.ads.InterstitialAd mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
		mInterstitialAd.setAdUnitId(AdUnitIds.interstitialAdUnit);
		mInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build());
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}

		mInterstitialAd.setAdListener(new ImportAdListener(this, mInterstitialAd));

	}

	@Override
	public void onAnimationCancel(Animator animator) {
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}
}
