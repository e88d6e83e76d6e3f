// Plain stand-in for the unavailable Google Analytics v3 library: it does nothing and sends nowhere.
package com.google.analytics.tracking.android;

import java.util.Map;

public class Tracker {

	public void set(String chiave, String valore) {
	}

	/**
	 * Sends nothing here, unlike the real Tracker, which dispatches the hit.
	 */
	public void send(Map<String, String> parametri) {
	}
}
