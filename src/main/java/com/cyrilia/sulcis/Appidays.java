package com.cyrilia.sulcis;

import android.app.Application;
import android.content.SharedPreferences;

import com.cyrilia.sulcis.pojo.DynamicConfiguration;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import java.util.UUID;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

/**
 * Applicazione: client Http condiviso (mantiene i cookie della sessione),
 * tracker di analytics e configurazione dinamica ricevuta dal server
 */
@SuppressWarnings("deprecation")
public class Appidays extends Application {

	private static HttpClient httpClient;
	private static Tracker gaTracker;
	private static DynamicConfiguration dc;

	@Override
	public void onCreate() {
		super.onCreate();
		gaTracker = GoogleAnalytics.getInstance(this).getTracker(getString(R.string.ga_trackingId));
		//	codice del device usato nelle richieste al server
		SharedPreferences pref = getSharedPreferences("preferenze", MODE_PRIVATE);
		if (pref.getString("uuid", null) == null) {
			pref.edit().putString("uuid", UUID.randomUUID().toString()).commit();
		}
	}

	public static synchronized HttpClient getHttpClient() {
		if (httpClient == null) {
			//	un solo client per tutta l'app, utilizzabile da piu' AsyncTask
			httpClient = new DefaultHttpClient(new PoolingClientConnectionManager());
		}
		return httpClient;
	}

	public static Tracker getGaTracker() {
		return gaTracker;
	}

	public static DynamicConfiguration getDc() {
		return dc;
	}

	public void setDc(DynamicConfiguration dc) {
		Appidays.dc = dc;
	}
}
