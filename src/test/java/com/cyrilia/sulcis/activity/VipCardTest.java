/*
 * Exercises the VIP card screens end to end under Robolectric's native graphics, so drawn bitmaps
 * hold real pixels. carta and dalMenu open VipCardActivity from the side menu, accedi fills and
 * submits the login and idles, and the tests read screen text, view visibility, stored preferences
 * and the users and request counts held by cms. codice decodes the card's QR image with ZXing, and
 * assertTondaBlu samples the photo's corner and centre pixels. compiti sets the running tasks'
 * base activities, which changes what Back from the card does.
 */
package com.cyrilia.sulcis.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrilia.sulcis.ProvaApp;
import com.cyrilia.sulcis.R;
import com.cyrilia.sulcis.Schermo;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** The VIP card (login, registration, password recovery, profile, points, barcode, photo, back).
 *  Native graphics: the barcode is read back from its pixels and the photo's round cut is seen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VipCardTest extends ProvaApp {

	/**
	 * The user known to the cms data, whose password is "sulcis" in these tests.
	 */
	private static final String MARIO = "mario.rossi@sulcis.test";

	/** the card as the side menu's VIP card button opens it (first start in English) */
	private Activity carta() throws Exception {
		return dalMenu(primoAvvio(2));
	}

	/**
	 * main must have R.id.button; the two segui() calls take the menu and then the card.
	 */
	private Activity dalMenu(Activity main) throws Exception {
		main.findViewById(R.id.button).performClick();
		Activity menu = segui();
		menu.findViewById(R.id.btnVipCard).performClick();
		return segui();
	}

	private static void scrivi(Activity a, int id, String testo) {
		((EditText) a.findViewById(id)).setText(testo);
	}

	private void accedi(Activity carta, String mail, String password) {
		scrivi(carta, R.id.edit_username, mail);
		scrivi(carta, R.id.edit_psw, password);
		carta.findViewById(R.id.btn_accedi).performClick();
		// Idles so the login's outcome is on screen before the caller asserts.
		Schermo.idle();
	}

	private static String toast() {
		Schermo.idle();
		// Idles first so a toast posted by pending work is seen; String.valueOf turns the absence
		// of any toast into "null" instead of a NullPointerException.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	private static boolean visibile(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static String codice(Activity carta) throws Exception {
		// Only works once the barcode layout is shown and the ImageView holds a BitmapDrawable;
		// pixels are copied row by row (stride = width) into one int array for RGBLuminanceSource,
		// and decode throws if no QR code is found.
		Bitmap b = ((BitmapDrawable) ((ImageView) carta.findViewById(R.id.qrcode)).getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
	}

	@Test
	public void loginMostraNomePuntiECodiceESalvaLeCredenziali() throws Exception {
		Activity carta = carta();
		assertTrue(carta instanceof VipCardActivity);
		accedi(carta, MARIO, "sulcis");
		String schermo = Schermo.testo(carta);
		assertTrue(schermo, schermo.contains("Mario Rossi\n") && schermo.contains("150\n"));
		// After login the pre-login block is hidden and the card shows name and points.
		assertFalse(visibile(carta, R.id.prelogin));
		// Tapping the code area shows the QR layout, which decodes to the card number.
		carta.findViewById(R.id.layoutQrcode).performClick();
		assertTrue(visibile(carta, R.id.qrcodeLayout));
		assertEquals("SUL00000001", codice(carta));
		// E-mail, password and the autenticato flag are saved, which lets later starts log in
		// without input.
		assertEquals(MARIO, pref.getString("email", ""));
		assertEquals("sulcis", pref.getString("password", ""));
		assertEquals("1", pref.getString("autenticato", ""));
	}

	@Test
	public void cartaConCredenzialiAccedeDaSolaEIPuntiSeguonoLaConfig() throws Exception {
		accedi(carta(), MARIO, "sulcis");
		avvia();
		Activity main = segui();
		// Taken before reopening, so the +1 below counts only the card's own automatic login.
		int accessi = cms.richieste("AUTHENTICATION");
		Schermo.differiti();
		Activity carta = dalMenu(main);
		// the user opens the barcode while the card logs in: the login's thread leaves the drawn screen alone
		carta.findViewById(R.id.layoutQrcode).performClick();
		// Advances the main looper 100 ms so the click's UI work runs before the deferred login is
		// released.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Schermo.eseguiDifferiti();
		assertEquals(accessi + 1, cms.richieste("AUTHENTICATION"));
		String schermo = Schermo.testo(carta);
		assertTrue(schermo, schermo.contains("Mario Rossi\n") && schermo.contains("150\n"));
		assertEquals("SUL00000001", codice(carta));

		Schermo.inSequenza();
		// With ACTIVE_POINT_VIPCARD at 0 the card, again logged in from stored credentials, still
		// shows the name and barcode but hides the points block.
		cms.setConfig("ACTIVE_POINT_VIPCARD", "0");
		avvia();
		carta = dalMenu(segui());
		schermo = Schermo.testo(carta);
		assertTrue(schermo, schermo.contains("Mario Rossi\n") && schermo.contains("Barcode\n"));
		assertFalse(visibile(carta, R.id.prelogin));
		assertFalse(visibile(carta, R.id.fedelta));
	}

	@Test
	public void registrazioneConInformativaApreLaCartaConIPuntiDellaConfig() throws Exception {
		// The new card's points come from POINTS_REGISTRATION, shown as 25 below.
		cms.setConfig("POINTS_REGISTRATION", "25");
		Activity carta = carta();
		carta.findViewById(R.id.txt_registrati).performClick();
		Activity reg = segui();
		scrivi(reg, R.id.edit_nome, "Anna");
		scrivi(reg, R.id.edit_cognome, "Serra");
		scrivi(reg, R.id.edit_email, "anna@sulcis.test");
		scrivi(reg, R.id.edit_conferma_mail, "anna@sulcis.test");
		scrivi(reg, R.id.edit_password, "mare");
		reg.findViewById(R.id.btn_registrati).performClick();
		// Submitting valid data opens the privacy dialog first; the account is created only after
		// OK.
		Dialog privacy = ShadowDialog.getLatestDialog();
		assertTrue(privacy.isShowing());
		String testo = Schermo.testo(privacy.findViewById(R.id.container));
		assertTrue(testo, testo.contains("Sulcis tratta i dati"));
		String html = shadowOf((WebView) privacy.findViewById(R.id.testo_privacy)).getLastLoadData().data;
		// The privacy HTML is loaded with a white text attribute.
		assertTrue(html, html.contains("text=\"#FFFFFF\""));
		privacy.findViewById(R.id.btn_ok).performClick();
		Activity nuova = segui();
		// After OK the user exists in cms, and name, e-mail and password are saved in preferences.
		assertEquals("mare", cms.getPassword("anna@sulcis.test"));
		assertEquals("Anna", pref.getString("nome", ""));
		assertEquals("anna@sulcis.test", pref.getString("email", ""));
		assertEquals("mare", pref.getString("password", ""));
		String schermo = Schermo.testo(nuova);
		assertTrue(schermo, schermo.contains("Anna Serra\n") && schermo.contains("25\n"));
	}

	@Test
	public void recuperoPasswordInviaUnaNuovaPassword() throws Exception {
		Activity carta = carta();
		carta.findViewById(R.id.txt_recupera_psw).performClick();
		Activity recupera = segui();
		scrivi(recupera, R.id.edit_email, MARIO);
		// With background work held back the tap sends no CHANGE_PASSWORD request; running it
		// changes the stored password and replaces the login tab with the confirmation box.
		Schermo.differiti();
		recupera.findViewById(R.id.btn_recupera).performClick();
		assertEquals("the tap does not wait for the server", 0, cms.richieste("CHANGE_PASSWORD"));
		Schermo.eseguiDifferiti();
		assertNotEquals("sulcis", cms.getPassword(MARIO));
		assertFalse(visibile(recupera, R.id.tab_login));
		assertEquals("We have e-mailed you a new password\n", Schermo.testo(recupera.findViewById(R.id.box_conferma)));
	}

	@Test
	public void profiloSalvaNomeECognome() throws Exception {
		Activity carta = carta();
		accedi(carta, MARIO, "sulcis");
		carta.findViewById(R.id.options).performClick();
		Activity modifica = segui();
		scrivi(modifica, R.id.modifica_nome, "Marco");
		scrivi(modifica, R.id.modifica_cognome, "Pinna");
		// Saving updates both names in cms and the cached cognome, and closes the edit screen; the
		// card shows the new name only after onResume, called by hand here.
		modifica.findViewById(R.id.btn_modifica).performClick();
		Schermo.idle();
		assertTrue(modifica.isFinishing());
		assertEquals("Marco", cms.getNome(MARIO));
		assertEquals("Pinna", cms.getCognome(MARIO));
		assertEquals("Pinna", pref.getString("cognome", ""));
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(carta);
		assertEquals("Marco Pinna", ((TextView) carta.findViewById(R.id.txt_label_nome)).getText().toString());
	}

	@Test
	public void fotoScattataERitagliataCompareTondaEResta() throws Exception {
		Activity carta = carta();
		accedi(carta, MARIO, "sulcis");
		// Item 1 of the photo dialog starts the camera; the result is saved to Sulcis/foto.jpg,
		// which is then sent to crop.
		carta.findViewById(R.id.fotovipcard).performClick();
		AlertDialog scelta = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(scelta).clickOnItem(1);
		Intent camera = prossimo();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A 120x80 red capture against a 100x100 blue crop: a blue, square photo proves the
		// cropped image is the one shown.
		Bitmap scatto = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		scatto.eraseColor(Color.RED);
		shadowOf(carta).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", scatto));
		File foto = new File(Environment.getExternalStorageDirectory(), "Sulcis/foto.jpg");
		assertTrue(foto.exists());
		Intent crop = prossimo();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(foto.getPath(), crop.getData().getPath());
		Bitmap ritaglio = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		ritaglio.eraseColor(Color.BLUE);
		shadowOf(carta).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", ritaglio));
		assertTondaBlu(carta);
		// After a restart the reopened card must still show the round blue photo.
		avvia();
		assertTondaBlu(dalMenu(segui()));
	}

	/** the photo shown is square, clear at its corners and blue (the crop's colour) at its centre */
	private static void assertTondaBlu(Activity carta) {
		// Pixel (1,1) lies outside the circle inscribed in the square, so alpha 0 there shows the
		// round cut; the centre is checked with thresholds (blue > 200, red < 50) rather than
		// exact values.
		Bitmap b = ((BitmapDrawable) ((ImageView) carta.findViewById(R.id.fotovipcard)).getDrawable()).getBitmap();
		assertEquals(b.getWidth(), b.getHeight());
		assertEquals(0, Color.alpha(b.getPixel(1, 1)));
		int centro = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		assertEquals(255, Color.alpha(centro));
		assertTrue(Integer.toHexString(centro), Color.blue(centro) > 200 && Color.red(centro) < 50);
	}

	@Test
	public void indietroDallaCartaDiBaseAutenticatoRiapreLoSplash() throws Exception {
		// With RICHIESTA_TESSERA_VIP at 1 and the card as the task base, a start opens the card
		// directly.
		primoAvvio(2);
		cms.setConfig("RICHIESTA_TESSERA_VIP", "1");
		compiti(VipCardActivity.class, SplashScreen.class);
		avvia();
		Activity carta = segui();
		assertTrue(carta instanceof VipCardActivity);
		// Not logged in: Back finishes the card and starts nothing.
		carta.onBackPressed();
		assertTrue(carta.isFinishing());
		assertNull(prossimo());

		avvia();
		carta = segui();
		accedi(carta, MARIO, "sulcis");
		// Logged in: Back finishes the card and opens the splash screen.
		carta.onBackPressed();
		assertTrue(carta.isFinishing());
		assertEquals(SplashScreen.class.getName(), prossimo().getComponent().getClassName());

		// With the main activity as task base and the card opened from the menu, Back only
		// finishes.
		compiti(MyMainActivity.class, SplashScreen.class);
		avvia();
		carta = dalMenu(segui());
		carta.onBackPressed();
		assertTrue(carta.isFinishing());
		assertNull(prossimo());
	}

	@Test
	public void accessoERegistrazioneRifiutanoDatiErrati() throws Exception {
		Activity carta = carta();
		// Empty fields warn before any request; a wrong password warns, keeps the login block
		// visible and saves no e-mail.
		accedi(carta, "", "");
		assertEquals("Please fill in the required fields", toast());
		accedi(carta, MARIO, "sbagliata");
		assertEquals("Unknown user or wrong password", toast());
		assertTrue(visibile(carta, R.id.prelogin));
		assertEquals("", pref.getString("email", ""));

		carta.findViewById(R.id.txt_registrati).performClick();
		Activity reg = segui();
		// Each row is name, e-mail, confirmation, password and expected toast: mismatched e-mails,
		// missing name, then a 3-character password against the 4-character minimum.
		String[][] casi = {{"Anna", "anna@sulcis.test", "anna@sulcis.it", "mare", "The e-mails do not match"},
				{"", "anna@sulcis.test", "anna@sulcis.test", "mare", "Please fill in the required fields"},
				{"Anna", "anna@sulcis.test", "anna@sulcis.test", "abc", "The password needs at least 4 characters"}};
		for (String[] c : casi) {
			scrivi(reg, R.id.edit_nome, c[0]);
			scrivi(reg, R.id.edit_cognome, "Serra");
			scrivi(reg, R.id.edit_email, c[1]);
			scrivi(reg, R.id.edit_conferma_mail, c[2]);
			scrivi(reg, R.id.edit_password, c[3]);
			reg.findViewById(R.id.btn_registrati).performClick();
			assertEquals(c[4], toast());
		}
		// None of the invalid cases reached the privacy dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		scrivi(reg, R.id.edit_email, MARIO);
		scrivi(reg, R.id.edit_conferma_mail, MARIO);
		scrivi(reg, R.id.edit_password, "mare");
		reg.findViewById(R.id.btn_registrati).performClick();
		// A taken e-mail passes the local checks and the dialog, is refused by the server and
		// leaves that user's password unchanged.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals("Esiste già un utente con questa email", toast());
		assertEquals("sulcis", cms.getPassword(MARIO));

		// With cms stopped, the confirmed registration shows the no-connection toast and opens
		// nothing.
		cms.stop();
		scrivi(reg, R.id.edit_email, "anna@sulcis.test");
		scrivi(reg, R.id.edit_conferma_mail, "anna@sulcis.test");
		reg.findViewById(R.id.btn_registrati).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals("No internet connection", toast());
		assertNull(prossimo());
	}

	@Test
	public void recuperoEProfiloRifiutanoDatiErrati() throws Exception {
		Activity carta = carta();
		carta.findViewById(R.id.txt_recupera_psw).performClick();
		Activity recupera = segui();
		// Recovery with an empty e-mail warns; an unknown address gets the server's message and
		// keeps the login tab visible.
		recupera.findViewById(R.id.btn_recupera).performClick();
		assertEquals("Please fill in the required fields", toast());
		scrivi(recupera, R.id.edit_email, "nessuno@sulcis.test");
		recupera.findViewById(R.id.btn_recupera).performClick();
		assertEquals("Utente inesistente", toast());
		assertTrue(visibile(recupera, R.id.tab_login));

		accedi(carta, MARIO, "sulcis");
		carta.findViewById(R.id.options).performClick();
		Activity modifica = segui();
		// An empty first name is refused locally: cms keeps the old name and the edit screen stays
		// open.
		scrivi(modifica, R.id.modifica_nome, "");
		modifica.findViewById(R.id.btn_modifica).performClick();
		assertEquals("Please fill in the required fields", toast());
		assertEquals("Mario", cms.getNome(MARIO));
		assertFalse(modifica.isFinishing());

		// With cms stopped, saving the profile and, on the recovery screen opened earlier, asking
		// for a password both show the no-connection toast.
		cms.stop();
		scrivi(modifica, R.id.modifica_nome, "Marco");
		modifica.findViewById(R.id.btn_modifica).performClick();
		assertEquals("No internet connection", toast());
		assertFalse(modifica.isFinishing());
		recupera.findViewById(R.id.btn_recupera).performClick();
		assertEquals("No internet connection", toast());
	}

	/**
	 * One RunningTaskInfo per class, with only baseActivity set, in argument order; setTasks
	 * replaces whatever list was set before.
	 */
	private void compiti(Class<?>... basi) {
		List<ActivityManager.RunningTaskInfo> lista = new ArrayList<>();
		for (Class<?> c : basi) {
			ActivityManager.RunningTaskInfo t = new ActivityManager.RunningTaskInfo();
			t.baseActivity = new ComponentName(app, c);
			lista.add(t);
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(lista);
	}
}
