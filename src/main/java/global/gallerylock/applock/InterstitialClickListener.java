/*
 * Opens the app-lock settings screen when tapped. When the network is available, it first creates
 * an interstitial ad with the list activity as its listener and starts loading it.
 */
package global.gallerylock.applock;

import android.content.Intent;
import android.view.View;

import com.facebook.ads.InterstitialAd;

import global.gallerylock.AdUnitIds;
import global.gallerylock.R;

class InterstitialClickListener implements View.OnClickListener {

	final ListApplicationActivity activity;

	InterstitialClickListener(ListApplicationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.isNetworkAvailable()) {
			activity.interstitialAd = new InterstitialAd(activity,
					AdUnitIds.applockAdPlacement);
			activity.interstitialAd.setAdListener(activity);
			activity.interstitialAd.loadAd();
			// The ad is shown here only if it already reports loaded at this point. Either way,
			// the settings activity starts next, with a custom enter animation and a fade-out.
			if (activity.interstitialAd != null
					&& activity.interstitialAd.isAdLoaded()) {
				activity.interstitialAd.show();
			}
		}
		activity.startActivity(new Intent(activity.getApplicationContext(),
				ApplockSettingActivity.class));
		activity.overridePendingTransition(R.anim.activitychange,
				android.R.anim.fade_out);

	}
}
