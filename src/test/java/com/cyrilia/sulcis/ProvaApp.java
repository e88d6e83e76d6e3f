package com.cyrilia.sulcis;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Spinner;

import com.cyrilia.sulcis.cms.CmsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Base of the tests: a fresh CMS stand-in for each test, and the app driven as a phone would. */
@RunWith(RobolectricTestRunner.class)
public abstract class ProvaApp {

	protected CmsServer cms;
	protected Application app;
	protected SharedPreferences pref;

	@Before
	public void avviaCms() {
		// Schermo's settings are static, so each test restarts them in the in-step mode.
		cms = CmsServer.start();
		Schermo.inSequenza();
		app = RuntimeEnvironment.getApplication();
		// The tests store and read the app's settings through this file. Mode 0 is private.
		pref = app.getSharedPreferences("preferenze", 0);
	}

	@After
	public void fermaCms() {
		cms.stop();
	}

	/** Opens the activity the intent names, up to resumed, and runs what it posts. */
	protected <T extends Activity> T apri(Class<T> classe, Intent intent) {
		T activity = Robolectric.buildActivity(classe, intent).setup().get();
		Schermo.idle();
		return activity;
	}

	/** The next activity (or other app's intent) the app started, or null. */
	protected Intent prossimo() {
		Schermo.idle();
		return shadowOf(app).getNextStartedActivity();
	}

	/** Opens the next activity the app started, as the phone would. */
	protected Activity segui() throws ClassNotFoundException {
		Intent intent = prossimo();
		// The intent must name a component. An intent for another app has none.
		assertNotNull("the app started no activity", intent);
		return apri(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	/** Starts the app from its launcher entry. */
	protected Activity avvia() throws ClassNotFoundException {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return apri(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	/** First start: chooses language number {@code lingua} in the chooser; returns the screen the app then opens. */
	protected Activity primoAvvio(int lingua) throws ClassNotFoundException {
		Activity splash = avvia();
		Intent richiesta = prossimo();
		// Robolectric does not pass results between built activities, so the chooser's answer is
		// given to the splash by hand. Using the same intent gives the splash back its own request
		// code.
		Activity chooser = apri(com.cyrilia.sulcis.activity.LanguageActivity.class, richiesta);
		((Spinner) chooser.findViewById(R.id.language)).setSelection(lingua);
		Schermo.idle();
		shadowOf(splash).receiveResult(richiesta, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		return segui();
	}
}
