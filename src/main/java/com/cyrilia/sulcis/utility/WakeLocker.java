/*
 * Keeps at most one partial wake lock, held in a static field.
 */
package com.cyrilia.sulcis.utility;

import android.content.Context;
import android.os.PowerManager;

/**
 * Risveglia il device alla ricezione di un messaggio
 */
public class WakeLocker {

	private static PowerManager.WakeLock wakeLock;

	public static void acquire(Context context) {
		// A lock left from an earlier call is released first, so repeated acquires do not pile up
		// held locks.
		if (wakeLock != null) {
			wakeLock.release();
		}
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "sulcis:WakeLock");
		wakeLock.acquire();
	}

	public static void release() {
		if (wakeLock != null) {
			wakeLock.release();
		}
		// Clearing the field makes a second release do nothing.
		wakeLock = null;
	}
}
