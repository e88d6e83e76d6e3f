// Plain stand-in for the unavailable Google Cloud Messaging (GCM) library: it does nothing.
package com.google.android.gcm;

import android.content.Context;

public class GCMRegistrar {

	/**
	 * Empty here; the real call unregisters the library's receivers.
	 */
	public static void onDestroy(Context context) {
	}
}
