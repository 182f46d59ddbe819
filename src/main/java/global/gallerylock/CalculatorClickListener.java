/*
 * Opens the calculator screen when clicked, first creating and loading an interstitial ad with the
 * activity as its listener, but only when the network is available.
 */
package global.gallerylock;

import android.content.Intent;
import android.view.View;

import com.facebook.ads.InterstitialAd;

import global.gallerylock.calculator.CalculatorActivity;

class CalculatorClickListener implements View.OnClickListener {
	final MainActivity activity;

	CalculatorClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent launchIntent = new Intent(activity, CalculatorActivity.class);
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (activity.isNetworkAvailable()) {
			activity.interstitialAd = new InterstitialAd(activity, AdUnitIds.applockAdPlacement);
			activity.interstitialAd.setAdListener(activity);
			activity.interstitialAd.loadAd();
			// The ad is shown here only if it already reports loaded right after loadAd(); the
			// calculator screen starts whether or not an ad appears.
			if (activity.interstitialAd != null && activity.interstitialAd.isAdLoaded())
				activity.interstitialAd.show();
		}
		activity.startActivity(launchIntent);
	}
}
