/*
 * Builds a registration form whose colours and labels come from the global interface and language
 * settings. It collects name, surname, email entered twice, password and an optional photo. The
 * register button checks connectivity, the email match, required fields and password length before
 * it opens a fullscreen privacy dialog. Its OK button runs RichiestaServer, which fetches a token,
 * encrypts the password with MCrypt using that token, posts the registration, and on success saves
 * the fields to the "preferenze" preferences and opens VipCardActivity. Photo capture or pick, and
 * the later crop, come back through onActivityResult, which shows the result as a round image.
 */
package com.cyrilia.sulcis.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.cyrilia.sulcis.Appidays;
import com.cyrilia.sulcis.Globalsvars;
import com.cyrilia.sulcis.R;
import com.cyrilia.sulcis.pojo.Interfaccia;
import com.cyrilia.sulcis.utility.CommonUtilities;
import com.cyrilia.sulcis.utility.crypto.MCrypt;
import com.cyrilia.sulcis.utility.network.ConnectionDetector;
import com.cyrilia.sulcis.utility.network.MyHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Colour settings are read as "r,g,b" strings and split on commas, so "255,0,0" gives parts 255, 0
 * and 0 and builds Color.argb(255,255,0,0); fewer than three parts or a non-numeric part throws
 * while onCreate runs.
 */
public class RegistrazioneActivity extends UtilActivity {
	EditText email;
	EditText conferma_email;
	EditText password;
	EditText nome,cognome;
	Context context;
	/**
	 * token is written by the first request in RichiestaServer.doInBackground and used as the
	 * MCrypt key; autenticazione holds the raw registration response, or null after a failure, and
	 * is read by onPostExecute.
	 */
	String token,autenticazione;
	int duration;
	Toast toast;
	Dialog attendere;
	/**
	 * Request code for the camera intent; RESULT_LOAD_IMAGE below is the one for the gallery pick,
	 * and onActivityResult branches on both.
	 */
	private static final int REQUEST_CODE =1;
	private static final int RESULT_LOAD_IMAGE=2;
	private ImageView imageView;
	private String[] rgbText;
	private int coloretesto,coloretestoClick;
	private Interfaccia intf;
    private String utente;
    private TextView informativa;
    private Dialog dialog_privacy;
    private String nome_u;
    private CheckBox check;
    private String cognome_u;
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Restores the privacy label's colour each time the activity comes back to the foreground.
    	informativa.setTextColor(coloretesto);
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registrazione);
		intf=Globalsvars.getinterfaccia();
		String[] rgb=intf.getVipcardbgcolor().split("[,]");
	    LinearLayout ln = (LinearLayout) findViewById(R.id.vwsfondovipcard);
        ln.setBackgroundColor(Color.argb(255, Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));
        //Colore del font
        rgb=intf.getVipcardtextcolor().split("[,]");
        coloretesto=Color.argb(255, Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));
        // Same colour as coloretesto with alpha 50 out of 255 instead of fully opaque.
        coloretestoClick=Color.argb(50, Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));
        TextView labelTitolo=(TextView)findViewById(R.id.label_registra);
        labelTitolo.setTextColor(coloretesto);
        labelTitolo.setText(Globalsvars.getLanguage().getEtichette().getLbl_reg());
        
        TextView scatta_foto=(TextView)findViewById(R.id.txt_label_foto);
        scatta_foto.setTextColor(coloretesto);
        scatta_foto.setText(Globalsvars.getLanguage().getEtichette().getLbl_scatta_foto());
        
        TextView informativaTxt=(TextView) findViewById(R.id.txt_informativa);
        informativaTxt.setTextColor(coloretesto);
        informativaTxt.setText(Globalsvars.getLanguage().getEtichette().getLbl_autorizza_tratta_dati());
        
        TextView labelnome=(TextView)findViewById(R.id.label_nome);
        labelnome.setTextColor(Color.argb(255, Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));
        
        TextView labelmail=(TextView)findViewById(R.id.label_mail);
        labelmail.setTextColor(Color.argb(255, Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));
        
        TextView labelconfermamail=(TextView)findViewById(R.id.label_conferma_mail);
        labelconfermamail.setTextColor(Color.argb(255, Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));
        
        TextView labelpassword=(TextView)findViewById(R.id.label_password);
        labelpassword.setTextColor(Color.argb(255, Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));
        
        TextView labelcognome=(TextView)findViewById(R.id.label_cognome);
        labelcognome.setTextColor(Color.argb(255, Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));
        
        check=(CheckBox) findViewById(R.id.ck_informativa);
        check.setTextColor(Color.argb(255, Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));
        //Prendo nome e cognome dalle preferenze per il tracciamento
        	SharedPreferences pref = getSharedPreferences("preferenze",Context.MODE_PRIVATE);
          nome_u=pref.getString("nome", "");
          cognome_u=pref.getString("cognome", "");
          utente="Anonimo";
         // Falls back to "Anonimo" unless both stored names are non-empty; a stored name with an
         // empty surname still gives "Anonimo".
         if(!nome_u.equals("") && !cognome_u.equals("")){
        	 utente=nome_u+" "+cognome_u;
         }
         // Clears the &cd field before setting the message naming the user, so the app view sent
         // next carries only this text.
         Appidays.getGaTracker().set("&cd",null);
 		Appidays.getGaTracker().set("&cd", "L'utente "+utente+ " è entrato in REGISTRAZIONE");
 		// MapBuilder.createAppView().build() returns a Map of Strings.
 		Appidays.getGaTracker().send(MapBuilder.createAppView().build());
        
        Button registrazione=(Button) findViewById(R.id.btn_registrati);
        email=(EditText) findViewById(R.id.edit_email);
        email.setHint(Globalsvars.getLanguage().getEtichette().getLbl_tua_mail());
        conferma_email=(EditText) findViewById(R.id.edit_conferma_mail);
        conferma_email.setHint(Globalsvars.getLanguage().getEtichette().getLbl_conferma_mail());
        
        password=(EditText) findViewById(R.id.edit_password);
        password.setHint(Globalsvars.getLanguage().getEtichette().getLbl_sel_password());
        
        nome=(EditText) findViewById(R.id.edit_nome);
        nome.setHint(Globalsvars.getLanguage().getEtichette().getLbl_tuo_nome());
        
        cognome=(EditText) findViewById(R.id.edit_cognome);
        cognome.setHint(Globalsvars.getLanguage().getEtichette().getLbl_tuo_cognome());
        
        context = this;
        duration = Toast.LENGTH_LONG;
        
        informativa=(TextView) findViewById(R.id.txt_informativa);
        informativa.setTextColor(coloretesto);
        
        // Back inside the privacy dialog finishes the whole activity instead of just closing the
        // dialog.
        dialog_privacy = new Dialog(this,android.R.style.Theme_NoTitleBar_Fullscreen){
	        @Override
	        public void onBackPressed() {
	           RegistrazioneActivity.this.finish();
	        }
	        };
	        dialog_privacy.requestWindowFeature(Window.FEATURE_NO_TITLE);

	        dialog_privacy.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	        
	        dialog_privacy.setContentView(R.layout.privacy);
	        String[] rgbSecond=intf.getTabbarcolor().split("[,]");
			 String[] rgbBackgroud=intf.getBgcolor().split("[,]");
			 // The container's background must be a GradientDrawable, otherwise this cast throws;
			 // its fill takes the background colour and a 2-pixel border takes the tab bar colour.
			 GradientDrawable shape = (GradientDrawable)dialog_privacy.findViewById(R.id.container).getBackground();
			 shape.setColor(Color.argb(255, Integer.parseInt(rgbBackgroud[0]), Integer.parseInt(rgbBackgroud[1]), Integer.parseInt(rgbBackgroud[2])));
			 shape.setStroke(2,Color.argb(255, Integer.parseInt(rgbSecond[0]), Integer.parseInt(rgbSecond[1]), Integer.parseInt(rgbSecond[2])));
		  Button btnOk = (Button) dialog_privacy.findViewById(R.id.btn_ok);

		  btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				// A fresh RichiestaServer is created on each press because an AsyncTask instance
				// can execute only once.
				dialog_privacy.cancel();
				RichiestaServer contatta = new RichiestaServer();// dichiaro
				// l'oggetto
				contatta.execute();
			}
			});
			registrazione.setText(Globalsvars.getLanguage().getEtichette().getLbl_reg());
	        registrazione.setOnClickListener(new View.OnClickListener() {
				private ConnectionDetector cd;
				private boolean isInternetPresent;
				
				@Override
				public void onClick(View arg0) {
					cd = new ConnectionDetector(getApplicationContext());
					// Controllo se c'è la connessione
					isInternetPresent = cd.isConnectingToInternet();
					// Controllo la connessione internet
					if (!isInternetPresent) {
						
						// With no connection the activity shows a toast and closes rather than
						// staying on the form.
						Toast.makeText(getApplicationContext(),Globalsvars.getLanguage().getEtichette().getLbl_no_connect(), Toast.LENGTH_LONG).show();
						finish();
					} else {
						//Se entrambi le mail non combaciano esco
						if(!controlla_campi(email,conferma_email)){
							toast = Toast.makeText(context, Globalsvars.getLanguage().getEtichette().getLbl_mail_non_coincidenti(), duration);
    				 		  toast.show();
							
						}
						else
						//controllo che tutti i campi siano stati inseriti
						if(!controlla_campi(email,conferma_email,password,nome,cognome))
						{
							 toast = Toast.makeText(context, Globalsvars.getLanguage().getEtichette().getLbl_campi_obbligatori(), duration);
	    				 	  toast.show();
						}
						else
					    //controllo lunghezza della password
					     if((password!=null)&& (password.getText().toString().length() < 4) ){
	    				 		toast = Toast.makeText(context, Globalsvars.getLanguage().getEtichette().getLbl_check_password(), duration);
	    				 		toast.show();
					     }
					    else {
							 //Chiedo l'informativa
					    	shotDialog();
							
						}
					}

				}
			});
	        
	        imageView=(ImageView) findViewById(R.id.fotovipcard);
	        imageView.setOnClickListener(new View.OnClickListener() {
				private AlertDialog alert;
		        @Override
			        public void onClick(View v) {
			        	AlertDialog.Builder builder = new AlertDialog.Builder(context);
			            builder.setTitle(Globalsvars.getLanguage().getEtichette().getLbl_seleziona_foto());
			            final CharSequence[] choiceList = { Globalsvars.getLanguage().getEtichette().getLbl_galleria_img(),Globalsvars.getLanguage().getEtichette().getLbl_scatta_foto() };
			          
			            // No item is preselected (-1); index 1 is the second label and starts the
			            // camera, and any other index opens the gallery picker.
			            builder.setSingleChoiceItems(choiceList, -1,
			                    new DialogInterface.OnClickListener() {

			                        @Override
			                        public void onClick(DialogInterface dialog,
			                                int which) {
			                            if(which==1){
			                            	alert.cancel();
			                            	Intent camera_intent = new Intent("android.media.action.IMAGE_CAPTURE");
			                            	startActivityForResult(camera_intent, REQUEST_CODE);
			                            }
			                            else{
			                            	alert.cancel();
			                            	Intent i = new Intent(
													Intent.ACTION_PICK,
													android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			                            	startActivityForResult(i, RESULT_LOAD_IMAGE);	
			                            }

			                        }
			                    });

			            // alert is assigned before show, so it is set by the time an item click
			            // calls alert.cancel().
			            alert = builder.create();
			            alert.show();
			        }

		});
  
}		
// carica la dialog con l'informativa
  private void shotDialog() {
	  // Fills the prebuilt privacy dialog from the raw informativa resource and shows it, tinting
	  // its title and page to match the app colours.
	  WebView testo=(WebView) dialog_privacy.findViewById(R.id.testo_privacy);
	  TextView titolo = (TextView)dialog_privacy.findViewById(R.id.titolo_marker);
	  // Color.parseColor needs a string such as "#RRGGBB", unlike the comma-separated colours
	  // parsed elsewhere, and throws IllegalArgumentException for other formats.
	  titolo.setTextColor(Color.parseColor(intf.getContenttextcolor()));
	  Resources res = getResources();
	  String[] rgb=Globalsvars.getinterfaccia().getBgcolor().split("[,]");
	  testo.setBackgroundColor(Color.argb(255, Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));
	  InputStream in_s = res.openRawResource(R.raw.informativa);
	  byte[] b = null;
	  try {
			// The buffer is sized from available() and filled by one read call; bytes past that
			// size would not be loaded.
			b = new byte[in_s.available()];
		} catch (IOException e) {
			e.printStackTrace();
		}
	  try {
			in_s.read(b);
			in_s.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	  // Converts with the platform default charset, while loadData below declares UTF-8.
	  String txt =new String(b);
	// Cambio il colore del testo e il nome del cliente
		 String value_privacy = txt.replace("text=\"color\"", "text=\"" +intf.getContenttextcolor() + "\"");
		 value_privacy=value_privacy.replace("APPIDAYS_CLIENTE", "Sulcis");
		 testo.loadData(value_privacy, "text/html", "UTF-8");
	  dialog_privacy.show();
  }
// controllo che tutti i campi siano compilati e non contengano i valori predefiniti
protected boolean controlla_campi(EditText email, EditText conferma_email,EditText password,EditText nome,EditText cognome) {
	// Comparisons are exact and case-sensitive: an empty field or one equal to its upper-case
	// default word ("MAIL", "PASSWORD", "NOME", "COGNOME") counts as not filled.
	boolean compilato=true;
	if(email.getText().toString().equals("") ||
		conferma_email.getText().toString().equals("") ||
		password.getText().toString().equals("") ||
		nome.getText().toString().equals("") ||
		cognome.getText().toString().equals("") ||
		email.getText().toString().equals("MAIL") ||
		conferma_email.getText().toString().equals("MAIL") ||
		password.getText().toString().equals("PASSWORD") ||
		nome.getText().toString().equals("NOME") ||
		cognome.getText().toString().equals("COGNOME") 
		)
	{
		compilato=false;
		
	}
	
	return compilato;
}
@Override
protected void onStart() {
  super.onStart();
  // This runs after onCreate on first launch, so that start sends a second app view after the one
  // sent from onCreate.
  Appidays.getGaTracker().send(MapBuilder.createAppView().build());
}
public boolean controlla_campi(EditText primo, EditText secondo) {
	Log.d("Primo VALORE:", primo.getText().toString());
	Log.d("Secondo VALORE:", secondo.getText().toString());
	primo.setText(primo.getText().toString().toLowerCase());
	secondo.setText(secondo.getText().toString().toLowerCase());
	if (primo.getText().toString().equals("") || secondo.getText().toString().equals(""))
			{
		return false;
	}
	if(primo.getText().toString().equals("MAIL") || secondo.getText().toString().equals("MAIL") )
	{
		return false;
	}
	if (!primo.getText().toString().equals(secondo.getText().toString())) {
		return false;
	} else {
		return true;
	}
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	 super.onActivityResult(requestCode, resultCode, data);
	 // The camera branch does not check resultCode; it needs a "data" bitmap in the extras, saves
	 // it, then asks for a crop of foto.jpg in the app-named folder on external storage.
	 if(requestCode==REQUEST_CODE){
		 if (data != null) {
			 if ( data.getExtras() != null ){        
				//The img taken
				 Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
				 CommonUtilities.saveImageFoto(thumbnail,this);
				//Crop the image
				 CommonUtilities.cropCapturedImage(Environment.getExternalStorageDirectory().toString()+"/"+getString(R.string.appName)+"/foto.jpg",this);
			} 
		}
	 }
	 else  if(requestCode==RESULT_LOAD_IMAGE){
		Uri selectedImage;
		
					// For a gallery pick the content URI is resolved to a file path through the
					// MediaStore DATA column of the first cursor row, and that path is passed to
					// the crop step.
					if (resultCode == RESULT_OK) {
						if(data!=null){
						// Get the Uri of the selected file
						selectedImage = data.getData();

						// Get the path from the Uri
						String[] filePathColumn = { MediaStore.Images.Media.DATA };
						Cursor cursor = getContentResolver().query(
								selectedImage, filePathColumn, null, null, null);
						cursor.moveToFirst();
						int columnIndex = cursor
								.getColumnIndex(filePathColumn[0]);
						String picturePath = cursor.getString(columnIndex);
						cursor.close();

						BitmapFactory.decodeFile(picturePath);
					
						CommonUtilities.cropCapturedImage(picturePath,this);
					}
					}
	 }
	 else if(requestCode==3){
		    // For request code 3 the "data" bitmap in the extras is saved, shown in circular form,
		    // and the "take photo" label is hidden; with no extras nothing changes.
		    Bundle extras = data != null ? data.getExtras() : null;
		    if (extras != null) {
		        Bitmap thePic = extras.getParcelable("data");
			    CommonUtilities.saveImageFoto(thePic,this);
		        imageView.setImageBitmap(CommonUtilities.circle(thePic));
		        findViewById(R.id.txt_label_foto).setVisibility(View.GONE);
		        
		    }
	 }
	 }

// Chiamata al server
protected class RichiestaServer extends AsyncTask<Void, Void, Void> {
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Log.d("STATO: ", "dentro il pre-execute");

		// The waiting dialog cannot be dismissed by the user (setCancelable(false)).
		attendere = new Dialog(context, android.R.style.Theme_Dialog);
		attendere.requestWindowFeature(Window.FEATURE_NO_TITLE);
		attendere.setContentView(R.layout.attendere);
		attendere.setCancelable(false);
	}

	@Override
	protected void onPostExecute(Void v) {/* elaborazione terminata */
		super.onPostExecute(v);
		Log.d("STATO: ", "dentro il POST-execute");// serve per
													// monitorare

		if (autenticazione != null && autenticazione.toLowerCase().contains("REGISTRATIONSUCCESS".toLowerCase())){
     	 	//Inserisco nelle preferenze
     	 	  SharedPreferences pref = getSharedPreferences("preferenze",
     		             MODE_PRIVATE);
     	 	 
     	 	   SharedPreferences.Editor editor = pref.edit();
     	 	 
     	 	   editor.putString("nome", nome.getText().toString());
     	 	   editor.putString("cognome",cognome.getText().toString());
     	 	   editor.putString("email",email.getText().toString());
     	 	   editor.putString("password",password.getText().toString());
     	 	   // The stored names and the autenticato flag "1" are what onCreate reads back for
     	 	   // the tracker name on later visits; commit writes synchronously before
     	 	   // VipCardActivity starts.
     	 	   editor.putString("autenticato","1");
     	 	   editor.commit();

     	 	//Apro l'attività della VipCard
				Intent intent=new Intent(getApplicationContext(), VipCardActivity.class);
				startActivity(intent);
				//finisco l'attività
	        	 finish();
		}
		else if(autenticazione != null && autenticazione.toLowerCase().contains("REGISTRATIONDENIED_Esiste".toLowerCase())){
				 // A response reporting that the account exists shows the server's message; any
				 // other response, including null, shows either the no-connection label or the
				 // server message, as CommonUtilities.senzaConnessione decides.
				 toast = Toast.makeText(context, CommonUtilities.getMessage(autenticazione), duration);
	 		  toast.show();
		}
		else {
			toast = Toast.makeText(context, CommonUtilities.senzaConnessione(autenticazione) ? Globalsvars.getLanguage().getEtichette().getLbl_no_connect() : CommonUtilities.getMessage(autenticazione), duration);
			toast.show();
		}
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		CommonUtilities cu=new CommonUtilities();
		MyHttpClient richiesta = new MyHttpClient(Appidays.getHttpClient());
		List<NameValuePair> parametri = new ArrayList<NameValuePair>();
		parametri.add(new BasicNameValuePair("task", "GET_TOKEN"));
		try {
			// First request: only task=GET_TOKEN is sent, and its response becomes the MCrypt key.
			// On an encoding error token keeps its previous value, null on the first run.
			token = richiesta.connetti(cu.SERVER_URL_BASE, parametri);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		// Encryption
MCrypt cifrario;
		try {
			cifrario= new MCrypt(token);
			Log.d("REG username:",email.getText().toString());

		    // The password is encrypted with the token-based key and sent as hex; any exception in
		    // this block leaves autenticazione null, which onPostExecute treats as a failure.
		    String cod_password=cifrario.bytesToHex(cifrario.encrypt(password.getText().toString()));
		    Log.d("CODICE GENERATO:",cod_password);

		    // The stored "uuid" preference, or "nessuno" when it is absent, is sent both as
		    // dev_token and as cod_device.
		    String codice_device=getSharedPreferences("preferenze", Context.MODE_PRIVATE).getString("uuid", "nessuno");
		    		
			/*
			 * Chiamata al server per la registrazione del cliente
			 */
			parametri.add(new BasicNameValuePair("task", "REGISTRATION"));
			// parametri still holds the GET_TOKEN pair from the first request, so this request
			// carries two task entries, GET_TOKEN first and then REGISTRATION.
			parametri.add(new BasicNameValuePair("nome", nome.getText().toString()));
			parametri.add(new BasicNameValuePair("cognome", cognome.getText().toString()));

			parametri.add(new BasicNameValuePair("email", email.getText().toString()));

			parametri.add(new BasicNameValuePair("username", email.getText().toString()));

			parametri.add(new BasicNameValuePair("password", cod_password));

			parametri.add(new BasicNameValuePair("dev_token", codice_device));
			//Tipo di device 1 = android
			parametri.add(new BasicNameValuePair("type_device","1"));
			//codice del device
			parametri.add(new BasicNameValuePair("cod_device",codice_device));

			autenticazione=			richiesta.connetti(cu.SERVER_URL_BASE, parametri);
			Log.d("RISPOSTA AUTENTICAZIONE:", autenticazione);

		}catch (Exception e) {
			e.printStackTrace();
			autenticazione = null;
		}

		return null;
	}
}

@Override
public void onBackPressed() {
    	// Back from the form opens VipCardActivity and finishes this activity, rather than
    	// returning to whatever screen came before.
    	Intent intent=new Intent(RegistrazioneActivity.this, VipCardActivity.class);
    	startActivity(intent);
        this.finish();
}

}
