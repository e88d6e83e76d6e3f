/*
 * Drives the notification centre under Robolectric on top of the ProvaApp base. Each test starts
 * the app with primoAvvio, reaches NotificheActivity by clicking home, then the side menu (menu,
 * then centro), and asserts on screen text, colours, stored preferences and the request counts
 * kept by cms. centro calls menu, and each helper returns whatever segui() yields after its click,
 * so each must be given the activity on top. barraDiStato posts one tray notification before the
 * centre opens so the test can check the tray is empty afterwards. dettaglio reads back the latest
 * dialog after a row click.
 */
package com.cyrilia.sulcis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrilia.sulcis.ProvaApp;
import com.cyrilia.sulcis.R;
import com.cyrilia.sulcis.Schermo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Notification centre, detail, delete, unread counter, opening from a push, no connection. */
public class NotificheTest extends ProvaApp {

	/**
	 * The device-wide messages in the order the centre lists them; the tests join them with
	 * newlines to match the screen text, and index 1 is the row opened and deleted.
	 */
	private static final String[] PER_DEVICE = {"Scopri gli eventi di maggio nel Sulcis!",
			"Dal 1 al 3 giugno a Carloforte la sagra del tonno.", "Nuove visite guidate a Porto Flavia ogni sabato."};

	/** the side menu, opened by the home screen's menu button */
	private Activity menu(Activity home) throws Exception {
		// Needs an activity that has R.id.button; the menu is whatever segui() returns after this
		// click.
		home.findViewById(R.id.button).performClick();
		return segui();
	}

	/** the notification centre, opened from the side menu's notifications button */
	private Activity centro(Activity home) throws Exception {
		menu(home).findViewById(R.id.btnNotification).performClick();
		return segui();
	}

	/**
	 * The row view is built from the adapter so performItemClick gets a real view at position
	 * riga, with the id equal to the position; getLatestDialog returns the last dialog shown, even
	 * one from before this click.
	 */
	private Dialog dettaglio(Activity centro, int riga) {
		ListView lista = centro.findViewById(R.id.lista_notifiche);
		lista.performItemClick(lista.getAdapter().getView(riga, null, lista), riga, riga);
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Registers channel "push" before posting, since the builder names that channel; id 1 leaves
	 * exactly one entry in the tray, which centroNotificheDalMenu expects to be gone once the
	 * centre has opened.
	 */
	private NotificationManager barraDiStato() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_DEFAULT));
		nm.notify(1, new Notification.Builder(app, "push").setContentTitle("Sulcis").build());
		return nm;
	}

	@Test
	public void centroNotificheDalMenu() throws Exception {
		Activity home = primoAvvio(1);
		// Posted before the centre opens, so the size-0 check below shows the entry was removed
		// rather than never present.
		NotificationManager nm = barraDiStato();
		Activity centro = centro(home);
		assertTrue(centro instanceof NotificheActivity);
		String schermo = Schermo.testo(centro);
		// startsWith pins the title and the three device messages first and in order; the next
		// check shows the user-only "150 punti" message is absent when nobody has logged in.
		assertTrue(schermo, schermo.startsWith("Centro notifiche\n" + String.join("\n", PER_DEVICE) + "\n"));
		assertFalse(schermo, schermo.contains("150 punti"));
		TextView titolo = centro.findViewById(R.id.titolo_marker);
		assertEquals(Color.rgb(255, 255, 255), titolo.getCurrentTextColor());
		assertEquals(Color.rgb(240, 170, 30), ((ColorDrawable) centro.findViewById(R.id.container).getBackground()).getColor());
		// Three UPDATEVIEW_NOTIFICHE requests on this path; utenteAutenticatoVedeAncheLeSue
		// expects four after the same path plus a login.
		assertEquals(3, cms.richieste("UPDATEVIEW_NOTIFICHE"));
		assertEquals(0, shadowOf(nm).size());
		// Opening the centre resets the stored unread counter to "0", which
		// contatoreNelMenuLaterale then sees in the menu.
		assertEquals("0", pref.getString("notifiche_number", null));
	}

	@Test
	public void dettaglioDellaNotifica() throws Exception {
		// Row 1 is the second device message; the dialog text is a title line followed by the
		// message body.
		Dialog d = dettaglio(centro(primoAvvio(2)), 1);
		assertTrue(d.isShowing());
		assertEquals("Sagra del tonno\nDal 1 al 3 giugno a Carloforte la sagra del tonno.\n",
				Schermo.testo(d.getWindow().getDecorView()));
		// The dialog's container has a GradientDrawable, so its colour is read through
		// getColor().getDefaultColor() rather than from a ColorDrawable as in the centre.
		assertEquals(Color.rgb(30, 90, 150),
				((GradientDrawable) d.findViewById(R.id.container).getBackground()).getColor().getDefaultColor());
	}

	@Test
	public void eliminaDalDettaglio() throws Exception {
		Activity centro = centro(primoAvvio(1));
		Dialog d = dettaglio(centro, 1);
		// The delete icon closes the dialog and the centre's list is redrawn without that row.
		d.findViewById(R.id.img_elimina).performClick();
		String schermo = Schermo.testo(centro);
		assertFalse(d.isShowing());
		// Exactly two DEL_NOTIFICHE and two GET_NOTIFICHE requests are expected after this one
		// delete.
		assertEquals(2, cms.richieste("DEL_NOTIFICHE"));
		assertEquals(2, cms.richieste("GET_NOTIFICHE"));
		// Rows 0 and 2 remain, and row 1, the deleted message, is gone.
		assertTrue(schermo, schermo.contains(PER_DEVICE[0]) && schermo.contains(PER_DEVICE[2]));
		assertFalse(schermo, schermo.contains(PER_DEVICE[1]));
	}

	@Test
	public void contatoreNelMenuLaterale() throws Exception {
		// Display type "2" is set before the first start, so home is expected to be HomeActivity.
		cms.setTipoVisualizzazione("2");
		Activity home = primoAvvio(1);
		assertTrue(home instanceof HomeActivity);
		// Three unread on the first start, one per device message; the menu shows the stored count
		// in red.
		assertEquals("3", pref.getString("notifiche_number", null));
		TextView contatore = menu(home).findViewById(R.id.txtNotifiche);
		assertEquals("3", contatore.getText().toString());
		assertEquals(Color.RED, contatore.getCurrentTextColor());

		// After the centre has opened, the menu is reopened from home so its counter is read
		// fresh: "0" and no longer red.
		centro(home);
		contatore = menu(home).findViewById(R.id.txtNotifiche);
		assertEquals("0", contatore.getText().toString());
		assertFalse(contatore.getCurrentTextColor() == Color.RED);
	}

	@Test
	public void apertoDaUnaPush() throws Exception {
		primoAvvio(1);
		// The launcher intent (the splash) is one of three entry points; each gets the extra
		// inizio=push, must land on NotificheActivity showing the last device message, and must
		// start nothing after it.
		Intent splash = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Intent[] push = {new Intent(app, MyMainActivity.class), splash, new Intent(app, HomeActivity.class)};
		for (Intent intent : push) {
			apri(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
					intent.putExtra("inizio", "push"));
			Activity centro = segui();
			assertTrue(intent + " opened " + centro, centro instanceof NotificheActivity);
			assertTrue(Schermo.testo(centro).contains(PER_DEVICE[2]));
			// A null from prossimo() means the centre started no further activity.
			assertEquals(null, prossimo());
			// the CMS turns to the icon grid: the splash reloads it, and HomeActivity keeps to it
			cms.setTipoVisualizzazione("2");
		}
		// Two "punti" requests over the three openings, so not every entry point makes one.
		assertEquals(2, cms.richieste("punti"));
	}

	@Test
	public void utenteAutenticatoVedeAncheLeSue() throws Exception {
		Activity home = primoAvvio(1);
		// Logs in through the VIP card screen so that the centre also lists the user's own message
		// after the device ones.
		menu(home).findViewById(R.id.btnVipCard).performClick();
		Activity vip = segui();
		((EditText) vip.findViewById(R.id.edit_username)).setText("mario.rossi@sulcis.test");
		((EditText) vip.findViewById(R.id.edit_psw)).setText("sulcis");
		vip.findViewById(R.id.btn_accedi).performClick();
		// Runs pending work so the login has completed before the centre is opened.
		Schermo.idle();
		String schermo = Schermo.testo(centro(home));
		assertTrue(schermo, schermo.contains("Centro notifiche\n" + String.join("\n", PER_DEVICE) + "\nHai raggiunto 150 punti fedeltà!\n"));
		assertEquals(4, cms.richieste("UPDATEVIEW_NOTIFICHE"));
	}

	@Test
	public void senzaConnessioneIlCentroSiChiude() throws Exception {
		primoAvvio(1);
		// With inizio=push the splash queues the centre; that intent is captured here and replayed
		// once the network is gone.
		Intent push = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtra("inizio", "push");
		apri(SplashScreen.class, push);
		Intent centro = prossimo();
		// With a null active network the centre shows the toast and finishes before fetching
		// anything, so GET_NOTIFICHE stays at 0.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity a = apri(NotificheActivity.class, centro);
		assertEquals("Nessuna connessione presente! App chiusa per assenza di connessione", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		assertEquals(0, cms.richieste("GET_NOTIFICHE"));
	}
}
