/*
 * Shows a password-recovery screen: it colours the layout from the comma-separated RGB strings of
 * the global interface settings, sets localized labels and logs a screen view to the analytics
 * tracker. When the button is pressed, it checks connectivity and posts the entered email with
 * task CHANGE_PASSWORD to the server in a background task. The reply is stored in the field
 * autenticazione, and onPostExecute uses it to choose between a no-connection toast, swapping the
 * login panel for a confirmation panel, and showing the server's message. The rgb field still
 * holds the text colour after onCreate, and it is read again later to colour the confirmation
 * text.
 */
package com.cyrilia.sulcis.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.cyrilia.sulcis.Appidays;
import com.cyrilia.sulcis.Globalsvars;
import com.cyrilia.sulcis.R;
import com.cyrilia.sulcis.pojo.Interfaccia;
import com.cyrilia.sulcis.utility.CommonUtilities;
import com.cyrilia.sulcis.utility.network.ConnectionDetector;
import com.cyrilia.sulcis.utility.network.MyHttpClient;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RecuperaActivity extends UtilActivity {

	LinearLayout login;
	LinearLayout conferma;
	EditText email;
	private String[] rgb;
	String autenticazione;
	private Toast toast;
	private int duration = Toast.LENGTH_LONG;
	private String nome;
	private String cognome;
	private String utente;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.recupera);

		Interfaccia intf = Globalsvars.getinterfaccia();

		// Each colour setting is a string such as "255,128,0" split on commas, and elements 0 to 2
		// become red, green and blue at full alpha. A string with fewer than three numeric parts
		// makes the indexing or parseInt throw here.
		rgb = intf.getVipcardbgcolor().split("[,]");
		LinearLayout ln = (LinearLayout) findViewById(R.id.vwsfondovipcard);

		ln.setBackgroundColor(Color.argb(255, Integer.parseInt(rgb[0]),
				Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));

		// MAIN SEPARATOR

		LinearLayout ln1 = (LinearLayout) findViewById(R.id.vwmainseparator);

		rgb = intf.getTabbarcolor().split("[,]");
		ln1.setBackgroundColor(Color.argb(255, Integer.parseInt(rgb[0]),
				Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));

		// From here rgb keeps the text colour, and onPostExecute reads it later for the
		// confirmation message, so any later reassignment of rgb changes that colour.
		rgb = intf.getVipcardtextcolor().split("[,]");

		final TextView txtmail = (TextView) findViewById(R.id.label_mail);

		txtmail.setTextColor(Color.argb(255, Integer.parseInt(rgb[0]),
				Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));
		final TextView txtrecupera = (TextView) findViewById(R.id.label_recupera);

		txtrecupera.setTextColor(Color.argb(255, Integer.parseInt(rgb[0]),
				Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));

		txtrecupera.setText(Globalsvars.getLanguage().getEtichette()
				.getLbl_recupera_password());

		EditText edit_email = (EditText) findViewById(R.id.edit_email);
		edit_email.setHint(Globalsvars.getLanguage().getEtichette()
				.getLbl_tua_mail());

		SharedPreferences pref = getSharedPreferences("preferenze", Context.MODE_PRIVATE);

		nome = pref.getString("nome", "");
		cognome = pref.getString("cognome", "");

		// This label goes into the analytics screen name and stays "Anonimo" unless both nome and
		// cognome are non-empty; a stored nome with an empty cognome still gives "Anonimo".
		utente = "Anonimo";

		if ((!nome.equals("")) && (!cognome.equals(""))) {
			utente = nome + " " + cognome;
		}

		// The "&cd" screen-name field is cleared and then set before the app view is sent, so the
		// hit carries this screen's label.
		Appidays.getGaTracker().set("&cd", null);
		Appidays.getGaTracker().set("&cd", "L'utente " + utente + " è entrato in RECUPERA PASSWORD");
		Appidays.getGaTracker().send(MapBuilder.createAppView().build());
		
		
		email = (EditText) findViewById(R.id.edit_email);
		final Button recupera = (Button) findViewById(R.id.btn_recupera);
		login = (LinearLayout) findViewById(R.id.tab_login);
		conferma = (LinearLayout) findViewById(R.id.box_conferma);
		// Lets network and disk calls run on the main thread without a StrictMode penalty.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		recupera.setText(Globalsvars.getLanguage().getEtichette().getLbl_vai());

		recupera.setOnClickListener(new View.OnClickListener() {

			private ConnectionDetector cd;
			private boolean isInternetPresent;

			public void onClick(View v) {

				/*****
				 * Controlla la connessione attiva
				 ****/

				cd = new ConnectionDetector(getApplicationContext());

				// Check if Internet present
				isInternetPresent = cd.isConnectingToInternet();
				if (!isInternetPresent) {
					// Internet Connection is not present
					Toast.makeText(getApplicationContext(),
							Globalsvars.getLanguage().getEtichette()
							.getLbl_no_connect(), Toast.LENGTH_LONG).show();

					// Without a connection the activity closes right after the toast.
					finish();

				} else {

					// se ha i campi compilati e la connessione è OK procedo
					if (email != null
							&& (!email.getText().toString().equals(""))) {

						// The address is read on the UI thread at click time and captured as final
						// for the background task.
						final String indirizzo = email.getText().toString();

						// la richiesta al server non blocca lo schermo
						new AsyncTask<Void, Void, Void>() {

							@Override
							protected Void doInBackground(Void... params) {

								MyHttpClient richiesta = new MyHttpClient(Appidays.getHttpClient());

								CommonUtilities cu = new CommonUtilities();

								List<NameValuePair> parametri = new ArrayList<NameValuePair>();
								parametri.add(new BasicNameValuePair("task",
										"CHANGE_PASSWORD"));

								parametri.add(new BasicNameValuePair("email", indirizzo));

								// The response text goes into the field autenticazione, which
								// onPostExecute reads after doInBackground ends. On
								// UnsupportedEncodingException the field keeps whatever value it
								// held before.
								try {
									autenticazione = richiesta.connetti(
											cu.SERVER_URL_BASE, parametri);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}

								Log.d("RISPOSTA AUTENTICAZIONE:", autenticazione);
								return null;
							}

							// This runs on the UI thread, so it can change views. The success test
							// ignores case: a reply containing "ChangePasswordSuccess" anywhere
							// counts as success.
							@Override
							protected void onPostExecute(Void v) {

								// se il recupero password è andato a buon fine

								if (CommonUtilities.senzaConnessione(autenticazione)) {

									Toast.makeText(getApplicationContext(), Globalsvars.getLanguage().getEtichette().getLbl_no_connect(), duration).show();

								} else if (autenticazione.toLowerCase().contains(
										"CHANGEPASSWORDSUCCESS".toLowerCase())) {

									// mostro il messaggio di conferma
									login.setVisibility(View.GONE);

									((TextView) findViewById(R.id.TextView01))
									.setText(Globalsvars.getLanguage()
											.getEtichette()
											.getLbl_msg_recupera_password());

									((TextView) findViewById(R.id.TextView01))
									.setTextColor(Color.argb(
													255,
													Integer.parseInt(rgb[0]),
													Integer.parseInt(rgb[1]),
													Integer.parseInt(rgb[2])));

									// The confirmation box replaces the hidden login tab.
									conferma.setVisibility(View.VISIBLE);

								} else {

									// Any other reply is turned into display text by
									// CommonUtilities.getMessage.
									toast = Toast
											.makeText(getApplicationContext(),CommonUtilities.getMessage(autenticazione), duration);
									toast.show();

								}
							}
						}.execute();

					} else {

						// With an empty email field no request is sent and only this prompt
						// appears.
						toast = Toast
								.makeText(
										getApplicationContext(),
										Globalsvars
										.getLanguage()
										.getEtichette()
										.getLbl_campi_obbligatori(),
										duration);
						toast.show();

					}

				}

			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Each start sends another app view carrying the screen name the tracker last held, which
		// is the one set in onCreate.
		Appidays.getGaTracker().send(MapBuilder.createAppView().build());
	}

}
