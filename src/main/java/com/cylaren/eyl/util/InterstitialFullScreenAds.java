package com.cylaren.eyl.util;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * A full-screen ad, loaded ahead so that it can be shown at once.
 */
public class InterstitialFullScreenAds {

	private InterstitialAd mInterstitialAd;

	public InterstitialFullScreenAds(Activity activity) {
		mInterstitialAd = new InterstitialAd(activity);
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Shows the loaded ad and loads the next one; does nothing while none is loaded.
	 */
	public void showInterstitial() {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
			mInterstitialAd.loadAd(new AdRequest.Builder().build());
		}
	}
}
