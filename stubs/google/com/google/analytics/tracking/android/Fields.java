// Plain stand-in for the unavailable Google Analytics v3 library: it does nothing and sends nowhere.
package com.google.analytics.tracking.android;

public class Fields {

	public static final String SCREEN_NAME = "&cd";
}
