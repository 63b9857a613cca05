package com.cylaren.eyl.util;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * Reports a screen's start and stop to the analytics tracker.
 */
public class GoogleAnalyticsClass {

	public static void startTracking(Activity activity) {
		EasyTracker.getInstance(activity).activityStart(activity);
	}

	public static void stopTracking(Activity activity) {
		EasyTracker.getInstance(activity).activityStop(activity);
	}
}
