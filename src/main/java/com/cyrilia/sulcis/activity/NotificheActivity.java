/*
 * Shows the user's notification list fetched from the server, and lets each item be opened in a
 * dialog and deleted. onCreate styles the screen from stored colour preferences, logs the screen
 * view and, when a connection exists, starts RichiestaServer. That task gets a token, encrypts the
 * stored password with it, authenticates, then downloads and parses the list; its onPostExecute
 * marks unseen notifications as read through FlaggaLetta, clears the status bar, resets the stored
 * counter and fills the ListView with the titles. A tap opens a dialog whose bin icon runs
 * EliminaNotifica, which reloads the list on success. Replies from every task are written to the
 * shared token and autenticazione fields.
 */
package com.cyrilia.sulcis.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.cyrilia.sulcis.Appidays;
import com.cyrilia.sulcis.Globalsvars;
import com.cyrilia.sulcis.R;
import com.cyrilia.sulcis.pojo.Interfaccia;
import com.cyrilia.sulcis.pojo.Notifica;
import com.cyrilia.sulcis.utility.CommonUtilities;
import com.cyrilia.sulcis.utility.crypto.MCrypt;
import com.cyrilia.sulcis.utility.network.ConnectionDetector;
import com.cyrilia.sulcis.utility.network.MyHttpClient;
import com.cyrilia.sulcis.utility.parsing.ParserNotifiche;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParserException;

public class NotificheActivity extends UtilActivity {

    private ConnectionDetector cd;

    private boolean isInternetPresent;

    String token;


    String autenticazione;
    /**
     * Id of the notification currently open in the dialog, read by the delete button.
     */
    int notifica_attuale = 0;
    ListView lista;

    Context context;

    SharedPreferences pref;


    private String codice_device;
    private String utente;
    private String nome;
    private String cognome;
    private Interfaccia intf;


    // -------------------------------------------------------------------------
    // PROCEDURE
    // -------------------------------------------------------------------------

    /**
     * Impostazioni iniziali globali
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notifiche);


        pref = getSharedPreferences("preferenze", Context.MODE_PRIVATE);
        context = getApplicationContext();
        lista = (ListView) findViewById(R.id.lista_notifiche);
        String[] notifiche = {"Prima", "Seconda", "Terza", "Quarta"};
        ArrayList<String> lista_voci = new ArrayList<String>();
        for (int i = 0; i < notifiche.length; i++) {
            lista_voci.add(notifiche[i]);

        }


        TextView titolo = (TextView) findViewById(R.id.titolo_marker);

        // Defaults here are empty strings, so when no name is saved the label stays "Anonimo".
        nome = pref.getString("nome", "");
        cognome = pref.getString("cognome", "");


        utente = "Anonimo";
        if (!nome.equals("") && !cognome.equals("")) {
            utente = nome + " " + cognome;
        }


        Appidays.getGaTracker().set(Fields.SCREEN_NAME, null);
        Appidays.getGaTracker().set(Fields.SCREEN_NAME, "L'utente " + utente + " è entrato in NOTIFICHE");
        Appidays.getGaTracker().send(MapBuilder.createAppView().build());


        // All styling steps share one try. A missing or malformed "color" preference, such as "",
        // which splits to one empty string, makes parseInt throw; the background, title colour and
        // divider are then skipped, and only the title text stays set.
        try {


            String color = pref.getString("color", "");


            String words[] = color.split("[,]");


            titolo.setText(Globalsvars.getLanguage().getEtichette().getLbl_centro_notifiche());

            LinearLayout ln = (LinearLayout) findViewById(R.id.container);

            ln.setBackgroundColor(Color.argb(255, Integer.parseInt(words[0]), Integer.parseInt(words[1]), Integer.parseInt(words[2])));


            String color2 = pref.getString("colorText", "");


            String words2[] = color2.split("[,]");


            titolo.setTextColor(Color.argb(255, Integer.parseInt(words2[0]), Integer.parseInt(words2[1]), Integer.parseInt(words2[2])));


            //impostare il divider list


            //creo il color array
            int[] colors = new int[3];

            // Only the middle stop is set; the two ends stay 0, which is fully transparent, so the
            // divider fades from both edges into the text colour.
            colors[1] = Color.argb(255, Integer.parseInt(words2[0]), Integer.parseInt(words2[1]), Integer.parseInt(words2[2]));

            //setto il drawable per il divider

            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                    colors);

            //impost gradient
            lista.setDivider(gd);
            // The divider is 2 pixels tall.
            lista.setDividerHeight(2);


            Log.d("APP chiusa:", "3");


        } catch (Exception rx) {
            rx.getMessage();

        }


        Appidays.getGaTracker().set(Fields.SCREEN_NAME, null);
        Appidays.getGaTracker().set(Fields.SCREEN_NAME, "L'utente " + utente + " è entrato in Notifiche");
        Appidays.getGaTracker().send(MapBuilder.createAppView().build());


        // With no connection the activity closes before any request is made; otherwise loading the
        // list starts.
        cd = new ConnectionDetector(getApplicationContext());

        // Controllo se sono connesso a internet
        isInternetPresent = cd.isConnectingToInternet();

        // se non lo sono chiudo l'activity

        if (!isInternetPresent) {
            // Internet Connection is not present

            Toast.makeText(getApplicationContext(), "Nessuna connessione presente! App chiusa per assenza di connessione", Toast.LENGTH_LONG)
                    .show();
            finish();

        } else {


            // task ASINCRONO per la richiesta al server
            RichiestaServer richiesta = new RichiestaServer();
            richiesta.execute();


        }

    }


    /**
     * Back only calls finish, and the empty catch swallows anything it throws.
     */
    @Override
    public void onBackPressed() {
        // Con il tasto back chiudo l'activity

        try {
            finish();

        } catch (Exception e) {
        }
    }

    /*
    Start del google analytics
    */

    @Override
    protected void onStart() {
        super.onStart();
        // Sends another app view hit each time the activity starts, carrying the tracker's current
        // screen name.
        Appidays.getGaTracker().send(MapBuilder.createAppView().build());

    }


    /**
     * Adapter con id stabili per la lista delle notifiche
     */

    private class StableArrayAdapter extends ArrayAdapter<String> {

        /**
         * Maps each title to its index. A repeated title keeps its last index, so equal titles
         * report the same id.
         */
        HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();

        public StableArrayAdapter(Context context, int textViewResourceId,
                                  List<String> objects) {
            super(context, textViewResourceId, objects);
            for (int i = 0; i < objects.size(); ++i) {
                mIdMap.put(objects.get(i), i);
            }
        }

        @Override
        public long getItemId(int position) {
            String item = getItem(position);
            // The id is looked up by the string at that position, not taken from the position
            // itself.
            return mIdMap.get(item);
        }

        @Override
        public boolean hasStableIds() {
            // Ids are declared stable and are supplied from mIdMap.
            return true;
        }

    }


    // -------------------------------------------------------------------------
    // RICHIESTA AL SERVER
    // -------------------------------------------------------------------------

    /**
     * Classe per le richieste al server
     */


    protected class RichiestaServer extends
            AsyncTask<Void, Void, Void> {

        private CommonUtilities cu = new CommonUtilities();

        /**
         * Parser of the last GET_NOTIFICHE reply; it stays null if that request fails, and
         * onPostExecute then keeps risposta empty.
         */
        ParserNotifiche risultato;

        /**
         * Titles shown in the list; the list starts empty so the adapter always receives one.
         */
        ArrayList<String> risposta = new ArrayList<String>();
        /**
         * Parsed notifications; the click handler indexes them by the list position.
         */
        ArrayList<Notifica> elenco_not;

        // -----------------------------------------------------------------------------------------
        // DO IN BACKGROUND
        // -----------------------------------------------------------------------------------------

        @Override
        protected Void doInBackground(Void... params) {
            try {


                Appidays application = (Appidays) getApplication();
                String email;
                //recupero il codice device
                codice_device = getSharedPreferences("preferenze", Context.MODE_PRIVATE).getString("uuid", "nessuno");


                MyHttpClient richiesta = new MyHttpClient(Appidays.getHttpClient());
                List<NameValuePair> parametri = new ArrayList<NameValuePair>();
                parametri.add(new BasicNameValuePair("task", "GET_TOKEN"));
                // The GET_TOKEN request also sends the stored language id, which is 1 when none is
                // saved.
                parametri.add(new BasicNameValuePair("lingua_device ", String.valueOf(pref.getInt("id_lingua", 1))));


                try {
                    token = richiesta.connetti(cu.SERVER_URL_BASE, parametri);


                    //nuova login

                    String cod_password;


                    email = pref.getString("email", "nessuno");


                    String password = pref.getString("password", "qwas");

                    // The token reply is the MCrypt key, and the stored password is encrypted with
                    // it and hex-encoded into cod_password, so the token must be fetched first on
                    // every run.
                    MCrypt cifrario = new MCrypt(token);


                    Log.d("username:", email);


                    cod_password = MCrypt.bytesToHex(cifrario.encrypt(password));


        /*
        PARAMETRI PER LA CHIAMATA AL SERVER
         */


                    parametri.add(new BasicNameValuePair("task", "AUTHENTICATION"));
                    // These pairs are appended to the list that already holds the GET_TOKEN pairs,
                    // so the authentication request carries both task entries in that order; the
                    // device code goes out both as dev_token and as cod_device.
                    parametri.add(new BasicNameValuePair("email", email));
                    parametri.add(new BasicNameValuePair("code", cod_password));
                    parametri.add(new BasicNameValuePair("dev_token", "" + codice_device));
                    parametri.add(new BasicNameValuePair("type_device", "1"));
                    parametri.add(new BasicNameValuePair("cod_device", (codice_device)));


            /*
            in parametri inserisco anche il parametro della lingua_device
             */
                    parametri.add(new BasicNameValuePair("lingua_device ", String.valueOf(pref.getInt("id_lingua", 1))));



                    // The authentication reply goes to autenticazione and is not checked before
                    // the list is requested.
                    autenticazione = richiesta.connetti(cu.SERVER_URL_BASE, parametri);


                    //effettuo richiesta al server con il task GET_NOTIFICHE passando i parametri

                    List<NameValuePair> parametri1 = new ArrayList<NameValuePair>();
                    // A fresh list is built for the list request, with the same email, encrypted
                    // code and device code.
                    parametri1.add(new BasicNameValuePair("task", "GET_NOTIFICHE"));
                    parametri1.add(new BasicNameValuePair("email", email));
                    parametri1.add(new BasicNameValuePair("code", cod_password));
                    parametri1.add(new BasicNameValuePair("devtoken", codice_device));
                    parametri1.add(new BasicNameValuePair("type_device", "1"));
                    parametri1.add(new BasicNameValuePair("cod_device", codice_device));



            /*
            in parametri inserisco anche il parametro della lingua_device
             */
                    parametri1.add(new BasicNameValuePair("lingua_device ", String.valueOf(pref.getInt("id_lingua", 1))));



                    //richiesta al server

                    String elenco = richiesta.connetti(cu.SERVER_URL_BASE, parametri1);

                    // mappaRisultati turns the reply into Notifica objects, which are kept in
                    // elenco_not for the click handler.
                    risultato = new ParserNotifiche(elenco);

                    elenco_not = risultato.mappaRisultati();


                } catch (Exception e) {

                    // A failure anywhere in this chain leaves risultato and elenco_not as they
                    // were, which is null on the first run.
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.getMessage();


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

            try {


                try {


                    // risposta is replaced only when the parser returned at least one title.
                    if (risultato != null && risultato.elencoTitoli().size() > 0) {

                        risposta = risultato.elencoTitoli();


                    }


                    // The loop runs once per notification, so with an empty list nothing is
                    // marked, cancelled or reset. A null elenco_not throws into the outer catch,
                    // and the adapter is then never set.
                    for (int i = 0; i < elenco_not.size(); i++) {
                        //le notifiche non ancora visualizzate vengono segnate come lette

                        if (elenco_not.get(i).getData_visualizzazione().equals("0")) {

                            // A display date of "0" is taken as not yet seen, and each such
                            // notification gets its own FlaggaLetta task with its id_push.
                            FlaggaLetta notify = new FlaggaLetta();
                            notify.execute(String.valueOf(elenco_not.get(i).getId_push()));

                        }
                        //cancello le notifiche nella barra di stato

                        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // cancelAll clears every notification this app has posted in the status
                        // bar.
                        nm.cancelAll();


                        //metto a 0 il pref
                        SharedPreferences.Editor editor = pref.edit();
                        // The stored counter is kept as a string and reset to "0".
                        editor.putString("notifiche_number", "0");
                        editor.commit();


                    }


                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }


                // The adapter uses the application context and the platform's one-line item
                // layout.
                StableArrayAdapter nuovi = new StableArrayAdapter(NotificheActivity.this.getApplicationContext(), android.R.layout.simple_list_item_1, risposta);


                lista.setAdapter(nuovi);


                lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    int coloretesto;
                    private String[] rgb;


                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view,
                                            int position, long id) {

                        final String itemAtPosition = (String) parent.getItemAtPosition(position);

                        //inserisco i parametri di stile provenienti da globalsvars

                        intf = Globalsvars.getinterfaccia();
                        // The dialog text colour comes from the interface settings and is parsed
                        // from "R,G,B" like the other colours.
                        rgb = intf.getVipcardtextcolor().split("[,]");
                        coloretesto = Color.argb(255, Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));


                        //dialog con il dettaglio della notifica
                        final Dialog notifica = new Dialog(NotificheActivity.this, android.R.style.Theme_Dialog);
                        // The title bar is removed and the window background is made transparent,
                        // so only the layout's own drawable shows.
                        notifica.requestWindowFeature(Window.FEATURE_NO_TITLE);

                        //rendo trasparente il background
                        notifica.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        notifica.setContentView(R.layout.dettaglio_notifica);

                        //creo le stringhe di colore per il background e il bordo della dialog
                        String[] rgbSecond = intf.getTabbarcolor().split("[,]");
                        // The container in dettaglio_notifica must have a GradientDrawable
                        // background for the cast below; its fill takes the card background colour
                        // and its 2-pixel stroke takes the tab bar colour.
                        String[] rgbBackgroud = intf.getVipcardbgcolor().split("[,]");

                        //impost il drawable di ritorno

                        GradientDrawable gradientDrawable = (GradientDrawable) notifica.findViewById(R.id.container).getBackground();
                        //setto il colore del background
                        gradientDrawable.setColor(Color.argb(255, Integer.parseInt(rgbBackgroud[0]), Integer.parseInt(rgbBackgroud[1]), Integer.parseInt(rgbBackgroud[2])));
                        //setto il bordo
                        gradientDrawable.setStroke(2, Color.argb(255, Integer.parseInt(rgbSecond[0]), Integer.parseInt(rgbSecond[1]), Integer.parseInt(rgbSecond[2])));

                        //impost i vari testi
                        TextView titolo = (TextView) notifica.findViewById(R.id.titolo_notifica);

                        TextView corpo = (TextView) notifica.findViewById(R.id.corpo_notifica);

                        ImageView cestina = (ImageView) notifica.findViewById(R.id.img_elimina);


                        //inserisco i dati

                        titolo.setText(elenco_not.get(position).getTitolo());


                        titolo.setTextColor(coloretesto);


                        // position indexes elenco_not directly, so its order must match the titles
                        // in risposta.
                        corpo.setText(elenco_not.get(position).getContenuto());

                        corpo.setTextColor(coloretesto);

                        //inserisco l id notifica per eliminare
                        notifica_attuale = elenco_not.get(position).getId_push();


                        // The id is saved in notifica_attuale before the bin listener is set, and
                        // the listener reads the field when tapped, so it deletes the notification
                        // that was opened last.
                        cestina.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                // Without a connection the whole activity closes. Otherwise
                                // deletion starts and the dialog closes at once, without waiting
                                // for the reply.
                                cd = new ConnectionDetector(getApplicationContext());

                                // Controllo se sono connesso a internet
                                isInternetPresent = cd.isConnectingToInternet();

                                // se non lo sono chiudo l'activity

                                if (!isInternetPresent) {
                                    // Internet Connection is not present

                                    Toast.makeText(getApplicationContext(), Globalsvars.getLanguage().getEtichette().getLbl_no_connect(), Toast.LENGTH_LONG)
                                            .show();
                                    finish();

                                } else {

                                    EliminaNotifica eliminazione = new EliminaNotifica();
                                    eliminazione.execute("" + notifica_attuale);

                                    notifica.dismiss();

                                }
                            }

                        });

                        notifica.show();
                        Log.d("DATA VISUALIZZAZIONE: ", elenco_not.get(position).getData_visualizzazione());


                    }
                });


            } catch (Exception ed) {
                ed.getMessage();

            }
        }

        /**
         * Deletes one notification on the server by id_push and reloads the list when the reply is
         * exactly SUCCESS.
         */
        protected class EliminaNotifica extends
                AsyncTask<String, Void, Void> {


            /*
        * dentro la doInbackground faccio la richiesta di eliminazione al server
        */

            @Override
            protected Void doInBackground(String... params) {


                //codice della notifica da eliminare
                String notifica = params[0];

                Log.d("NOTIFICA DA AGGIORNARE:", notifica);
                String codice_device = getSharedPreferences("preferenze", Context.MODE_PRIVATE).getString("uuid", "nessuno");


                MyHttpClient richiesta = new MyHttpClient(Appidays.getHttpClient());
                List<NameValuePair> parametri = new ArrayList<NameValuePair>();
                parametri.add(new BasicNameValuePair("task", "DEL_NOTIFICHE"));

                parametri.add(new BasicNameValuePair("id_push", notifica));
                // When the stored autenticato flag is not "1", the device code is added as
                // devtoken.
                String stato_auth = pref.getString("autenticato", "0");
                //se l'utente non e' autenticato va inserito il devtoken
                if (!stato_auth.equals("1")) {
                    parametri.add(new BasicNameValuePair("devtoken", codice_device));

                }
                try {
                    // The first call's reply lands in token. The same DEL_NOTIFICHE list is sent
                    // again below, and only that second reply is checked.
                    token = richiesta.connetti(cu.SERVER_URL_BASE, parametri);

                } catch (UnsupportedEncodingException e1) {

                    e1.printStackTrace();


                }

                try {


                    autenticazione = richiesta.connetti(cu.SERVER_URL_BASE, parametri);

                    Log.d("NOTIFICA:", autenticazione);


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


                // The match is exact and case-sensitive, and any other reply leaves the list as
                // shown. On success a new RichiestaServer repeats the whole token, login and list
                // sequence.
                if (autenticazione.equals("SUCCESS")) {

                    //richiama nuovamente la richiesta al server.in modo tale da aggiornare la lista

                    RichiestaServer richiesta = new RichiestaServer();

                    richiesta.execute();


                }


            }
        }

        /**
         * Tells the server that one notification was viewed. It has no onPostExecute, so its reply
         * only reaches the shared autenticazione field and the log.
         */
        protected class FlaggaLetta extends
                AsyncTask<String, Void, Void> {


            /*
        * dentro la doInbackground segnalo al server la notifica come letta
        */


            @Override
            protected Void doInBackground(String... params) {

                //codice della notifica da aggiornare
                String notifica = params[0];

                Log.d("NOTIFICA DA AGGIORNARE:", notifica);


                Appidays application = (Appidays) getApplication();

                String codice_device = getSharedPreferences("preferenze", Context.MODE_PRIVATE).getString("uuid", "nessuno");


                MyHttpClient richiesta = new MyHttpClient(Appidays.getHttpClient());
                List<NameValuePair> parametri = new ArrayList<NameValuePair>();
                parametri.add(new BasicNameValuePair("task", "UPDATEVIEW_NOTIFICHE"));

                parametri.add(new BasicNameValuePair("id_push", notifica));
                String stato_auth = pref.getString("autenticato", "0");
                // As in EliminaNotifica, devtoken is sent only when the stored autenticato flag is
                // not "1".
                if (!stato_auth.equals("1")) {
                    parametri.add(new BasicNameValuePair("devtoken", codice_device));

                }


                try {


                    autenticazione = richiesta.connetti(cu.SERVER_URL_BASE, parametri);

                    Log.d("NOTIFICA:", autenticazione);


                } catch (Exception e) {


                    e.printStackTrace();


                }


                return null;
            }


        }

    }


}
