/*
 * Creates a banner ad view for the activity, appends it to the given layout and requests an ad
 * with default settings.
 */
package com.cylaren.eyl.util;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Puts a banner ad into the reader.
 */
public class AdsIntegratedClass {

	public static void setupAds(LinearLayout layout, Activity activity) {
		AdView adView = new AdView(activity);
		layout.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}
}
