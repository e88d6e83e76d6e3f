/*
 * Lets the user edit the first and last name kept in the "preferenze" shared preferences and sends
 * the change to the server. onCreate colours the screen from the Globalsvars interface settings,
 * fills the two fields from the stored names, logs the screen view and wires up the save button.
 * The button checks both fields and the connection, then runs RichiestaServer, which posts the
 * names with the device uuid in the background. Its onPostExecute reads the reply from the
 * autenticazione field and, on success, writes the names back into the preferences and closes the
 * activity.
 */
package com.cyrilia.sulcis.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.Fields;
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

/**
 * Activity per la modifica di nome e cognome del profilo.
 *
 */
public class ModificaActivity extends UtilActivity {

    // ---------------------------------------------------------------------------------------------
    // VARIABILI
    // ---------------------------------------------------------------------------------------------

    EditText e_nome, e_cognome;

    private int coloretesto;


    String token;

    String autenticazione;

    private String utente;

    SharedPreferences pref;




    // ---------------------------------------------------------------------------------------------
    // PROCEDURE
    // ---------------------------------------------------------------------------------------------

    /*
    eventi e impostazioni iniziali
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.modifica);
        pref = getSharedPreferences("preferenze", Context.MODE_PRIVATE);


        // *****************************************************************************************
        // GESTIONE DELLO STILE DELLA PAGINA
        // *****************************************************************************************

        Interfaccia intf = Globalsvars.getinterfaccia();
        // Colour settings are "R,G,B" strings, and each must split into at least three integers or
        // parseInt or the array index throws here; for example "10,20,30" gives Color.argb(255,
        // 10, 20, 30).
        String[] rgb = intf.getVipcardbgcolor().split("[,]");

        LinearLayout ln = (LinearLayout) findViewById(R.id.vwsfondovipcard);
        ln.setBackgroundColor(Color.argb(255, Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));

        ln = (LinearLayout) findViewById(R.id.vwmainseparator);

        rgb = intf.getTabbarcolor().split("[,]");
        ln.setBackgroundColor(Color.argb(255, Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));


        rgb = intf.getTextcolor().split("[,]");
        // Kept in a field as the opaque text colour for the two labels below.
        coloretesto = Color.argb(255, Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));




        // Inserisco i testi
        TextView titolo = (TextView) findViewById(R.id.titolo_marker);

        titolo.setText(Globalsvars.getLanguage().getEtichette().getLbl_impostazioni());

        //Impost il colore per la scritte
        TextView nome = (TextView) findViewById(R.id.nome);
        TextView cognome = (TextView) findViewById(R.id.cognome);

        nome.setTextColor(coloretesto);
        cognome.setTextColor(coloretesto);


        e_nome = (EditText) findViewById(R.id.modifica_nome);
        e_cognome = (EditText) findViewById(R.id.modifica_cognome);


        // Missing keys fall back to the literal words "nome" and "cognome", so on first open the
        // fields are not empty unless empty strings were saved.
        e_nome.setText(pref.getString("nome", "nome"));
        e_cognome.setText(pref.getString("cognome", "cognome"));


        // Label for analytics is "Anonimo" unless both fields are non-empty; for example nome "X"
        // and cognome "Y" give "X Y".
        utente = "Anonimo";
        if (!e_nome.getText().toString().equals("") && !e_cognome.getText().toString().equals("")) {
            utente = e_nome.getText() + " " + e_cognome.getText();
        }


        // The screen name is cleared before the new one is set, then an app view hit carries it.
        Appidays.getGaTracker().set(Fields.SCREEN_NAME, null);
        Appidays.getGaTracker().set(Fields.SCREEN_NAME, "L'utente " + utente + " è entrato in MODIFICA PROFILO");
        Appidays.getGaTracker().send(MapBuilder.createAppView().build());


        Button modifica = (Button) findViewById(R.id.btn_modifica);
        modifica.setText(Globalsvars.getLanguage().getEtichette().getLbl_salva());

        // The listener keeps its own ConnectionDetector and flag, and both are rebuilt on each
        // click.
        modifica.setOnClickListener(new View.OnClickListener() {
            private ConnectionDetector cd;
            private boolean isInternetPresent;


            @Override
            public void onClick(View v) {


                //controllo se i campi obbligatori sono pieni
                if (e_nome.getText().toString().equals("") || e_cognome.getText().toString().equals("")) {

                    // If either field is blank, only the mandatory-fields label is shown and
                    // nothing is sent.
                    Toast.makeText(getApplicationContext(), Globalsvars.getLanguage().getEtichette().getLbl_campi_obbligatori(), Toast.LENGTH_LONG).show();

                } else {

                    cd = new ConnectionDetector(
                            getApplicationContext());

                    // Controllo se sono connesso a internet
                    isInternetPresent = cd.isConnectingToInternet();
                    // se non lo sono chiudo l'activity
                    if (!isInternetPresent) {
                        // Internet Connection is not present

                        Toast.makeText(getApplicationContext(), Globalsvars.getLanguage().getEtichette().getLbl_no_connect(), Toast.LENGTH_LONG).show();
                        // Without a connection the whole activity closes and the edits in the
                        // fields are not saved.
                        finish();

                    } else {
                        // task ASINCRONO per la richiesta al server
                        RichiestaServer richiesta = new RichiestaServer();
                        // The network work runs off the UI thread, and the result comes back
                        // through onPostExecute.
                        richiesta.execute();

                    }
                }

            }
        });

    }


    /*
    Start del google analytics
    */
    @Override
    protected void onStart() {
        super.onStart();
        // Sends another app view hit each time the activity starts, carrying whatever screen name
        // the tracker last had set.
        Appidays.getGaTracker().send(MapBuilder.createAppView().build());

    }


    /**
     * Classe per le chiamate asincrone al server
     */
    protected class RichiestaServer extends
            AsyncTask<Void, Void, Void> {

        /**
         * Read only for SERVER_URL_BASE, through this instance.
         */
        CommonUtilities cu = new CommonUtilities();


    /*
        * dentro la doInbackground faccio le richieste al server
        */

        @Override
        protected Void doInBackground(Void... params) {


            MyHttpClient richiesta = new MyHttpClient(Appidays.getHttpClient());
            List<NameValuePair> parametri = new ArrayList<NameValuePair>();
            // The first request asks for a token, and its reply is stored in the token field.
            parametri.add(new BasicNameValuePair("task", "GET_TOKEN"));

            try {
                token = richiesta.connetti(cu.SERVER_URL_BASE, parametri);


            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            try {
                String codice_device = getSharedPreferences("preferenze", Context.MODE_PRIVATE).getString("uuid", "nessuno");

                // parametri still holds the GET_TOKEN pair, so the update request carries it ahead
                // of these pairs: the names read from the fields and the stored uuid, or "nessuno"
                // when none is saved.
                parametri.add(new BasicNameValuePair("task", "CHANGE_SETTINGS_PROFILE"));

                parametri.add(new BasicNameValuePair("nome", e_nome.getText().toString()));

                parametri.add(new BasicNameValuePair("cognome", e_cognome.getText().toString()));

                parametri.add(new BasicNameValuePair("cod_device", codice_device));



                // The reply is left in the autenticazione field for onPostExecute; if connetti
                // throws, the field keeps its earlier value.
                autenticazione = richiesta.connetti(cu.SERVER_URL_BASE, parametri);


                Log.d("RISPOSTA CAMBIO NOME:", autenticazione);
            } catch (Exception e) {

                e.printStackTrace();
            }


            return null;
        }

        /*
         * quando la doInbackground si conclude, questo metodo riceve il risultato della doInbackground, e confluisce nella activity
         * che l'ha invocata
         */
        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);

            // The reply is checked in order: first a no-connection reply as judged by
            // senzaConnessione, then the success marker compared in lower case so any letter case
            // matches, and otherwise the text from CommonUtilities.getMessage is shown.
            if (CommonUtilities.senzaConnessione(autenticazione)) {
                Toast.makeText(getApplicationContext(), Globalsvars.getLanguage().getEtichette().getLbl_no_connect(), Toast.LENGTH_LONG).show();
            } else if (autenticazione.toLowerCase().contains("CHANGEPROFILESUCCESS".toLowerCase())) {

                //faccio l'update per nome e cognome
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("nome", e_nome.getText().toString());

                editor.putString("cognome", e_cognome.getText().toString());

                // commit writes synchronously, so the new names are stored before finish closes
                // the activity.
                editor.commit();
                finish();
            } else {
                Toast toast = Toast.makeText(getApplicationContext(), CommonUtilities.getMessage(autenticazione), Toast.LENGTH_LONG);
                toast.show();

            }

        }

    }

}
