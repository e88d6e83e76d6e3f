/*
 * Shows the VIP loyalty card screen. It paints the screen with the colors of the global interface
 * settings and shows either a login form or, when stored preferences hold a login, the card with
 * name, points and barcode. The stored-login path in onCreate and the login button both start
 * RichiesteServer. That task gets a token, sends encrypted credentials and, on success, downloads
 * the barcode image and the points; its onPostExecute then saves the credentials and swaps the
 * layouts. The activity and the task share username, password, autenticazione, autenticato and
 * codice_device. A profile photo is taken from the camera or gallery, cropped, then saved and
 * shown round.
 */
package com.cyrilia.sulcis.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.cyrilia.customView.ExpandableListAdapter;
import com.cyrilia.customView.RoundedImageView;
import com.cyrilia.sulcis.Appidays;
import com.cyrilia.sulcis.Globalsvars;
import com.cyrilia.sulcis.R;
import com.cyrilia.sulcis.pojo.Interfaccia;
import com.cyrilia.sulcis.utility.CommonUtilities;
import com.cyrilia.sulcis.utility.ConfigParser;
import com.cyrilia.sulcis.utility.crypto.MCrypt;
import com.cyrilia.sulcis.utility.network.ConnectionDetector;
import com.cyrilia.sulcis.utility.network.MyHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VipCardActivity extends UtilActivity {

    private ImageView imageView;
    private Toast toast;
    private TextView txtrecupera;
    private int coloretestoClick;
    /**
     * autenticazione holds the raw server reply written by RichiesteServer.doInBackground and read
     * in its onPostExecute. autenticato is the "0"/"1" login flag read from preferences once in
     * onCreate.
     */
    String autenticazione, autenticato, codice_device;
    /**
     * username and password are filled from the edit fields only when the login button's checks
     * pass. The task reads them for a first login.
     */
    String username, password, token;
    protected ConnectionDetector cd;
    protected boolean isInternetPresent;
    EditText user_edit, password_edit;
    RoundedImageView imgfoto;
    private int punti;
    private LinearLayout prelogin;
    LinearLayout loggato;
    LinearLayout login;
    Context context;
    private String nome;
    private String cognome;
    private String utente;
    private SharedPreferences pref;
    /**
     * Two request codes for the photo flow; onActivityResult also handles a literal 3, the branch
     * that receives the cropped bitmap.
     */
    private static final int REQUEST_CODE = 1;
    private static final int RESULT_LOAD_IMAGE = 2;
    /**
     * Wait dialog shared by every RichiesteServer run: shown in onPreExecute, dismissed in
     * onPostExecute.
     */
    Dialog attendere;
    /**
     * Full-opacity text color; coloretestoClick uses the same RGB at alpha 50 of 255 (about 20%)
     * as pressed feedback on the recovery link.
     */
    int coloretesto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vipcard);
        context = this;
        pref = getSharedPreferences("preferenze", Context.MODE_PRIVATE);


        Interfaccia intf = Globalsvars.getinterfaccia();

        // COLORE DI SFONDO
        String[] rgb = intf.getVipcardbgcolor().split("[,]");
        LinearLayout ln = (LinearLayout) findViewById(R.id.vwsfondovipcard);
        ln.setBackgroundColor(Color.argb(255, Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));


        LinearLayout ln1 = (LinearLayout) findViewById(R.id.vwmainseparator);
        rgb = intf.getTabbarcolor().split("[,]");
        ln1.setBackgroundColor(Color.argb(255, Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));


        // COLORE DEL TESTO
        rgb = intf.getVipcardtextcolor().split("[,]");
        coloretesto = Color.argb(255, Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));
        coloretestoClick = Color.argb(50, Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));
        TextView txtemail = (TextView) findViewById(R.id.txt_label_email);
        txtemail.setTextColor(Color.argb(255, Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));
        TextView txtpassword = (TextView) findViewById(R.id.tx_label_password);
        txtpassword.setTextColor(Color.argb(255, Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));

        EditText edit_field = (EditText) findViewById(R.id.edit_username);
        // An empty username label falls back to the hint "Mail". The hint matters later, because
        // the login check rejects input equal to it.
        if (Globalsvars.getLanguage().getEtichette().getLbl_username().equals("")) {
            edit_field.setHint("Mail");
        } else {
            edit_field.setHint(Globalsvars.getLanguage().getEtichette().getLbl_username());
        }
        edit_field = (EditText) findViewById(R.id.edit_psw);
        edit_field.setHint(Globalsvars.getLanguage().getEtichette().getLbl_password());


        // BOTTONI PER I LINK
        Button txtregistrati = (Button) findViewById(R.id.txt_registrati);
        txtrecupera = (TextView) findViewById(R.id.txt_recupera_psw);
        Button accedi = (Button) findViewById(R.id.btn_accedi);
        accedi.setText(Globalsvars.getLanguage().getEtichette().getLbl_login());
        txtrecupera.setTextColor(Color.argb(255, Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));

        // RELATICV LAYOUT DEL QRCODE
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.layoutQrcode);
        // Tapping the barcode row toggles the barcode panel between VISIBLE and GONE.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout rl = (RelativeLayout) findViewById(R.id.qrcodeLayout);
                if (rl.getVisibility() == View.VISIBLE) {
                    rl.setVisibility(View.GONE);
                } else {
                    rl.setVisibility(View.VISIBLE);
                }
            }
        });

        // RELATIVE LAYOUT DELLE OPZIONI
        RelativeLayout rlOptions = (RelativeLayout) findViewById(R.id.options);
        rlOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ModificaActivity.class);
                startActivity(intent);
            }
        });


        // PRENDE IL CODICE UUID
        codice_device = pref.getString("uuid", "nessuno");

        String registrati = "Registrati";
        SpannableString content = new SpannableString(registrati);
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);


        String recupera = Globalsvars.getLanguage().getEtichette().getLbl_recupera_password();
        SpannableString content2 = new SpannableString(recupera);
        content2.setSpan(new UnderlineSpan(), 0, content2.length(), 0);

        txtrecupera.setText(content2);
        nome = pref.getString("nome", "");
        cognome = pref.getString("cognome", "");
        utente = "Anonimo";
        // utente stays "Anonimo" unless both name and surname are stored, and it is only used in
        // the analytics screen name.
        if (!nome.equals("") && !cognome.equals("")) {
            utente = nome + " " + cognome;
        }
        // The screen-name field is cleared before the new value is set and the app view is sent.
        Appidays.getGaTracker().set("&cd", null);
        Appidays.getGaTracker().set("&cd", "L'utente " + utente + " è entrato in VIP CARD");
        Appidays.getGaTracker().send(MapBuilder.createAppView().build());

        txtregistrati.setText(Globalsvars.getLanguage().getEtichette().getLbl_reg());
        txtregistrati.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration finishes this activity, so going back from registration does not
                // return here.
                txtregistrati.setTextColor(coloretesto);
                Intent intent = new Intent(getApplicationContext(), RegistrazioneActivity.class);
                startActivity(intent);
                finish();
            }
        });

        txtrecupera.setText(Globalsvars.getLanguage().getEtichette().getLbl_recupera_password());
        txtrecupera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is dimmed to coloretestoClick while recovery opens; onResume restores
                // coloretesto.
                txtrecupera.setTextColor(coloretestoClick);
                Intent intent = new Intent(getApplicationContext(), RecuperaActivity.class);
                startActivity(intent);
            }
        });

        // SETTO LE IMMAGINI DELLA VIP CARD
        ImageView viplogo = (ImageView) findViewById(R.id.imglogovipcard);
        ImageView viplogoAutenticato = (ImageView) findViewById(R.id.imglogovipcard2);
        // Two separate downloads: the app logo goes to the login view, the VIP card logo to the
        // logged-in view.
        ScaricaImmagine prendiImg = new ScaricaImmagine(viplogo);
        prendiImg.execute(intf.getImglogo());
        ScaricaImmagine prendiImg2 = new ScaricaImmagine(viplogoAutenticato);
        prendiImg2.execute(intf.getVipcardlogo());

        // VERIFICA SE L'UTENTE è AUTENTICATO
        login = (LinearLayout) findViewById(R.id.prelogin);
        loggato = (LinearLayout) findViewById(R.id.tab_loggato);
        autenticato = pref.getString("autenticato", "0");
        String mailValue = pref.getString("email", "");
        String passwordValue = pref.getString("password", "");
        String uuid = pref.getString("uuid", "nessuno");
        Log.d("CODICE DEVICE", uuid);

        // The first branch needs flag "0" and both stored credentials empty. The second needs flag
        // "1" or both credentials present. For example, flag "0" with an email but an empty
        // password matches neither, and the layouts keep their XML visibility.
        if (autenticato.equals("0") && mailValue.equals("") && passwordValue.equals("")) {
            login.setVisibility(View.VISIBLE);
            loggato.setVisibility(View.GONE);
        } else if (autenticato.equals("1") || (!mailValue.equals("") && !passwordValue.equals(""))) {
            login.setVisibility(View.GONE);
            loggato.setVisibility(View.VISIBLE);

            TextView e_nome = (TextView) findViewById(R.id.txt_label_nome);
            TextView e_cognome = (TextView) findViewById(R.id.tx_label_cognome);
            e_nome.setTextColor(coloretesto);
            e_cognome.setTextColor(coloretesto);
            e_nome.setText(pref.getString("nome", "nome") + " " + pref.getString("cognome", "cognome"));

            e_cognome.setText(Globalsvars.getLanguage().getEtichette().getLbl_vipcard());


            TextView e_punti = (TextView) findViewById(R.id.txt_punti);
            TextView punti = (TextView) findViewById(R.id.punti);
            TextView e_qrcode = (TextView) findViewById(R.id.txt_qrcode);
            TextView e_option = (TextView) findViewById(R.id.txt_option);
            e_punti.setTextColor(coloretesto);

            e_punti.setText(Globalsvars.getLanguage().getEtichette().getLbl_punti_fedelta());

            punti.setTextColor(coloretesto);

            e_qrcode.setTextColor(coloretesto);
            e_qrcode.setText(Globalsvars.getLanguage().getEtichette().getLbl_codice_barre());

            e_option.setTextColor(coloretesto);
            e_option.setText(Globalsvars.getLanguage().getEtichette().getLbl_impostazioni());

            try {

                // Offline, a message is shown and the activity closes. Otherwise the task logs in
                // again with the stored credentials.
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (!isInternetPresent) {
                    Toast.makeText(getApplicationContext(), Globalsvars.getLanguage().getEtichette().getLbl_no_connect(), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    RichiesteServer getServer = new RichiesteServer();
                    getServer.execute();

                }
            } catch (Exception ecce) {
                ecce.getMessage();
            }

        }

        // VERIFICA LA CONNESSIONE E FA IL LOGIN AL SERVER.
        accedi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (!isInternetPresent) {
                    Toast.makeText(getApplicationContext(), Globalsvars.getLanguage().getEtichette().getLbl_no_connect(), Toast.LENGTH_LONG).show();
                    finish();
                } else {

                    user_edit = (EditText) findViewById(R.id.edit_username);
                    password_edit = (EditText) findViewById(R.id.edit_psw);

                    username = user_edit.getText().toString();
                    password = password_edit.getText().toString();
                    // Rejects an empty field or text identical to that field's hint, so unedited
                    // placeholder text never reaches the server.
                    if (username.equals("") || username.equals(user_edit.getHint().toString()) || password.equals("") || password.equals(password_edit.getHint().toString())) {
                        toast = Toast.makeText(context, Globalsvars.getLanguage().getEtichette().getLbl_campi_obbligatori(), Toast.LENGTH_SHORT);
                        toast.show();

                    } else {

                        // The task reads the username and password fields set just above.
                        RichiesteServer getServer = new RichiesteServer();
                        getServer.execute();

                    }
                }
            }


        });

        // PRENDE LA FOTO
        imageView = (ImageView) findViewById(R.id.fotovipcard);
        String root = Environment.getExternalStorageDirectory().toString();
        // Same logged-out test as in the layout choice. Logged out, any saved foto.jpg under the
        // app folder on external storage is deleted. Otherwise it is decoded and shown round, and
        // only when decoding returns a bitmap.
        if (pref.getString("autenticato", "0").equals("0") && pref.getString("email", "").equals("") && pref.getString("password", "").equals("")) {

            File file = new File(root + "/" + getString(R.string.appName) + "/foto.jpg");
            file.delete();
        } else {

            Bitmap bitmap = BitmapFactory.decodeFile(root + "/" + getString(R.string.appName) + "/foto.jpg");

            if (bitmap != null) {
                imageView.setImageBitmap(CommonUtilities.circle(bitmap));
            }
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            // The dialog is kept in a field so the item listener, which runs after create(), can
            // cancel it.
            private AlertDialog alert;

            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setTitle(Globalsvars.getLanguage().getEtichette().getLbl_seleziona_foto());


                final CharSequence[] choiceList = {Globalsvars.getLanguage().getEtichette().getLbl_galleria_img(),
                        Globalsvars.getLanguage().getEtichette().getLbl_scatta_foto()};


                // -1 leaves both choices unchecked.
                int selected = -1; // does not select anything

                builder.setSingleChoiceItems(choiceList, selected, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Index 1 is the second choice (take photo) and opens the camera; any
                        // other index opens the gallery picker.
                        if (which == 1) {
                            alert.cancel();

                            Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(camera_intent, REQUEST_CODE);

                        } else {
                            alert.cancel();
                            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(i, RESULT_LOAD_IMAGE);
                        }
                    }
                });


                alert = builder.create();

                alert.show();

            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        Appidays.getGaTracker().send(MapBuilder.createAppView().build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        txtrecupera.setTextColor(coloretesto);
        TextView e_nome = (TextView) findViewById(R.id.txt_label_nome);
        TextView e_cognome = (TextView) findViewById(R.id.tx_label_cognome);
        e_nome.setTextColor(coloretesto);
        e_cognome.setTextColor(coloretesto);
        e_nome.setText(pref.getString("nome", "nome") + " " + pref.getString("cognome", "cognome"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the thumbnail in the "data" extra is saved, then the saved foto.jpg path
        // is handed to the crop step. No resultCode check is made here, only that data and extras
        // exist.
        if (requestCode == REQUEST_CODE) {
            if (data != null) {

                if (data.getExtras() != null) {

                    Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                    CommonUtilities.saveImageFoto(thumbnail, this);
                    String root = Environment.getExternalStorageDirectory().toString();
                    CommonUtilities.cropCapturedImage(root + "/" + getString(R.string.appName) + "/foto.jpg", this);
                }
            }


        } else if (requestCode == RESULT_LOAD_IMAGE) {
            // Gallery result: the content URI is resolved to a file path through the MediaStore
            // DATA column of the first row, and that file is sent to crop.
            if (resultCode == RESULT_OK && data != null) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();
                BitmapFactory.decodeFile(picturePath);
                CommonUtilities.cropCapturedImage(picturePath, this);
            }


        } else if (requestCode == 3) {
            // Crop result: the cropped bitmap in the "data" extra is saved as the photo and shown
            // round at once.
            Bundle extras = data != null ? data.getExtras() : null;
            if (extras != null) {
                Bitmap thePic = extras.getParcelable("data");
                CommonUtilities.saveImageFoto(thePic, this);
                imageView.setImageBitmap(CommonUtilities.circle(thePic));
            }
        }
    }

    @Override
    public void onBackPressed() {


        // getRunningTasks(2) returns at most two tasks, the first being the current one;
        // baseActivity is that task's root.
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        int sizeStack = am.getRunningTasks(2).size();
        ActivityManager.RunningTaskInfo info = am.getRunningTasks(2).get(0);

        String nameActivity = info.baseActivity.flattenToString();

        // Only when two tasks are reported, this screen is the root of the current task and the
        // user is logged in does back open SplashScreen. In every case the activity then finishes.
        if (sizeStack == 2 && nameActivity.contains("VipCardActivity")) {
            // Utente autenticato: si torna alla splash screen
            if (pref.getString("autenticato", "0") != null && pref.getString("autenticato", "0").equals("1")) {
                Intent intent = new Intent(this, SplashScreen.class);
                startActivity(intent);
            }
        }
        finish();
    }


    /**
     * Downloads one bitmap off the UI thread and sets it into the ImageView given at construction,
     * on the UI thread.
     */
    protected class ScaricaImmagine extends AsyncTask<String, Void, Bitmap> {

        private final ImageView immagine;

        ScaricaImmagine(ImageView immagine) {
            this.immagine = immagine;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            // Only the first URL is used.
            return loadBitmap(urls[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            immagine.setImageBitmap(bitmap);
        }

        /**
         * Opens an HTTP connection, decodes the stream, then writes the bitmap as JPEG at quality
         * 90 to logo.jpg in the app folder, replacing any old file. An IOException returns null,
         * which clears the ImageView. If decoding yields null, compress throws inside the inner
         * try, which is caught and printed, and null is returned.
         */
        public Bitmap loadBitmap(String src) {
            Bitmap bitmap = null;
            try {
                URL url = new URL(src);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(input);
                input.close();

                String root = Environment.getExternalStorageDirectory().toString();

                File myDir = new File(root + "/" + getString(R.string.appName));

                // mkdirs creates the app folder and any missing parents; it does nothing if they
                // exist.
                myDir.mkdirs();
                String fname = "logo.jpg";
                File file = new File(myDir, fname);
                if (file.exists())
                    file.delete();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);

                    out.flush();


                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (IOException e) {
                bitmap = null;
            }
            return bitmap;

        }
    }

    /**
     * Runs the two-step login against SERVER_URL_BASE: GET_TOKEN, then AUTHENTICATION with the
     * password encrypted under that token, plus barcode and points on success.
     */
    protected class RichiesteServer extends AsyncTask<String, Void, String> {

        /**
         * Token from the first request, used as the MCrypt key; it shadows the activity's own
         * token field.
         */
        String token;
        /**
         * point and myBitmap are only filled when authentication succeeds.
         */
        private String point;
        private Bitmap myBitmap;
        /**
         * List fields filled by prepareListData.
         */
        private ExpandableListAdapter listAdapter;
        private ExpandableListView expListView;
        private List<String> listDataHeader;
        private HashMap<String, List<String>> listDataChild;
        /**
         * Own handle on the same "preferenze" file the activity uses.
         */
        SharedPreferences pref = getSharedPreferences("preferenze", Context.MODE_PRIVATE);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("STATO: ", "dentro il pre-execute");
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
            attendere = new Dialog(context, android.R.style.Theme_Dialog);
            attendere.requestWindowFeature(Window.FEATURE_NO_TITLE);
            attendere.setContentView(R.layout.attendere);
            attendere.setCancelable(false);
            attendere.show();

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(autenticato);
            Log.d("STATO: ", "dentro il POST-execute");
            attendere.dismiss();

            // Success is a case-insensitive match of the marker anywhere in the reply.
            if (autenticazione != null && autenticazione.toLowerCase().contains("AUTHENTICATIONSUCCESS".toLowerCase())) {

                // Name and surname are read from index 22 on, split at the first underscore. If
                // the text from index 22 is "A_B", cognome is "A" and nome is "B"; a nome
                // containing underscores keeps them all.
                String n_cognome = autenticazione.substring(22);
                n_cognome = n_cognome.substring(0, n_cognome.indexOf("_"));
                String n_nome = autenticazione.substring(22);
                n_nome = n_nome.substring(n_nome.indexOf("_") + 1);

                // Credentials are written only on a first login (flag "0"). The auto-login path
                // keeps what is already stored. commit writes synchronously.
                if (autenticato.equals("0")) {
                    // Salva le credenziali di accesso negli SharedPreferences
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("nome", n_nome);
                    editor.putString("cognome", n_cognome);
                    editor.putString("password", password);
                    editor.putString("email", username);
                    editor.putString("autenticato", "1");
                    editor.commit();

                }


                // The loyalty points rows appear only when the remote config flag equals "1"; a
                // null flag hides them.
                if(Appidays.getDc().getACTIVE_POINT_VIPCARD()!= null && Appidays.getDc().getACTIVE_POINT_VIPCARD().equals("1")) {
                    findViewById(R.id.fedeltaSpacer).setVisibility(View.VISIBLE);
                    findViewById(R.id.fedelta).setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.fedeltaSpacer).setVisibility(View.GONE);
                    findViewById(R.id.fedelta).setVisibility(View.GONE);
                }

                TextView e_nome = (TextView) findViewById(R.id.txt_label_nome);
                TextView e_punti = (TextView) findViewById(R.id.txt_punti);
                TextView punti = (TextView) findViewById(R.id.punti);
                TextView e_qrcode = (TextView) findViewById(R.id.txt_qrcode);
                TextView e_option = (TextView) findViewById(R.id.txt_option);
                TextView e_cognome = (TextView) findViewById(R.id.tx_label_cognome);
                e_nome.setTextColor(coloretesto);
                e_cognome.setTextColor(coloretesto);
                e_nome.setText(pref.getString("nome", "nome") + " " + pref.getString("cognome", "cognome"));

                punti.setText(point);

                ImageView qrcode = (ImageView) findViewById(R.id.qrcode);
                qrcode.setImageDrawable(new BitmapDrawable(myBitmap));

                punti.setTextColor(coloretesto);
                e_punti.setTextColor(coloretesto);

                e_qrcode.setTextColor(coloretesto);
                e_option.setTextColor(coloretesto);

                // Hides the login form and shows the card.
                prelogin = (LinearLayout) findViewById(R.id.prelogin);
                prelogin.setVisibility(View.GONE);
                loggato.setVisibility(View.VISIBLE);


            } else if (CommonUtilities.senzaConnessione(autenticazione)) {
                Toast.makeText(getApplicationContext(), Globalsvars.getLanguage().getEtichette().getLbl_no_connect(), Toast.LENGTH_LONG).show();
            } else if (autenticazione.toLowerCase().contains("ACCESSDENIED_Utente non autenticato".toLowerCase())) {
                Toast.makeText(getApplicationContext(), Globalsvars.getLanguage().getEtichette().getLbl_utente_inesistente(), Toast.LENGTH_LONG).show();
            } else if (autenticazione.contains("AUTHENTICATIONDENIED_Transazione")) {
                Toast.makeText(getApplicationContext(), CommonUtilities.getMessage(autenticazione), Toast.LENGTH_LONG).show();
            } else if (autenticazione.contains("AUTHENTICATIONDENIED_Code")) {
                Toast.makeText(getApplicationContext(), CommonUtilities.getMessage(autenticazione), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), Globalsvars.getLanguage().getEtichette().getLbl_utente_inesistente(), Toast.LENGTH_LONG).show();
            }
        }


        /**
         * Builds one header, "Punti fedeltà", mapped to a fixed list of three child strings.
         */
        private void prepareListData() {
            listDataHeader = new ArrayList<String>();
            listDataChild = new HashMap<String, List<String>>();

            listDataHeader.add("Punti fedeltà");


            // Adding child data
            List<String> top250 = new ArrayList<String>();
            top250.add("The Shawshank Redemption");
            top250.add("The Godfather");
            top250.add("....");


            listDataChild.put(listDataHeader.get(0), top250); // Header, Child data

        }

        @Override
        protected String doInBackground(String... params) {

            CommonUtilities cu = new CommonUtilities();
            MyHttpClient richiesta = new MyHttpClient(Appidays.getHttpClient());
            List<NameValuePair> parametri = new ArrayList<NameValuePair>();


            parametri.add(new BasicNameValuePair("task", "GET_TOKEN"));
            parametri.add(new BasicNameValuePair("lingua_device ", String.valueOf(pref.getInt("id_lingua", 1))));
            // Reset first, so a failure before the second reply leaves null, which onPostExecute
            // treats as not successful.
            autenticazione = null;

            try {
                // An encoding failure is only printed, and token stays null for the MCrypt
                // constructor below.
                token = richiesta.connetti(cu.SERVER_URL_BASE, parametri);
            } catch (UnsupportedEncodingException e2) {
                e2.printStackTrace();
            }

            try {

                MCrypt cifrario = new MCrypt(token);

                // PRENDE LA PASSWORD E NOME
                String cod_password;
                String email;
                // With stored flag "1", the stored password and email are used; otherwise the
                // typed ones. The encrypted bytes are sent hex-encoded.
                if (pref.getString("autenticato", "0").equals("1")) {
                    cod_password = MCrypt.bytesToHex(cifrario.encrypt(pref.getString("password", "nessuno")));
                    email = pref.getString("email", "nessuno");
                } else {
                    cod_password = MCrypt.bytesToHex(cifrario.encrypt(password));
                    email = username;
                }


                // parametri is not cleared, so this request sends the two GET_TOKEN pairs as well,
                // followed by the authentication pairs.
                parametri.add(new BasicNameValuePair("task", "AUTHENTICATION"));
                parametri.add(new BasicNameValuePair("email", email));
                parametri.add(new BasicNameValuePair("code", cod_password));
                // The device uuid is sent as both dev_token and cod_device.
                parametri.add(new BasicNameValuePair("dev_token", codice_device));
                parametri.add(new BasicNameValuePair("type_device", "1"));
                parametri.add(new BasicNameValuePair("cod_device", codice_device));
                parametri.add(new BasicNameValuePair("lingua_device ", String.valueOf(pref.getInt("id_lingua", 1))));

                autenticazione = richiesta.connetti(cu.SERVER_URL_BASE, parametri);

                // Only on success are the barcode image and the points reply fetched, both with
                // empty parameter lists; ConfigParser.getPunti extracts the points text.
                if (autenticazione != null && autenticazione.toLowerCase().contains("AUTHENTICATIONSUCCESS".toLowerCase())) {

                    myBitmap = richiesta.getBarcode(cu.URL_BARCODE, new ArrayList<NameValuePair>());

                    String value = richiesta.connetti(cu.URL_PUNTI, new ArrayList<NameValuePair>());

                    ConfigParser cp = new ConfigParser();

                    point = cp.getPunti(value);


                }

                Log.d("CODICE DEVICE1: ", "" + codice_device);
                Log.d("DEV TOKEN1: ", "" + codice_device);
                Log.d("RISPOSTA AUTENTICAZIONE1:", autenticazione);


            } catch (Exception ee) {

                Log.d("ECCE", ee.getMessage() + "");

            }

            // onPostExecute reads the field autenticazione, which holds this same value.
            return autenticazione;


        }
    }


}
