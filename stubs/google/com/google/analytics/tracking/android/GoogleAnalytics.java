// Plain stand-in for the unavailable Google Analytics v3 library: it does nothing and sends nowhere.
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics istanza;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (istanza == null) {
			istanza = new GoogleAnalytics();
		}
		return istanza;
	}

	public Tracker getTracker(String trackingId) {
		return new Tracker();
	}
}
