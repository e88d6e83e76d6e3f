/*
 * Walks the multi-step booking opened from a content's side menu, where each step is a separate
 * PrenotazioneActivity started for a result. premi clicks a button and, when the resulting intent
 * targets PrenotazioneActivity, starts that step, pushes it on schermi and its intent on
 * richieste; any other intent is only kept in altro. torna pops the top step and hands its result
 * code and intent to the step below, as the system would, so premi and torna calls pair like
 * pushes and pops. The tests check each step's fields, the required-field warning, how Back drops
 * entered values, and the summary mail the last step sends.
 */
package com.cyrilia.sulcis.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cyrilia.sulcis.ProvaApp;
import com.cyrilia.sulcis.R;
import com.cyrilia.sulcis.Schermo;
import com.cyrilia.sulcis.pojo.Nodo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Booking from a content's side menu (content 130 "Excursions", booking 1 of the CMS data). */
public class PrenotazioneTest extends ProvaApp {

	/** The screens opened so far (menu, then the steps) and the intents that opened the next one. */
	private final List<Activity> schermi = new ArrayList<Activity>();
	/**
	 * richieste holds one intent for each screen in schermi except the first (the menu); torna
	 * removes from both at once so they stay aligned.
	 */
	private final List<Intent> richieste = new ArrayList<Intent>();
	/**
	 * The last intent premi saw, null when the click started nothing; after the final step it
	 * holds the mail intent.
	 */
	private Intent altro;

	/** First start in English, that content from the main list, its menu button: the MenuActivity. */
	private Activity menu(String contenuto) throws Exception {
		Activity main = primoAvvio(2);
		ListView lista = (ListView) main.findViewById(R.id.listamenu);
		// The loop does not stop at the first match, so every row with that title gets a click.
		for (int i = 0; i < lista.getCount(); i++) {
			if (contenuto.equals(((Nodo) lista.getItemAtPosition(i)).getTitolo())) {
				lista.performItemClick(null, i, i);
			}
		}
		// segui() gives the content screen, whose R.id.button opens the menu that becomes the base
		// element of schermi.
		segui().findViewById(R.id.button).performClick();
		Activity menu = segui();
		schermi.add(menu);
		return menu;
	}

	/** Presses a button; returns the step it opens, or null (then {@code altro} is what it started, if anything). */
	private Activity premi(Activity a, int id) {
		a.findViewById(id).performClick();
		altro = prossimo();
		// No intent, an intent without a component (such as a chooser) or one for another activity
		// all return null without starting anything, leaving the caller to inspect altro.
		if (altro == null || altro.getComponent() == null || !PrenotazioneActivity.class.getName().equals(altro.getComponent().getClassName())) {
			return null;
		}
		richieste.add(altro);
		Activity passo = apri(PrenotazioneActivity.class, altro);
		schermi.add(passo);
		return passo;
	}

	/** The last screen has closed: the one that opened it gets its result, as the phone gives it. */
	private Activity torna() {
		// Needs at least two screens: figlio is popped and padre is the one now on top; the
		// assertion fails if the step did not finish itself.
		Activity figlio = schermi.remove(schermi.size() - 1);
		Activity padre = schermi.get(schermi.size() - 1);
		assertTrue(figlio.isFinishing());
		// The intent paired with the popped step is passed back as the request, so the parent
		// matches it with the start it made; idle then runs what the result handling scheduled.
		shadowOf(padre).receiveResult(richieste.remove(richieste.size() - 1), shadowOf(figlio).getResultCode(), shadowOf(figlio).getResultIntent());
		Schermo.idle();
		return padre;
	}

	/** Types the texts into a step's fields, in order. */
	private static void scrivi(Activity a, String... testi) {
		// Only EditText children of tipoLayout count, in layout order, so testi needs at least one
		// entry per EditText or indexing throws; labels and other views are skipped.
		ViewGroup c = (ViewGroup) a.findViewById(R.id.tipoLayout);
		for (int i = 0, t = 0; i < c.getChildCount(); i++) {
			if (c.getChildAt(i) instanceof EditText) {
				((EditText) c.getChildAt(i)).setText(testi[t++]);
			}
		}
	}

	/**
	 * The month is Calendar's 0-based value and only the hour is kept: 15 July 2025 at 18:05 gives
	 * "2025-6-15 18", the same form the test builds from the pickers.
	 */
	private static String giorno(Calendar c) {
		return c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + "-" + c.get(Calendar.DAY_OF_MONTH) + " " + c.get(Calendar.HOUR_OF_DAY);
	}

	@SuppressWarnings("unchecked")
	private static <T> T figlio(Activity a, int indice) {
		return (T) ((ViewGroup) a.findViewById(R.id.tipoLayout)).getChildAt(indice);
	}

	private Activity primoPasso() throws Exception {
		return premi(menu("Excursions"), R.id.prenotabutton);
	}

	@Test
	public void ilMenuMostraLaPrenotazioneEApreIlPrimoPasso() throws Exception {
		Activity menu = menu("Excursions");
		assertEquals("Book an excursion", ((TextView) menu.findViewById(R.id.titoloprenotazione)).getText().toString());
		assertEquals("Book", ((TextView) menu.findViewById(R.id.prenotabutton)).getText().toString());
		// With background work held back, the tap alone makes no "prenotazione" request;
		// eseguiDifferiti runs it, after which prossimo() yields the step's intent.
		Schermo.differiti();
		menu.findViewById(R.id.prenotabutton).performClick();
		assertEquals("the tap does not wait for the server", 0, cms.richieste("prenotazione"));
		Schermo.eseguiDifferiti();
		Activity passo = apri(PrenotazioneActivity.class, prossimo());
		assertEquals("Book an excursion", ((TextView) passo.findViewById(R.id.titolo_marker)).getText().toString());
		TextView titolo = (TextView) passo.findViewById(R.id.titolo);
		assertEquals("Scegli le escursioni", titolo.getText().toString());
		assertEquals(Color.WHITE, titolo.getCurrentTextColor());
		// The step's title text is white and tipoLayout's background is read as a ColorDrawable.
		assertEquals(Color.rgb(30, 90, 150), ((ColorDrawable) passo.findViewById(R.id.tipoLayout).getBackground()).getColor());
	}

	@Test
	public void ogniPassoMostraISuoiCampiEIndietroDimenticaIValori() throws Exception {
		Activity p1 = primoPasso();
		ListView scelte = (ListView) p1.findViewById(R.id.list);
		// Multiple choice, so several options can be checked on the first step.
		assertEquals(ListView.CHOICE_MODE_MULTIPLE, scelte.getChoiceMode());
		String schermo = Schermo.testo(p1);
		assertTrue(schermo, schermo.contains("Porto Flavia\nSant'Antioco\nMiniera di Serbariu\nBack\nNext"));
		scelte.setItemChecked(0, true);
		scelte.setItemChecked(1, true);
		// Forward then Back: torna must return p1; then option 0 is unchecked, so only
		// Sant'Antioco stays selected, as the final summary confirms.
		premi(premi(p1, R.id.avanti), R.id.indietro);
		assertEquals(p1, torna());
		scelte.setItemChecked(0, false);

		Activity p2 = premi(p1, R.id.avanti);
		schermo = Schermo.testo(p2);
		assertTrue(schermo, schermo.contains("I tuoi dati\nNote\nNumero di persone * \nE-mail"));
		// Child 7 of tipoLayout is the people-count field, which takes numbers only.
		assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) figlio(p2, 7)).getInputType());
		// The three EditTexts are notes, people and e-mail, in that order; only people is filled,
		// with 2, a value the coming Back discards.
		scrivi(p2, "", "2", "");

		// prima and dopo bracket the opening of step 3, so the check passes even if the hour turns
		// while it opens; the pickers default to the current date and hour.
		String prima = giorno(Calendar.getInstance());
		Activity p3 = premi(p2, R.id.avanti);
		String dopo = giorno(Calendar.getInstance());
		DatePicker data = figlio(p3, 5);
		DatePicker rientro = figlio(p3, 7);
		String mostrato = data.getYear() + "-" + data.getMonth() + "-" + data.getDayOfMonth() + " " + ((TimePicker) figlio(p3, 8)).getHour();
		assertTrue(mostrato + " / " + dopo, mostrato.equals(prima) || mostrato.equals(dopo));
		// The return date picker (child 7) defaults to the same day as the date picker.
		assertEquals(mostrato.split(" ")[0], rientro.getYear() + "-" + rientro.getMonth() + "-" + rientro.getDayOfMonth());
		schermo = Schermo.testo(p3);
		assertTrue(schermo, schermo.contains("Quando\nData\n") && schermo.contains("Rientro\n"));

		// Back from step 3, then step 2 is refilled with 3 people; the summary must carry 3, not
		// the 2 typed before.
		premi(p3, R.id.indietro);
		assertEquals(p2, torna());
		scrivi(p2, "", "3", "");
		p3 = premi(p2, R.id.avanti);
		Activity p4 = premi(p3, R.id.avanti);
		schermo = Schermo.testo(p4);
		assertTrue(schermo, schermo.contains("Nome e cognome"));
		((EditText) p4.findViewById(R.id.nome)).setText("Anna");
		((EditText) p4.findViewById(R.id.cognome)).setText("Serra");
		premi(p4, R.id.avanti);
		// altro is now the mail intent from the last step: the body lists checked options and
		// filled fields as "name - value", and leaves out the unchecked Porto Flavia.
		String corpo = altro.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(corpo, corpo.contains("Sant'Antioco - selezionato\nNumero di persone - 3\nData - "));
		assertFalse(corpo, corpo.contains("persone - 2") || corpo.contains("Porto Flavia"));
	}

	@Test
	public void lUltimoAvantiMandaIlRiepilogoPerMailEChiudeLaPrenotazione() throws Exception {
		Activity p1 = primoPasso();
		((ListView) p1.findViewById(R.id.list)).setItemChecked(0, true);
		((ListView) p1.findViewById(R.id.list)).setItemChecked(2, true);
		Activity p2 = premi(p1, R.id.avanti);
		scrivi(p2, "Vista mare", "4", "anna@sulcis.test");
		Activity p3 = premi(p2, R.id.avanti);
		((DatePicker) figlio(p3, 5)).updateDate(2025, 6, 15);
		((DatePicker) figlio(p3, 7)).updateDate(2025, 6, 16);
		((TimePicker) figlio(p3, 8)).setHour(18);
		((TimePicker) figlio(p3, 8)).setMinute(5);
		Activity p4 = premi(p3, R.id.avanti);
		((EditText) p4.findViewById(R.id.nome)).setText("Anna");
		((EditText) p4.findViewById(R.id.cognome)).setText("Serra");
		// The last Next opens no further step, so premi returns null and altro keeps the mail
		// intent.
		assertNull(premi(p4, R.id.avanti));

		Intent mail = altro;
		// The mail is aimed at a fixed app package, with the booking's recipient and a subject
		// made of the app name plus the booking title.
		assertEquals("com.google.android.gm", mail.getComponent().getPackageName());
		assertArrayEquals(new String[] {"prenotazioni@sulcisturismo.it"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(app.getString(R.string.appName) + " Prenotazione Book an excursion", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// Worked format: picker month 6 is shown as 7 (15-7-2025), Data has only the date while
		// Rientro adds the 18:05 set on child 8, and notes, people and e-mail follow the selected
		// options in field order.
		assertEquals("Anna Serra\nRiepilogo:\nPorto Flavia - selezionato\nMiniera di Serbariu - selezionato\n"
				+ "Note - Vista mare\nNumero di persone - 4\nE-mail - anna@sulcis.test\n"
				+ "Data - 15-7-2025\nRientro - 16-7-2025 18:05\n", mail.getStringExtra(Intent.EXTRA_TEXT));

		// Pops every step back to the menu; the menu itself must then be finishing once the
		// results reach it.
		while (schermi.size() > 1) {
			torna();
		}
		assertTrue(schermi.get(0).isFinishing());
	}

	@Test
	public void passoVuotoTrePickerDopoDataEOraListaDopoIPassiESenzaGmail() throws Exception {
		// Next on the first "Beaches" step works with nothing filled, so that step has no required
		// field; its second step has date, time, date and time pickers at children 5, 6, 8 and 10.
		Activity p1 = premi(menu("Beaches"), R.id.prenotabutton);
		premi(premi(p1, R.id.avanti), R.id.indietro);
		assertEquals(p1, torna());
		Activity p2 = premi(p1, R.id.avanti);
		assertEquals("Quando", ((TextView) p2.findViewById(R.id.titolo)).getText().toString());
		((DatePicker) figlio(p2, 5)).updateDate(2025, 7, 1);
		((TimePicker) figlio(p2, 6)).setHour(9);
		((TimePicker) figlio(p2, 6)).setMinute(30);
		((DatePicker) figlio(p2, 8)).updateDate(2025, 7, 8);
		((TimePicker) figlio(p2, 10)).setHour(17);
		((TimePicker) figlio(p2, 10)).setMinute(0);
		Activity p3 = premi(p2, R.id.avanti);
		// The list on step 3 needs a choice: Next without one warns and starts nothing.
		assertNull(premi(p3, R.id.avanti));
		assertEquals("Please fill in the required fields", ShadowToast.getTextOfLatestToast());
		((ListView) p3.findViewById(R.id.list)).setItemChecked(0, true);
		Activity p4 = premi(p3, R.id.avanti);
		((EditText) p4.findViewById(R.id.nome)).setText("Anna");
		((EditText) p4.findViewById(R.id.cognome)).setText("Serra");

		// no Gmail on this phone: the summary goes to the mail app the user picks
		shadowOf(app).checkActivities(true);
		// With checkActivities on, a started intent needs a registered activity; only the system
		// chooser is registered, for ACTION_CHOOSER with the default category, so the summary goes
		// out through the chooser.
		ComponentName scelta = new ComponentName("android", "com.android.internal.app.ChooserActivity");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(scelta);
		IntentFilter filtro = new IntentFilter(Intent.ACTION_CHOOSER);
		filtro.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(scelta, filtro);
		assertNull(premi(p4, R.id.avanti));
		assertEquals(Intent.ACTION_CHOOSER, altro.getAction());
		// The chooser wraps an ACTION_SENDTO mailto: intent; Arrivo carries the first time
		// picker's 9:30 and Ora di partenza the second picker's 17:00.
		Intent mail = altro.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
		assertArrayEquals(new String[] {"spiagge@sulcisturismo.it"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Anna Serra\nRiepilogo:\nArrivo - 1-8-2025 9:30\nPartenza - 8-8-2025\nOra di partenza - 17:00\nPrima fila - selezionato\n",
				mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void senzaICampiObbligatoriAvantiAvvisaEResta() throws Exception {
		// Each failed Next must show this toast, start nothing and leave the step open.
		String avviso = "Please fill in the required fields";
		Activity p1 = primoPasso();
		assertNull(premi(p1, R.id.avanti));
		assertEquals(avviso, ShadowToast.getTextOfLatestToast());
		assertFalse(p1.isFinishing());

		((ListView) p1.findViewById(R.id.list)).setItemChecked(0, true);
		Activity p2 = premi(p1, R.id.avanti);
		// Reset before each check so an earlier toast cannot satisfy the next assertion.
		ShadowToast.reset();
		scrivi(p2, "Vista mare", "", "");
		assertNull(premi(p2, R.id.avanti));
		assertEquals(avviso, ShadowToast.getTextOfLatestToast());

		scrivi(p2, "", "2", "");
		// Step 3 is passed on its defaults; the pickers need no input.
		Activity p4 = premi(premi(p2, R.id.avanti), R.id.avanti);
		ShadowToast.reset();
		((EditText) p4.findViewById(R.id.cognome)).setText("Serra");
		assertNull(premi(p4, R.id.avanti));
		// altro null: the missing first name stops the mail intent from being built at all.
		assertNull(altro);
		assertEquals(avviso, ShadowToast.getTextOfLatestToast());
		assertFalse(p4.isFinishing());
	}
}
