/*
 * Checks the side menu MenuActivity and the screens it opens, starting from a list or content
 * screen reached through ProvaApp.primoAvvio. The tests cover which buttons show and are enabled,
 * the gallery, the video and audio players, the map, client information, sharing, QR scanning, the
 * language change and the return home. ListCustomActivity and AreaUtentiActivity are also opened
 * on their own. The menu helper keeps the intent that opened the menu in richiestaMenu, so a test
 * can pass the menu's result back to the screen below with receiveResult.
 */
package com.cyrilia.sulcis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.cyrilia.sulcis.ProvaApp;
import com.cyrilia.sulcis.R;
import com.cyrilia.sulcis.Schermo;
import com.cyrilia.sulcis.pojo.Nodo;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** The side menu and the screens it opens. */
public class MenuTest extends ProvaApp {

	/** the intent that opened the last menu, to hand its result back to the screen below */
	private Intent richiestaMenu;

	@Test
	public void ilMenuSiApreDallaListaEDalContenutoConIBottoniGiusti() throws Exception {
		// ACTIVE_CARD "0" is expected to hide the VIP card button.
		cms.setConfig("ACTIVE_CARD", "0");
		Activity main = primoAvvio(2);
		Activity menu = menu(main);
		String schermo = Schermo.testo(menu);
		assertTrue(schermo, schermo.contains("Information") && schermo.contains("Share") && schermo.contains("Scan QR") && schermo.contains("Language"));
		// The menu opened from the main list has the general buttons but no gallery label;
		// content-specific entries appear only when the menu is opened from a content screen.
		assertFalse(schermo, schermo.contains("Pictures"));
		assertEquals(View.GONE, menu.findViewById(R.id.btnVipCard).getVisibility());
		// The menu's own menu button closes it.
		menu.findViewById(R.id.menubutton).performClick();
		assertTrue(menu.isFinishing());

		menu = menu(contenuto(main, "Excursions"));
		assertTrue(Schermo.testo(menu).contains("Book an excursion"));
		// The order follows abilitati: gallery, video, map, audio. Excursions has all four kinds
		// of media, Events only pictures.
		assertEquals("[true, true, true, true]", abilitati(menu));

		// No button is pressed here: the next started activity is already MenuActivity, so the
		// Events content screen opens the menu by itself.
		contenuto(main, "Events");
		menu = segui();
		assertTrue(menu instanceof MenuActivity);
		assertEquals("[true, false, false, false]", abilitati(menu));
	}

	@Test
	public void laGalleriaMostraLeImmaginiAffiancate() throws Exception {
		Activity menu = menu(contenuto(primoAvvio(2), "Excursions"));
		menu.findViewById(R.id.buttoncontent1).performClick();
		Activity galleria = segui();
		// The gallery holds a scrolling view, whose first child holds one ImageView per image,
		// side by side.
		ViewGroup scorrimento = (ViewGroup) ((ViewGroup) galleria.findViewById(R.id.lyimageview)).getChildAt(0);
		ViewGroup immagini = (ViewGroup) scorrimento.getChildAt(0);
		assertEquals(3, immagini.getChildCount());
		for (int i = 0; i < 3; i++) {
			Bitmap bm = ((BitmapDrawable) ((ImageView) immagini.getChildAt(i)).getDrawable()).getBitmap();
			assertEquals(460, bm.getWidth());
		}
	}

	@Test
	public void videoEAudioSiElencanoESiRiproducono() throws Exception {
		Activity menu = menu(contenuto(primoAvvio(2), "Excursions"));
		menu.findViewById(R.id.buttoncontent5).performClick();
		Activity video = segui();
		String schermo = Schermo.testo(video);
		assertTrue(schermo, schermo.contains("Porto Flavia from the sea") && schermo.contains("The mines"));
		// Tapping row 1 plays the second item's URL.
		shadowOf((ListView) video.findViewById(R.id.player)).performItemClick(1);
		ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.vwvideo));
		assertEquals("http://localhost/media/miniere.mp4", player.getVideoURIString());
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
		video.findViewById(R.id.pausa).performClick();
		assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
		video.findViewById(R.id.start).performClick();
		((VideoView) video.findViewById(R.id.vwvideo)).seekTo(5000);
		video.findViewById(R.id.stop).performClick();
		assertFalse(((VideoView) video.findViewById(R.id.vwvideo)).isPlaying());
		assertEquals(0, ((VideoView) video.findViewById(R.id.vwvideo)).getCurrentPosition());

		menu.findViewById(R.id.buttoncontent2).performClick();
		Activity audio = segui();
		// The audio list shows a single item.
		assertEquals("Audio guide\n", Schermo.testo(audio.findViewById(R.id.player)));
		shadowOf((ListView) audio.findViewById(R.id.player)).performItemClick(0);
		assertEquals("http://localhost/media/guida.mp3", shadowOf((VideoView) audio.findViewById(R.id.vwvideo)).getVideoURIString());
	}

	@Test
	public void laMappaMostraIPuntiECambiaTipo() throws Exception {
		Activity menu = menu(contenuto(primoAvvio(2), "Excursions"));
		menu.findViewById(R.id.buttoncontent3).performClick();
		Activity mappa = segui();
		GoogleMap map = ((MapView) mappa.findViewById(R.id.mapview)).getMap();
		// Markers keep the order the CMS sends the points in; the longitude check allows 0.001 of
		// error.
		assertEquals(2, map.getMarkers().size());
		assertEquals("Porto Flavia", map.getMarkers().get(0).getTitle());
		assertEquals(8.402, map.getMarkers().get(1).getPosition().longitude, 0.001);
		// The testo helper ends each label with a newline, so the three labels compare as one
		// string.
		assertEquals("Road\nHybrid\nSatellite\n", testo(mappa, R.id.btn_normale) + testo(mappa, R.id.btn_ibrida) + testo(mappa, R.id.btn_maptype));
		mappa.findViewById(R.id.btn_ibrida).performClick();
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
		// btn_maptype selects satellite and btn_normale selects road.
		mappa.findViewById(R.id.btn_maptype).performClick();
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
		mappa.findViewById(R.id.btn_normale).performClick();
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
	}

	@Test
	public void leInformazioniMostranoIlClienteNeiColori() throws Exception {
		Activity main = primoAvvio(2);
		Schermo.differiti();
		Activity menu = menu(main);
		// No "cliente" request has been made while tasks are held, so the menu fetches the client
		// data in the background after it is shown. The data is there after eseguiDifferiti.
		assertEquals("the menu opens without waiting for the client's data", 0, cms.richieste("cliente"));
		Schermo.eseguiDifferiti();
		menu.findViewById(R.id.btn_info).performClick();
		Activity info = segui();
		String schermo = Schermo.testo(info);
		assertTrue(schermo, schermo.contains("Sulcis Turismo s.r.l.") && schermo.contains("Via Roma 1, Carbonia. L'app ufficiale"));
		assertEquals(Color.WHITE, ((TextView) info.findViewById(R.id.corpo)).getCurrentTextColor());
		assertEquals(Color.rgb(20, 60, 110), ((GradientDrawable) info.findViewById(R.id.popup).getBackground()).getColor().getDefaultColor());
		assertEquals(Color.rgb(10, 40, 80), ((GradientDrawable) info.findViewById(R.id.chiudi).getBackground()).getColor().getDefaultColor());
		info.findViewById(R.id.chiudi).performClick();
		assertTrue(info.isFinishing());
	}

	@Test
	public void condividiApreLaSceltaConIlTestoDelCliente() throws Exception {
		Activity menu = menu(primoAvvio(2));
		menu.findViewById(R.id.btnShare).performClick();
		Intent scelta = prossimo();
		assertEquals(Intent.ACTION_CHOOSER, scelta.getAction());
		// The chooser wraps a plain-text ACTION_SEND whose text ends with the store link and whose
		// subject is the client name from the CMS.
		Intent invio = scelta.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, invio.getAction());
		assertEquals("text/plain", invio.getType());
		assertTrue(invio.getStringExtra(Intent.EXTRA_TEXT).startsWith("Scopri il Sulcis"));
		assertTrue(invio.getStringExtra(Intent.EXTRA_TEXT).endsWith("market://details?id=com.cyrilia.sulcis"));
		assertEquals("Sulcis Turismo s.r.l.", invio.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void ilQrCodeApreIlNodoScansionato() throws Exception {
		Activity main = primoAvvio(2);
		// A scanned link with nodo=120 makes the menu return that node. Passing the result back to
		// the main screen shows 120's children on that same screen.
		Activity menu = scansiona(menu(main), "http://www.appidays.it/qr?nodo=120");
		shadowOf(main).receiveResult(richiestaMenu, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		assertTrue(Schermo.testo(main).contains("Seaside hotel"));

		Activity contenuto = contenuto(main, "Farm stay");
		// From a content screen the same result makes that screen open a new list screen instead.
		menu = scansiona(menu(contenuto), "http://www.appidays.it/qr?nodo=120");
		shadowOf(contenuto).receiveResult(richiestaMenu, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		Activity lista = segui();
		assertTrue(Schermo.testo(lista).contains("Seaside hotel"));

		// A link of another form closes the menu with no result intent.
		menu = scansiona(menu(lista), "http://www.example.com/?nodo=120");
		assertTrue(menu.isFinishing());
		assertNull(shadowOf(menu).getResultIntent());
	}

	@Test
	public void laLinguaSceltaDalMenuRicaricaIlContenuto() throws Exception {
		Activity contenuto = contenuto(primoAvvio(2), "Excursions");
		Activity menu = menu(contenuto);
		menu.findViewById(R.id.btnLanguage).performClick();
		Intent richiesta = prossimo();
		Activity scelta = apri(LanguageActivity.class, richiesta);
		((Spinner) scelta.findViewById(R.id.language)).setSelection(1);
		Schermo.idle();
		// Choosing entry 1 from the menu saves id_lingua 1, sets id_lingua_changed to 1 and
		// finishes the menu.
		shadowOf(menu).receiveResult(richiesta, shadowOf(scelta).getResultCode(), shadowOf(scelta).getResultIntent());
		assertTrue(menu.isFinishing());
		assertEquals(1, pref.getInt("id_lingua", 0));
		assertEquals(1, pref.getInt("id_lingua_changed", 0));

		// Pausing and resuming stands for returning to the content screen. On resume it reloads
		// the page in the new language and resets id_lingua_changed to 0.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(contenuto);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(contenuto);
		Schermo.idle();
		assertTrue(shadowOf((WebView) contenuto.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("Escursioni nel Sulcis"));
		assertEquals(0, pref.getInt("id_lingua_changed", 1));
		// A menu opened afterwards shows Italian labels.
		assertTrue(Schermo.testo(menu(contenuto)).contains("Informazioni"));
	}

	@Test
	public void homeTornaAllAvvio() throws Exception {
		Activity menu = menu(contenuto(primoAvvio(2), "Excursions"));
		// buttoncontent4 starts SplashScreen with inizio "no" and FLAG_ACTIVITY_CLEAR_TOP, which
		// clears the screens above it. The splash then opens the main list without the chooser.
		menu.findViewById(R.id.buttoncontent4).performClick();
		assertTrue(menu.isFinishing());
		Intent home = prossimo();
		assertEquals(SplashScreen.class.getName(), home.getComponent().getClassName());
		assertEquals("no", home.getStringExtra("inizio"));
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		apri(SplashScreen.class, home);
		Activity main = segui();
		assertTrue(main instanceof MyMainActivity);
		assertTrue(Schermo.testo(main).contains("Where to stay"));
	}

	@Test
	public void listaConIconeRestituisceLaSceltaEAreaUtentiSiApre() throws Exception {
		// The two extras are parallel lists, one entry per row: the labels in options and the
		// drawable ids in icons.
		Intent intent = new Intent(app, ListCustomActivity.class);
		intent.putStringArrayListExtra("options", new ArrayList<String>(Arrays.asList("Foto", "Video")));
		intent.putIntegerArrayListExtra("icons", new ArrayList<Integer>(Arrays.asList(R.drawable.iconeappidaysmenu_08, R.drawable.iconeappidaysmenu_09)));
		ListCustomActivity lista = apri(ListCustomActivity.class, intent);
		assertEquals("Foto\nVideo\n", Schermo.testo(lista.getListView()));
		View riga = lista.getListView().getAdapter().getView(1, null, lista.getListView());
		assertEquals(R.drawable.iconeappidaysmenu_09, shadowOf(((ImageView) riga.findViewById(R.id.option_icon)).getDrawable()).getCreatedFromResId());
		shadowOf(lista.getListView()).performItemClick(1);
		assertEquals(Activity.RESULT_OK, shadowOf(lista).getResultCode());
		// A tap returns RESULT_OK with the row index under "selected" and finishes the list.
		assertEquals(1, shadowOf(lista).getResultIntent().getIntExtra("selected", -1));
		assertTrue(lista.isFinishing());

		AreaUtentiActivity area = apri(AreaUtentiActivity.class, new Intent(app, AreaUtentiActivity.class));
		// AreaUtentiActivity is expected to set exactly one content view.
		assertEquals(1, ((ViewGroup) area.findViewById(android.R.id.content)).getChildCount());
	}

	@Test
	public void senzaConnessioneIlMenuAvvisaESiChiude() throws Exception {
		Activity menu = menu(contenuto(primoAvvio(2), "Excursions"));
		// The network is removed only after the menu is open. A media button then shows the toast
		// in English (language 2) and closes the menu without starting anything.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		menu.findViewById(R.id.buttoncontent1).performClick();
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
		assertTrue(menu.isFinishing());
		assertNull(prossimo());
	}

	/** presses the screen's menu button and opens the menu it starts */
	private Activity menu(Activity schermo) throws Exception {
		// R.id.button is the menu button on both list and content screens.
		schermo.findViewById(R.id.button).performClick();
		// Kept so a test can pass the menu's result back to the screen that opened it.
		richiestaMenu = prossimo();
		return apri(MenuActivity.class, richiestaMenu);
	}

	/** chooses the list row with that title and opens the content it starts */
	private Activity contenuto(Activity lista, String titolo) throws Exception {
		ListView ls = (ListView) lista.findViewById(R.id.listamenu);
		for (int i = 0; i < ls.getAdapter().getCount(); i++) {
			// Matches on the adapter's Nodo titles, which are in the chosen language, e.g.
			// "Excursions" for language 2.
			if (titolo.equals(((Nodo) ls.getAdapter().getItem(i)).getTitolo())) {
				shadowOf(ls).performItemClick(i);
			}
		}
		return segui();
	}

	/** the menu's QR button: the scanner (another app) answers the given text */
	private Activity scansiona(Activity menu, String letto) {
		menu.findViewById(R.id.btnQrCode).performClick();
		Intent scanner = prossimo();
		// The scanner is another app, found by its action. Its answer is simulated as RESULT_OK
		// with the text under SCAN_RESULT.
		assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
		shadowOf(menu).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", letto));
		return menu;
	}

	private static String abilitati(Activity menu) {
		// Order: gallery, video, map, audio, matching the buttons the gallery, video, map and
		// audio tests press.
		int[] id = {R.id.buttoncontent1, R.id.buttoncontent5, R.id.buttoncontent3, R.id.buttoncontent2};
		boolean[] b = new boolean[4];
		for (int i = 0; i < 4; i++) {
			b[i] = menu.findViewById(id[i]).isEnabled();
		}
		// Gives a string such as "[true, false, false, false]" that tests compare in one
		// assertion.
		return Arrays.toString(b);
	}

	private static String testo(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText() + "\n";
	}
}
