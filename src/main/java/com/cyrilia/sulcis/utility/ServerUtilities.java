package com.cyrilia.sulcis.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cyrilia.sulcis.Appidays;
import com.cyrilia.sulcis.activity.LanguageActivity;
import com.cyrilia.sulcis.pojo.Language;
import com.cyrilia.sulcis.utility.network.MyHttpClient;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Richieste al server per le lingue dell'applicazione
 */
public class ServerUtilities {

	/**
	 * 	Scarica dal server l'elenco delle lingue con le relative etichette
	 * @return elenco delle lingue (vuoto se il server non risponde)
	 */
	public static ArrayList<Language> getLanguages() {
		CommonUtilities cu = new CommonUtilities();
		MyHttpClient richiesta = new MyHttpClient(Appidays.getHttpClient());
		String risposta = null;
		try {
			risposta = richiesta.connetti(cu.URL_LINGUE, new ArrayList<NameValuePair>());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// With no answer the list is empty, never null.
		if (risposta == null) {
			return new ArrayList<Language>();
		}
		return new ConfigParser().getLanguage(risposta);
	}

	/**
	 * 	Lingua scelta dall'utente: la preferenza id_lingua vale l'id della lingua
	 * 	(0 = non ancora scelta: si usa la lingua predefinita o la prima)
	 */
	public static Language getLabel(SharedPreferences pref) {
		ArrayList<Language> lingue = getLanguages();
		int id_lingua = pref.getInt("id_lingua", 0);
		Language predefinita = null;
		for (Language lingua : lingue) {
			if (id_lingua != 0 && lingua.getId_lingua() == id_lingua) {
				return lingua;
			}
			if (predefinita == null && lingua.getIs_predefinita() == 1) {
				predefinita = lingua;
			}
		}
		if (predefinita == null && !lingue.isEmpty()) {
			predefinita = lingue.get(0);
		}
		return predefinita;
	}

	/**
	 * 	Apre la scelta della lingua; il risultato torna all'activity con requestCode
	 */
	public static void showLanguageScreen(ArrayList<Language> lingue, Context context, int requestCode) {
		// Labels keep the list's order, so the index the chooser returns is an index into lingue.
		ArrayList<String> nomi = new ArrayList<String>();
		for (Language lingua : lingue) {
			nomi.add(lingua.getEtichetta());
		}
		Intent intent = new Intent(context, LanguageActivity.class);
		intent.putStringArrayListExtra("options", nomi);
		intent.putExtra("inizio", "1");
		((Activity) context).startActivityForResult(intent, requestCode);
	}
}
