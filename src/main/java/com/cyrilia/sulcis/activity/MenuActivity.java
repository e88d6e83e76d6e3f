/*
 * Builds a side menu for one content item and routes each button to another screen. It enables the
 * photo, video, map and audio entries only when the item holds that kind of media, and shows a
 * booking entry when it has a reservation. onCreate takes its colours from the global interface
 * settings or from saved preferences, reads the launching extras to choose which menu blocks
 * appear, wires up the buttons, and starts a background download of customer details that
 * setClienteInfo stores in preferences. onClick checks connectivity once per click, logs an
 * analytics screen view for most entries, and launches the target screen. Results come back to
 * onActivityResult, which applies a chosen language or passes a scan result to the caller, then
 * closes the menu.
 */
package com.cyrilia.sulcis.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.cyrilia.sulcis.Appidays;
import com.cyrilia.sulcis.Globalsvars;
import com.cyrilia.sulcis.R;
import com.cyrilia.sulcis.pojo.Cliente;
import com.cyrilia.sulcis.pojo.Contenuto;
import com.cyrilia.sulcis.pojo.DynamicConfiguration;
import com.cyrilia.sulcis.pojo.Etichette;
import com.cyrilia.sulcis.pojo.Interfaccia;
import com.cyrilia.sulcis.pojo.Prenotazione;
import com.cyrilia.sulcis.utility.CommonUtilities;
import com.cyrilia.sulcis.utility.ConfigParser;
import com.cyrilia.sulcis.utility.ServerUtilities;
import com.cyrilia.sulcis.utility.network.ConnectionDetector;
import com.cyrilia.sulcis.utility.network.MyHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class MenuActivity extends UtilActivity implements View.OnClickListener{
	/**
	 * Booking button, looked up only when the content has a reservation; the booking case in
	 * onClick uses it for click feedback.
	 */
	private Button prenota;
	private Context context;
	private Intent intent;
	private SharedPreferences pref ;
	private String nome, cognome;
	private Cliente cliente;
	private Prenotazione prenotazione;
	private TextView txt_foto,txt_video,txt_mappa,txt_audio;
	private ImageButton btn_foto,btn_video,btn_audio,btn_mappa,btn_home;
	private DynamicConfiguration dc;
	private ConnectionDetector cd;
	/**
	 * Content item received under the "contenuto" extra; it stays null when the extra is absent,
	 * and then every media button stays disabled.
	 */
	private Contenuto con;
	/**
	 * Refreshed at the start of every click, so each button acts on the connectivity at that
	 * moment.
	 */
	private boolean isInternetPresent;
    
	/**
	 * Colour strings split on commas into decimal parts "r,g,b". Indexes 0 to 2 are parsed
	 * wherever a colour is applied, so each string needs at least three integer parts, or parseInt
	 * or the array index throws.
	 */
	private String[] rgb, rgbText;
	
	/**
	 * Name sent to analytics: "Anonimo" unless both first name and surname are saved.
	 */
	protected String utente;
	/**
	 * Global interface settings; when null, colours come from preferences instead.
	 */
	private Interfaccia inter;
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//apro activity custom
		super.onCreate(savedInstanceState);
		// Read before the layout is built because it decides where the colours come from below.
		inter = Globalsvars.getinterfaccia();
		this.setContentView(R.layout.activity_menu);
		
		//inizializzo sharedpreferences
		pref=this.getSharedPreferences("preferenze", this.MODE_PRIVATE);
		
		
		context = getApplicationContext();
		if (inter != null){
			LinearLayout ln = (LinearLayout) findViewById(R.id.vwmainseparator);
			// For example, a tab bar colour of "30,60,90" splits into three parts and becomes the
			// opaque colour argb(255,30,60,90).
			rgb = inter.getTabbarcolor().split("[,]");
			
			ln.setBackgroundColor(Color.argb(255,Integer.parseInt(rgb[0]),Integer.parseInt(rgb[1]),Integer.parseInt(rgb[2])));
			
			rgbText = inter.getTextcolor().split("[,]");
			ln.setBackgroundColor(Color.argb(255,Integer.parseInt(rgb[0]),Integer.parseInt(rgb[1]),Integer.parseInt(rgb[2])));
			
		}else{
			//senza interfaccia i colori sono quelli salvati all'avvio
			rgb = pref.getString("color", "0,0,0").split("[,]");
			rgbText = pref.getString("colorText", "255,255,255").split("[,]");
		}
		
		Bundle b=this.getIntent().getExtras();
		if(b!=null){
			
			if(b.size()>0){
				// getString returns null for a missing key, so the null check must come before
				// equals. A value of "1" shows the base block but hides the home button and its
				// label.
				if(b.getString("home")!=null){
					if(b.getString("home").equals("1")){
						LinearLayout lhome=(LinearLayout)findViewById(R.id.menuBase);
						findViewById(R.id.buttoncontent4).setVisibility(View.GONE);
						findViewById(R.id.txt_button0).setVisibility(View.GONE);
						lhome.setVisibility(View.VISIBLE);
					}

				}
                // The content arrives as a Parcelable; without it con stays null and the media
                // section below is skipped.
                if(b.getParcelable("contenuto")!=null){
				this.con = (Contenuto) b.getParcelable("contenuto");
                }			
                // This check is separate from "home", so both flags can apply together. A value of
                // "1" reveals both the base and the context blocks.
                if(b.getString("contentMenu")!=null){
                	if(b.getString("contentMenu").equals("1")){
						LinearLayout lhome=(LinearLayout)findViewById(R.id.menuBase);
						lhome.setVisibility(View.VISIBLE);
						LinearLayout lcontestuale=(LinearLayout)findViewById(R.id.menuContestuale);
						lcontestuale.setVisibility(View.VISIBLE);
                	}
				}
			}
		}	

		
		// The empty-string defaults mark a user who has not entered credentials.
		nome=pref.getString("nome", "");
		cognome=pref.getString("cognome", "");
		utente = "Anonimo";
		
		// Both parts must be non-empty; a saved first name with an empty surname still gives
		// "Anonimo".
		if(!nome.equals("") && !cognome.equals("")){//è registrato e ha già inserito credenziali personali
			utente = nome+" "+cognome;
		}
		
		ImageButton btnvipcard=(ImageButton)findViewById(R.id.btnVipCard);
		
		// The card button is hidden when ACTIVE_CARD is "0". Any exception from this lookup is
		// swallowed and leaves the button visible.
		try {
			Appidays application = (Appidays) getApplication();
			
				if (Appidays.getDc().getACTIVE_CARD().equals("0")){
					btnvipcard.setVisibility(View.GONE);
				}
		} catch (Exception ec) {
			ec.getMessage();
			
		}
		
		// The listener is attached even when the button is hidden.
		btnvipcard.setOnClickListener(this);
		ImageButton qrcode=(ImageButton)findViewById(R.id.btnQrCode);
		qrcode.setOnClickListener(this);
		ImageButton notifiche=(ImageButton)findViewById(R.id.btnNotification);
		notifiche.setOnClickListener(this);
		ImageButton chiudi=(ImageButton)findViewById(R.id.menubutton);
		chiudi.setOnClickListener(this);
		ImageButton btnshare=(ImageButton)findViewById(R.id.btnShare);
		btnshare.setOnClickListener(this);
		ImageView img_informazioni = (ImageView)findViewById(R.id.btn_info);
		img_informazioni.setOnClickListener(this);
		
		ImageView img_language = (ImageView)findViewById(R.id.btnLanguage);
		img_language.setOnClickListener(this);
		
		// The media buttons start disabled; the content checks below enable them only when
		// matching items exist.
		btn_foto = (ImageButton)findViewById(R.id.buttoncontent1);
		btn_foto.setEnabled(false);
		btn_video = (ImageButton)findViewById(R.id.buttoncontent5);
		btn_video.setEnabled(false);
		btn_mappa = (ImageButton)findViewById(R.id.buttoncontent3);
		btn_mappa.setEnabled(false);
		btn_home = (ImageButton)findViewById(R.id.buttoncontent4);
		
		btn_audio = (ImageButton)findViewById(R.id.buttoncontent2);
		btn_audio.setEnabled(false);
		
		txt_foto = (TextView)findViewById(R.id.txtcontent1);
		txt_video = (TextView)findViewById(R.id.txtcontent5);
		txt_mappa = (TextView)findViewById(R.id.txtcontent3);
		
		txt_audio = (TextView)findViewById(R.id.txtcontent2);
		if(con!=null){
			// An empty list keeps the button disabled and dims it to alpha 100 of 255. A non-empty
			// list swaps in the active icon, applies the theme colours and sets full opacity.
			if(con.getListaImage().size()<=0){
				btn_foto.setEnabled(false);
				btn_foto.setAlpha(100);
			}else{
				btn_foto.setEnabled(true);
				
				btn_foto.setImageDrawable(getResources().getDrawable(R.drawable.iconeappidaysmenu_15));
				
				
				btn_foto.setBackgroundColor(Color.argb(255,Integer.parseInt(rgb[0]),Integer.parseInt(rgb[1]),Integer.parseInt(rgb[2])));
				txt_foto.setTextColor(Color.argb(255, Integer.parseInt(rgbText[0]),Integer.parseInt(rgbText[1]),Integer.parseInt(rgbText[2])));
				
				btn_foto.setAlpha(255);
			}
			// Same rule as the photos, applied to the video list.
			if(con.getListaVideo().size()<=0){
				btn_video.setEnabled(false);
				btn_video.setAlpha(100);
			}else{
				btn_video.setEnabled(true);
				
				btn_video.setImageDrawable(getResources().getDrawable(R.drawable.iconeappidaysmenu_16));
				btn_video.setBackgroundColor(Color.argb(255,Integer.parseInt(rgb[0]),Integer.parseInt(rgb[1]),Integer.parseInt(rgb[2])));
				txt_video.setTextColor(Color.argb(255, Integer.parseInt(rgbText[0]),Integer.parseInt(rgbText[1]),Integer.parseInt(rgbText[2])));
				
				btn_video.setAlpha(255);
			}
			// Same rule for maps; the log line marks that a map is present.
			if(con.getListamappe().size()<=0){
				btn_mappa.setEnabled(false);
				btn_mappa.setAlpha(100);
			}else{
				btn_mappa.setEnabled(true);
				btn_mappa.setAlpha(255);
				btn_mappa.setBackgroundColor(Color.argb(255,Integer.parseInt(rgb[0]),Integer.parseInt(rgb[1]),Integer.parseInt(rgb[2])));
				btn_mappa.setImageDrawable(getResources().getDrawable(R.drawable.iconeappidaysmenu_17));
				txt_mappa.setTextColor(Color.argb(255, Integer.parseInt(rgbText[0]),Integer.parseInt(rgbText[1]),Integer.parseInt(rgbText[2])));
						
					Log.v("mappa","presente");
			}
			// Same rule for the audio list.
			if(con.getListaAudio().size()<=0){
				btn_audio.setEnabled(false);
				btn_audio.setAlpha(100);
				
			}else{
				btn_audio.setEnabled(true);
				btn_audio.setImageDrawable(getResources().getDrawable(R.drawable.iconeappidaysmenu_18));
				btn_audio.setBackgroundColor(Color.argb(255,Integer.parseInt(rgb[0]),Integer.parseInt(rgb[1]),Integer.parseInt(rgb[2])));
				txt_audio.setTextColor(Color.argb(255, Integer.parseInt(rgbText[0]),Integer.parseInt(rgbText[1]),Integer.parseInt(rgbText[2])));
				btn_audio.setAlpha(255);
				Log.v("audio","presente");
			}
			// Unlike the media lists, the reservation list is null-checked. Only its first entry
			// is used, and that entry is kept for the booking click.
			if(con.getListaprenotazione()!=null){
				if(con.getListaprenotazione().size()>0){
				
				prenotazione= con.getListaprenotazione().get(0);
				findViewById(R.id.menuPrenotazione).setVisibility(View.VISIBLE);
				TextView text = (TextView) findViewById(R.id.titoloprenotazione);
				text.setText(prenotazione.getTitolo());
				prenota=(Button)findViewById(R.id.prenotabutton);
				prenota.setText(prenotazione.getDescrizioneBottone());
				prenota.setTextColor(Color.argb(255, Integer.parseInt(rgbText[0]),Integer.parseInt(rgbText[1]),Integer.parseInt(rgbText[2])));
				prenota.setBackgroundColor(Color.argb(255,Integer.parseInt(rgb[0]),Integer.parseInt(rgb[1]),Integer.parseInt(rgb[2])));
				prenota.setOnClickListener(this);
				
				
				}
			}
		}
		
		// The home button is enabled whether or not content was passed.
		btn_home.setEnabled(true);
		btn_home.setOnClickListener(this);
		// This is the same view as btn_foto. A disabled view does not deliver clicks, so its
		// listener fires only once the content has enabled it.
		ImageButton button = (ImageButton)findViewById(R.id.buttoncontent1);
		button.setOnClickListener(this);
		ImageButton button3 = (ImageButton)findViewById(R.id.buttoncontent3);
		button3.setOnClickListener(this);
		ImageButton button2 = (ImageButton)findViewById(R.id.buttoncontent2);
		button2.setOnClickListener(this);
		ImageButton button5 = (ImageButton)findViewById(R.id.buttoncontent5);
		button5.setOnClickListener(this);
		final TextView notificheTxt= (TextView)findViewById(R.id.txtNotifiche);	
		// Labels come from the loaded language; without one, the layout's own texts remain.
		if(Globalsvars.getLanguage()!=null){
			Etichette e =Globalsvars.getLanguage().getEtichette();
			// Setto i testi delle textview dei bottoni
			TextView info = (TextView) findViewById(R.id.txt_button1);
			info.setText(e.getLbl_info());
			TextView share = (TextView) findViewById(R.id.txt_button2);
			share.setText(e.getLbl_condividi());
			TextView vipcard = (TextView) findViewById(R.id.txt_button3);
			vipcard.setText(e.getLbl_vipcard());
			TextView qrcodeLabel = (TextView) findViewById(R.id.txt_button4);
			qrcodeLabel.setText(e.getLbl_qrcode());
			TextView notificheLabel = (TextView) findViewById(R.id.txt_button5);
			notificheLabel.setText(e.getLbl_notifiche());

			TextView language = (TextView) findViewById(R.id.txt_button6);
			
			//contenuti
			TextView foto = (TextView) findViewById(R.id.txtcontent1);
			foto.setText(e.getLbl_immagini());
			TextView video = (TextView) findViewById(R.id.txtcontent5);
			video.setText(e.getLbl_video());
			TextView mappa = (TextView) findViewById(R.id.txtcontent3);

			mappa.setText(e.getLbl_mappa());
			TextView audio = (TextView) findViewById(R.id.txtcontent2);
			audio.setText(e.getLbl_audio());
		
			TextView home = (TextView) findViewById(R.id.txt_button0);
			home.setText(e.getLbl_home());
			//lingua
			TextView lingua = (TextView) findViewById(R.id.txt_button6);	
			
			lingua.setText(e.getLbl_lingua());
	
		}
		// The stored notification count is shown as saved. It turns red only when it is neither
		// "0" nor empty.
		notificheTxt.setText(pref.getString("notifiche_number", ""));		
		if(pref.getString("notifiche_number", "")!=null){
			if(!pref.getString("notifiche_number", "").equals("0") && !pref.getString("notifiche_number", "").equals("")){
				
				notificheTxt.setTextColor(Color.RED);
			}
		}
		// le informazioni del cliente si scaricano senza bloccare lo schermo
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				setClienteInfo();
				return null;
			}
		}.execute();
	}
	
	/**
	 * azione da compiere quando ricevo risultato dall'activity lanciata */
	@SuppressWarnings("deprecation")
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Intent ret = null;
    	String re="";
    	// Request code 2 is the language screen opened by the language button. The "selected"
    	// extra is read as a position counted from one, so 1 picks the first entry of
    	// ServerUtilities.getLanguages().
    	if (requestCode == 2 && resultCode == RESULT_OK){
    		// commit writes synchronously, so the preferences passed to getLabel already hold the
    		// new language id.
    		pref.edit().putInt("id_lingua", ServerUtilities.getLanguages().get(intent.getIntExtra("selected", 0)-1).getId_lingua()).putInt("id_lingua_changed", 1).commit();
    		Globalsvars.setLanguage(ServerUtilities.getLabel(pref));
    	}
    	// The returned intent is null when the launched screen sends no data back, so re keeps its
    	// empty value.
    	if (intent != null){
    		re = intent.getStringExtra("SCAN_RESULT");
    	}
    	
    	// Only a scan result containing "appidays" is returned to the caller under "RESULT". Every
    	// path, including a language change, ends by closing the menu.
    	if (re != null && re.contains("appidays")){
	    	ret = new Intent();
			ret.putExtra("RESULT", re);				
			this.setResult(RESULT_OK, ret);
			finish();
    	}else{
    		finish();
    	}
	}
	/** gestione delle funzioni da eseguire in base al bottone premuto
	 */
	@Override
	public void onClick(View v) {
		Intent detailIntent= null;
		MyHttpClient richiesta;
		// Connectivity is sampled once, before the switch, and shared by all the cases.
		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		CommonUtilities cu = new CommonUtilities(); 
		switch(v.getId()){
		case R.id.menubutton:
			finish();
			break;
			
		case R.id.prenotabutton:
			// The grey colour gives immediate feedback while the request runs in the background.
			prenota.setBackgroundColor(Color.GRAY);

			//controllo net
			if(isInternetPresent){
				// chiamata ai servizi, senza bloccare lo schermo
				richiesta = new MyHttpClient(Appidays.getHttpClient());
				// The request runs in doInBackground; onPostExecute runs on the UI thread and
				// opens the booking screen with the raw response. If the encoding fails, null is
				// passed as the response.
				new AsyncTask<Void, Void, String>() {

					@Override
					protected String doInBackground(Void... params) {
						try {
							// The URL is the booking endpoint followed directly by the reservation
							// id, with an empty parameter list; for example, id 7 appends "7".
							return richiesta.connetti(cu.URL_PRENOTAZIONE+prenotazione.getId(), new ArrayList<>() );
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
							return null;
						}
					}

					@Override
					protected void onPostExecute(String prenota) {
						Intent detailIntent;
						try {				
							detailIntent= new Intent(getApplicationContext(), PrenotazioneActivity.class);
							//inviare anche l'input json stringa
							detailIntent.putExtra("prenotazione",prenota);
							detailIntent.putExtra("idx",prenotazione.getId());
							detailIntent.putExtra("titolo",prenotazione.getTitolo());
							detailIntent.putExtra("indice",0);
							//google analytics
							nome=pref.getString("nome", "");
							cognome=pref.getString("cognome", "");
							utente = "Anonimo";
						
							if(!nome.equals("") && !cognome.equals("")){//è registrato e ha già inserito credenziali personali
								utente = nome+" "+cognome;
							}
						
						
							// The "&cd" screen name is cleared and then set before the app-view
							// hit is sent. Every analytics block in this switch repeats this
							// sequence.
							Appidays.getGaTracker().set("&cd", null);
							Appidays.getGaTracker().set("&cd","L'utente "+ utente+" è entrato in PRENOTAZIONE "+prenotazione.getTitolo().toUpperCase());
							Appidays.getGaTracker().send(MapBuilder.createAppView().build());
						
							// These screens use request code 1; their results reach
							// onActivityResult, which then closes the menu.
							startActivityForResult(detailIntent, 1);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}.execute();
				
				
				
			}else{
				// Offline, a localized message is shown and the menu closes.
				Toast.makeText(getApplicationContext(),Globalsvars.getLanguage().getEtichette().getLbl_no_connect() , Toast.LENGTH_LONG).show();
				finish();
			}
				
			
			
			break;
		case R.id.buttoncontent1:
			//se è attiva si mostra la pagina dei contenuti
			
			btn_foto.setImageDrawable(getResources().getDrawable(R.drawable.iconeappidaysmenu_08));
			
			if(isInternetPresent){
				detailIntent= new Intent(getApplicationContext(),ImgGalleryActivity.class);
				// The gallery gets the content through Globalsvars, not through intent extras.
				Globalsvars.setContenutoselezionato(con);
			
				//google analytics
				nome=pref.getString("nome", "");
				cognome=pref.getString("cognome", "");
				utente = "Anonimo";
				
				if(!nome.equals("") && !cognome.equals("")){//è registrato e ha già inserito credenziali personali
					utente = nome+" "+cognome;
				}
				
				Appidays.getGaTracker().set("&cd", null);
				Appidays.getGaTracker().set("&cd","L'utente "+ utente+" è entrato in IMAGE GALLERY");
				Appidays.getGaTracker().send(MapBuilder.createAppView().build());
				startActivityForResult(detailIntent, 1);
			}else{
				Toast.makeText(getApplicationContext(),Globalsvars.getLanguage().getEtichette().getLbl_no_connect() , Toast.LENGTH_LONG).show();
			finish();}
			break;
		case R.id.buttoncontent5:
			//se è attiva si mostra la pagina dei contenuti
			
			btn_video.setImageDrawable(getResources().getDrawable(R.drawable.iconeappidaysmenu_09));
			
			if(isInternetPresent){
				
				detailIntent= new Intent(getApplicationContext(),VideoActivity.class);
				// The video screen gets the selected content the same way, through Globalsvars.
				Globalsvars.setContenutoselezionato(con);
				//google analytics
				nome=pref.getString("nome", "");
				cognome=pref.getString("cognome", "");
				utente = "Anonimo";
				
				if(!nome.equals("") && !cognome.equals("")){//è registrato e ha già inserito credenziali personali
					utente = nome+" "+cognome;
				}
				
				Appidays.getGaTracker().set("&cd", null);
				Appidays.getGaTracker().set("&cd","L'utente "+ utente+" è entrato in VIDEO GALLERY");
				Appidays.getGaTracker().send(MapBuilder.createAppView().build());
				startActivityForResult(detailIntent, 1);
			}else{
				Toast.makeText(getApplicationContext(),Globalsvars.getLanguage().getEtichette().getLbl_no_connect() , Toast.LENGTH_LONG).show();
			finish();}
			break;
        case R.id.buttoncontent3:
            //se è attiva si mostra la pagina dei contenuti
			btn_mappa.setImageDrawable(getResources().getDrawable(R.drawable.iconeappidaysmenu_10));
			
			if(isInternetPresent){
			// The map screen receives no extras; the content reaches it only through Globalsvars
			// before aprimappa starts it.
			Globalsvars.setContenutoselezionato(con);
			//google analytics
			nome=pref.getString("nome", "");
			cognome=pref.getString("cognome", "");
			utente = "Anonimo";
			
			if(!nome.equals("") && !cognome.equals("")){//è registrato e ha già inserito credenziali personali
				utente = nome+" "+cognome;
			}
			
			Appidays.getGaTracker().set("&cd", null);
			Appidays.getGaTracker().set("&cd","L'utente "+ utente+" è entrato in MAPPA");
			Appidays.getGaTracker().send(MapBuilder.createAppView().build());
			this.aprimappa();
			}else{
				Toast.makeText(getApplicationContext(),Globalsvars.getLanguage().getEtichette().getLbl_no_connect() , Toast.LENGTH_LONG).show();
			finish();}
			break;		
		case R.id.buttoncontent2:
      //se è attiva si mostra la pagina dei contenuti
			
			btn_audio.setImageDrawable(getResources().getDrawable(R.drawable.iconeappidaysmenu_11));
			
			if(isInternetPresent){
				// Audio reuses VideoActivity, told apart by the "audio" extra set to 1.
				detailIntent= new Intent(getApplicationContext(),VideoActivity.class);
				detailIntent.putExtra("audio", 1);
				Globalsvars.setContenutoselezionato(con);
				
				//google analytics
				nome=pref.getString("nome", "");
				cognome=pref.getString("cognome", "");
				utente = "Anonimo";
				
				if(!nome.equals("") && !cognome.equals("")){//è registrato e ha già inserito credenziali personali
					utente = nome+" "+cognome;
				}
				
				
				Appidays.getGaTracker().set("&cd", null);
				Appidays.getGaTracker().set("&cd","L'utente "+ utente+" è entrato in AUDIO GALLERY");
				Appidays.getGaTracker().send(MapBuilder.createAppView().build());
				startActivityForResult(detailIntent, 1);
			}else{
				Toast.makeText(getApplicationContext(),Globalsvars.getLanguage().getEtichette().getLbl_no_connect() , Toast.LENGTH_LONG).show();
			finish();}
			break;
		case R.id.buttoncontent4:
			if(isInternetPresent){
				Appidays application = (Appidays) getApplication();
				dc = application.getDc();
				
				// The app restarts at SplashScreen with "inizio" set to "no".
				// FLAG_ACTIVITY_CLEAR_TOP removes the activities above it if it is already in the
				// stack.
				intent = new Intent(this, SplashScreen.class);
				
				//Forza svuotamento backstack.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				
				intent.putExtra("inizio","no");
				startActivityForResult(intent, 1);
				finish();
			}else{
				Toast.makeText(getApplicationContext(),Globalsvars.getLanguage().getEtichette().getLbl_no_connect() , Toast.LENGTH_LONG).show();
				finish();
			}
			break;
		case R.id.btn_info:
			nome=pref.getString("nome", "");
			cognome=pref.getString("cognome", "");
			utente = "Anonimo";
			
			if(!nome.equals("") && !cognome.equals("")){//è registrato e ha già inserito credenziali personali
				utente = nome+" "+cognome;
			}
			
			Appidays.getGaTracker().set("&cd", null);
			Appidays.getGaTracker().set("&cd","L'utente "+ utente+" è entrato in INFORMAZIONI");
			Appidays.getGaTracker().send(MapBuilder.createAppView().build());
			Intent intentInfo = new Intent(this, InfoDialogActivity.class);
			// The title and body come from values saved by setClienteInfo. They fall back to
			// "CLIENTE" and "TESTO" if that download has not finished or returned nothing.
			intentInfo.putExtra("titolo", pref.getString("ragionesociale","CLIENTE"));
			intentInfo.putExtra("corpo", pref.getString("testoinfo","TESTO"));
			startActivity(intentInfo);

			finish();
			break;
		case R.id.btnShare:
			
			
			// The landing image is loaded from the value setClienteInfo saved under "landing".
			Bitmap btmp = CommonUtilities.loadBitmap(pref.getString("landing", ""));
			
			String root = Environment.getExternalStorageDirectory().getAbsolutePath();
		
			File myDir = new File(root + "/"+getString(R.string.appName));
			String fname = "landing.jpg";
			File file = new File(myDir, fname);
			// Any earlier copy is deleted so the image is written fresh.
			if (file.exists ()) file.delete (); 
			    // try-with-resources closes the stream. A failure is only printed, and sharing
			    // goes on with the text.
			    try (FileOutputStream out = new FileOutputStream(file)) {
			    	btmp.compress(Bitmap.CompressFormat.JPEG, 90, out);

			           out.flush();

			    } catch (Exception e) {
			        e.printStackTrace();
			    }
			    
			    
			Uri imageUri = Uri.parse(root + "/"+getString(R.string.appName)+"/landing"+".jpeg");
		    intent = new Intent(Intent.ACTION_SEND);
		    intent.setType("image/*");
		    // The shared text is the saved share message, blank lines, then the store link.
		    intent.putExtra(android.content.Intent.EXTRA_TEXT, pref.getString("testofb", "")+"\n\n"+"\n\n"+pref.getString("urlstoreandroid", ""));
		    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, pref.getString("ragionesociale", "RAGIONE SOCIALE"));
		    intent.setType("text/plain");
		    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		    //google analytics
			nome=pref.getString("nome", "");
			cognome=pref.getString("cognome", "");
			utente = "Anonimo";
			
			if(!nome.equals("") && !cognome.equals("")){//è registrato e ha già inserito credenziali personali
				utente = nome+" "+cognome;
			}
			
			Appidays.getGaTracker().set("&cd", null);
			Appidays.getGaTracker().set("&cd","L'utente "+ utente+" è entrato in CONDIVIDI");
			Appidays.getGaTracker().send(MapBuilder.createAppView().build());
		  
			// The chooser title reuses the share message; the menu closes right after the chooser
			// opens.
			startActivity(Intent.createChooser(intent, pref.getString("testofb", "")));
			
				finish();
			break;
		case R.id.btnVipCard:
			
			
			if(isInternetPresent){
				intent = new Intent(getApplicationContext() , VipCardActivity.class);
				startActivity(intent);
					finish();
			}else{
				Toast.makeText(getApplicationContext(),Globalsvars.getLanguage().getEtichette().getLbl_no_connect() , Toast.LENGTH_LONG).show();
			finish();}
			break;
		case R.id.btnQrCode:
			if(isInternetPresent){
				// The external scanner returns with request code 0; onActivityResult then reads
				// its SCAN_RESULT extra.
				intent = new Intent("com.google.zxing.client.android.SCAN");
				intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
				startActivityForResult(intent, 0);
			}else{
				Toast.makeText(getApplicationContext(),Globalsvars.getLanguage().getEtichette().getLbl_no_connect() , Toast.LENGTH_LONG).show();
			finish();}
			break;
		case R.id.btnNotification:
			
			
			if(isInternetPresent){
				intent = new Intent(getApplicationContext() , NotificheActivity.class);
				startActivity(intent);
				finish();
			}else{
				Toast.makeText(getApplicationContext(),Globalsvars.getLanguage().getEtichette().getLbl_no_connect() , Toast.LENGTH_LONG).show();
			finish();}
			break;
		
			case R.id.btnLanguage:
				
				
					if(isInternetPresent){
						//lingua
						
						ServerUtilities.showLanguageScreen(ServerUtilities.getLanguages(), this,2);
						
						
					}else{
						Toast.makeText(getApplicationContext(),Globalsvars.getLanguage().getEtichette().getLbl_no_connect() , Toast.LENGTH_LONG).show();
					finish();}
			break;	
		default:
			break;
			
	
		}
	}
	/** apertura mappa
	 */
	private void aprimappa() {
		// A short "please wait" toast is shown before the map screen opens with request code 1.
		Toast.makeText(this,"attendere...", Toast.LENGTH_SHORT).show();
		
		Intent detailIntent = new Intent( getApplicationContext(), MapViewActivity.class);
		startActivityForResult(detailIntent, 1);
	}
	
	/**
	 * Runs on the background thread started in onCreate. It downloads the customer record with the
	 * response read as ISO-8859-1, parses it with ConfigParser, and commits the share, info, store
	 * and landing fields to preferences. If the parser returns null, preferences stay unchanged;
	 * only an encoding exception is caught here.
	 */
	private void setClienteInfo() {
		cliente = new Cliente();
		MyHttpClient richiesta = new MyHttpClient(Appidays.getHttpClient());
		CommonUtilities cu = new CommonUtilities();
		String data;
		try {
			
			
			//Forzo iso
			richiesta.setCodifica("ISO-8859-1");
			data = richiesta.connetti(cu.URL_INFO_CLIENTE, new ArrayList<>());
			
		    ConfigParser cp = new ConfigParser();
			cliente = cp.getCliente(data);
			if(cliente != null){
			    SharedPreferences.Editor editor = pref.edit();
			    
			    editor.putString("testofb", cliente.getTestoFb());
			    editor.putString("testoinfo", cliente.getTestoInfo());
			    editor.putString("ragionesociale", cliente.getRagioneSociale());
			    editor.putString("urlstoreandroid", cliente.getUrlStoreAndroid());
			    editor.putString("landing", cliente.getLanding());
			    editor.commit();
			}
			
			
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		

	}
}
