/*
 * Drives the app through ProvaApp from its launcher entry against the CMS server started for each
 * test. The tests cover first start with the language choice, the list and icon-grid home screens,
 * content pages and their links, the version and VIP card checks at start, device registration or
 * login, and how screens react to a missing network or a silent server. The helpers home, pagina,
 * icona and tocca wrap the repeated steps. Schermo.differiti and eseguiDifferiti hold AsyncTasks
 * back so that the states in between can be checked.
 */
package com.cyrilia.sulcis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrilia.sulcis.ProvaApp;
import com.cyrilia.sulcis.R;
import com.cyrilia.sulcis.Schermo;
import com.cyrilia.sulcis.cms.CmsServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Start, language choice, main navigation. */
public class AvvioTest extends ProvaApp {

	@Test
	public void primoAvvioSceglieLaLinguaEMostraLaHome() throws Exception {
		// Choosing chooser entry 2 must save id_lingua 2 and show the English labels of the main
		// list.
		Activity main = primoAvvio(2);
		assertTrue(main instanceof MyMainActivity);
		assertEquals(2, pref.getInt("id_lingua", 0));
		String schermo = Schermo.testo(main);
		assertTrue(schermo, schermo.contains("Where to stay") && schermo.contains("Excursions"));
		assertEquals(Color.rgb(20, 60, 110), ((ColorDrawable) main.findViewById(R.id.mainview).getBackground()).getColor());

		// A second start, with the language already saved, goes from the splash straight to the
		// main screen with no chooser.
		avvia();
		assertTrue(segui() instanceof MyMainActivity);
	}

	@Test
	public void categoriaAprePiuLivelloContenutoMostraHtmlELink() throws Exception {
		Activity home = home(1);
		// AsyncTasks are held back here. The first eseguiDifferiti runs the category's download;
		// reading the screen then draws the rows, which queue their icon downloads. The second
		// eseguiDifferiti runs those downloads and posts their results.
		Schermo.differiti();
		tocca(home, 1); // "Dove dormire" (120)
		Activity categoria = segui();
		Schermo.eseguiDifferiti();
		String figli = Schermo.testo(categoria);
		// With language 1 the titles are Italian, and only the children of node 120 are listed,
		// not its sibling categories.
		assertTrue(figli, figli.contains("Hotel sul mare") && figli.contains("Agriturismo") && !figli.contains("Escursioni"));
		assertNull("the rows are drawn before their icons arrive", icona(categoria));
		Schermo.eseguiDifferiti();
		assertNotNull(icona(categoria));
		// From here on, tasks again run where they are started, so every later step sees finished
		// results.
		Schermo.inSequenza();

		tocca(home, 2); // "Escursioni" (130)
		Activity contenuto = segui();
		assertTrue(contenuto instanceof ContentViewActivity);
		WebView web = contenuto.findViewById(R.id.webview);
		assertTrue(pagina(contenuto).contains("Visita la miniera di Porto Flavia"));
		// The page HTML carries the interface text color in hex form.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("color:#FFFFFF"));
		String link = "http://localhost/sulcis/escursioni.html";
		// Returning true means the WebView does not load the link itself; instead the app starts
		// an ACTION_VIEW intent for it, which is checked next.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		Intent vista = prossimo();
		assertEquals(Intent.ACTION_VIEW, vista.getAction());
		assertEquals(link, vista.getDataString());
	}

	@Test
	public void grigliaDiIconeMostraLaHomeEApreINodi() throws Exception {
		// Display type "2" makes the splash open HomeActivity with the icon grid instead of the
		// list.
		cms.setTipoVisualizzazione("2");
		Activity home = home(2);
		assertTrue(home instanceof HomeActivity);
		assertEquals(View.VISIBLE, home.findViewById(R.id.schema6).getVisibility());
		assertEquals("Welcome", ((TextView) home.findViewById(R.id.titolo10)).getText().toString());
		assertEquals("Where to stay", ((TextView) home.findViewById(R.id.titolo11)).getText().toString());
		assertEquals("Contacts", ((TextView) home.findViewById(R.id.titolo15)).getText().toString());

		View categoria = home.findViewById(R.id.buttonvalue11);
		// Each grid button carries its node idx as its tag. Button 11 opens the children of
		// category 120, and button 10 opens a content page.
		assertEquals("120", categoria.getTag());
		categoria.performClick();
		String figli = Schermo.testo(segui());
		assertTrue(figli, figli.contains("Seaside hotel") && figli.contains("Farm stay"));
		home.findViewById(R.id.buttonvalue10).performClick();
		assertTrue(pagina(segui()).contains("Welcome to the Sulcis"));
	}

	@Test
	public void versioneVecchiaChiedeLAggiornamento() throws Exception {
		// A minimum version above the app's makes the splash show the update toast, start the
		// store page and finish without opening any other screen.
		cms.setVersioneMinima("2.0");
		pref.edit().putInt("id_lingua", 2).commit();
		Activity splash = avvia();
		assertEquals("È disponibile una nuova versione dell'app: aggiornala per continuare.", ShadowToast.getTextOfLatestToast());
		Intent store = prossimo();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString(), store.getDataString().endsWith("details?id=com.cyrilia.sulcis"));
		assertTrue(splash.isFinishing());
		assertNull(prossimo());
	}

	@Test
	public void cartaVipRichiestaSeNessunoEAutenticato() throws Exception {
		// With RICHIESTA_TESSERA_VIP set to "1", a start without stored email and password goes to
		// VipCardActivity. Once both are stored, it goes to the main screen.
		cms.setConfig("RICHIESTA_TESSERA_VIP", "1");
		pref.edit().putInt("id_lingua", 2).commit();
		avvia();
		assertEquals(VipCardActivity.class.getName(), prossimo().getComponent().getClassName());

		pref.edit().putString("email", "mario.rossi@sulcis.test").putString("password", "sulcis").commit();
		avvia();
		assertEquals(MyMainActivity.class.getName(), prossimo().getComponent().getClassName());
	}

	@Test
	public void registraIlDispositivoOAutenticaLUtente() throws Exception {
		// Without credentials the device registers once, giving one NO_REGISTRATION request. With
		// credentials it authenticates instead, so the count stays at 1. A wrong password leaves
		// autenticato at "0".
		home(2);
		assertEquals("1", pref.getString("registrato", "0"));
		assertEquals(1, cms.richieste("NO_REGISTRATION"));

		pref.edit().putString("email", "mario.rossi@sulcis.test").putString("password", "sulcis").commit();
		home(2);
		assertEquals("1", pref.getString("autenticato", "0"));
		assertEquals(1, cms.richieste("NO_REGISTRATION"));

		pref.edit().putString("password", "sbagliata").commit();
		home(2);
		assertEquals("0", pref.getString("autenticato", "0"));
	}

	@Test
	public void senzaConnessioneUnToccoAvvisaEChiude() throws Exception {
		Activity home = home(1);
		// With no active network the tap only shows the toast and closes the screen; no activity
		// is started.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		tocca(home, 1);
		assertEquals("Nessuna connessione a internet", ShadowToast.getTextOfLatestToast());
		assertTrue(home.isFinishing());
		assertNull(prossimo());
	}

	@Test
	public void serverIrraggiungibileLaSchermataAvvisaESiChiude() throws Exception {
		Activity home = home(1);
		// Here the network is up but the server is stopped. The category screen still opens, gets
		// no reply and closes itself with the toast. The second half checks the icon grid the same
		// way, stopping the server only after the splash has chosen the grid. ShadowToast is reset
		// first so the earlier toast cannot satisfy the assertion.
		cms.stop();
		tocca(home, 1);
		Activity categoria = segui();
		assertEquals("Nessuna connessione a internet", ShadowToast.getTextOfLatestToast());
		assertTrue(categoria.isFinishing());

		cms = CmsServer.start();
		cms.setTipoVisualizzazione("2");
		avvia();
		Intent griglia = prossimo();
		cms.stop();
		ShadowToast.reset();
		Activity icone = apri(HomeActivity.class, griglia);
		assertEquals("Nessuna connessione a internet", ShadowToast.getTextOfLatestToast());
		assertTrue(icone.isFinishing());
	}

	/** A start with language {@code lingua} already chosen: the screen the splash opens. */
	private Activity home(int lingua) throws Exception {
		pref.edit().putInt("id_lingua", lingua).commit();
		avvia();
		return segui();
	}

	/** What a content screen shows once its WebView has loaded the page (the WebView then tells the app's client). */
	private String pagina(Activity contenuto) {
		WebView web = contenuto.findViewById(R.id.webview);
		// Calls the app's client as a WebView does when loading ends, so the screen shows the page
		// before its text is read.
		shadowOf(web).getWebViewClient().onPageFinished(web, "");
		return Schermo.testo(contenuto);
	}

	/** the icon the first row of a list screen shows */
	private static Bitmap icona(Activity lista) {
		ListView righe = lista.findViewById(R.id.listamenu);
		// Row 0 is built fresh, so its ImageView reflects the icone cache at this moment. A row
		// without an icon still holds a BitmapDrawable, but its bitmap is null, which is what the
		// null check expects.
		return ((BitmapDrawable) ((ImageView) righe.getAdapter().getView(0, null, righe).findViewById(R.id.iconlist)).getDrawable()).getBitmap();
	}

	private void tocca(Activity activity, int riga) {
		ListView lista = activity.findViewById(R.id.listamenu);
		// Positions follow the list order, so riga 1 is the second row.
		shadowOf(lista).performItemClick(riga);
	}
}
