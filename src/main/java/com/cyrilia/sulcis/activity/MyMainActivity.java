/*
 * Shows one level of a server-defined menu tree, themed with colours and a logo from a downloaded
 * interface description, and also serves as the launch screen. onCreate reads the "inizio" extra
 * to pick one of three paths: a first start (splash plus device authentication), a start from a
 * push notification, or a child level opened with an "idx" extra. The RichiestaDati task fetches
 * the interface and, for any parameter other than "-1", the nodes of that level, then builds the
 * list. A "-1" run only themes the screen and chains a "112" run. RichiesteServer authenticates
 * the device and stores the outcome in the "preferenze" preferences. The fields intf, btmp and
 * arrnodi are written in the background and read afterwards by onPostExecute and the click
 * handlers.
 */
package com.cyrilia.sulcis.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.cyrilia.customView.Listviewadapter;
import com.cyrilia.customView.Simplelistviewadapter;
import com.cyrilia.sulcis.Appidays;
import com.cyrilia.sulcis.Globalsvars;
import com.cyrilia.sulcis.R;
import com.cyrilia.sulcis.pojo.Interfaccia;
import com.cyrilia.sulcis.pojo.Nodo;
import com.cyrilia.sulcis.utility.CommonUtilities;
import com.cyrilia.sulcis.utility.ConfigParser;
import com.cyrilia.sulcis.utility.crypto.MCrypt;
import com.cyrilia.sulcis.utility.network.ConnectionDetector;
import com.cyrilia.sulcis.utility.network.MyHttpClient;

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

public class MyMainActivity extends UtilActivity {


	/**
	 * Static, so one parser is shared by every instance of this activity and by all of its
	 * background tasks.
	 */
	static ConfigParser conf=new ConfigParser();
	/**
	 * Nodes of the level currently shown; filled by RichiestaDati.doInBackground and indexed by
	 * list position in the click handler.
	 */
	ArrayList<Nodo> arrnodi;
	Nodo nod;
	ListView ls;
	int initialHeight;
	/**
	 * Logo downloaded by the last RichiestaDati run; it is painted into imglogo in onPostExecute.
	 */
	Bitmap btmp;
	boolean menu = true;
	boolean icone = false;
	/**
	 * Row maps holding only the "titolo" key; rebuilt from arrnodi each time a non "-1" request
	 * completes.
	 */
	ArrayList<HashMap<String, Object>> data;
	Context context;
	LinearLayout lnb;
	SharedPreferences pref;
	RelativeLayout splashIn;
	Interfaccia intf;
	Dialog attendere;
	ConnectionDetector cd; 
	private boolean isInternetPresent; 
	protected String utente;
	private String nome;
	private String cognome;
	private String idx_history;
	private String inizio;
	private ImageButton menuButton;
	private boolean isBarcodeResult;
	Simplelistviewadapter adapter = null;
	Listviewadapter adaptericon = null;
	/**
	 * The first RichiestaDati run skips the wait dialog, because the splash or themed screen is
	 * already visible; it then flips this flag to false.
	 */
	boolean primo=true;
	/**
	 * When true, the next completed request is not recorded in Globalsvars' idx history and the
	 * flag is reset.
	 */
	boolean indietro = false;

	@Override
	public void onResume(){
		super.onResume();
		// Restores the menu button, which the click listener hides before it opens MenuActivity.
		SharedPreferences pref = getSharedPreferences(
				"preferenze", MODE_PRIVATE);
		if(menuButton!=null)
			menuButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_new);

		
		context = this;
		//---recupera le informazioni sul device salvate localmente---
		pref = getSharedPreferences("preferenze", Context.MODE_PRIVATE);
		
		//dichiaro le risorse
		lnb = (LinearLayout) findViewById(R.id.mainview);

		splashIn = (RelativeLayout) findViewById(R.id.splashIniziale);
		
		// The launching intent must carry an "inizio" extra, otherwise the equals calls below
		// throw. "si" means first start, "push" means opened from a notification, and anything
		// else (for example "no", sent by this class for child levels) means a normal level.
		inizio=getIntent().getExtras().getString("inizio");

		intf=new Interfaccia();
		intf=Globalsvars.getinterfaccia();

		if(intf!=null)
		{
			//setto il background con il colore impostato
			String[] rgb=intf.getBgcolor().split("[,]");
			// Colours are stored as "r,g,b" text. For example, "255,128,0" splits into three parts
			// and gives Color.argb(255,255,128,0), an opaque orange. Fewer than three parts or
			// non-numeric text throws here.
			lnb.setBackgroundColor(Color.argb(255,Integer.parseInt(rgb[0]),Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));

			ImageView img=(ImageView) findViewById(R.id.imglogo);
			img.setImageBitmap(Globalsvars.getLogo());


			//setto la tabbar con il colore definito
			LinearLayout ln = (LinearLayout) findViewById(R.id.vwmainseparator);
			rgb=intf.getTabbarcolor().split("[,]");
			ln.setBackgroundColor(Color.argb(255,Integer.parseInt(rgb[0]),Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));

			LinearLayout layout=(LinearLayout) findViewById(R.id.maintabbar);
		}

		// recupero il nome dell'utente
		nome  = pref.getString("nome", "");
		cognome  = pref.getString("cognome", "");
		// If either name part is empty, the user is reported as "Anonimo"; otherwise as "nome
		// cognome" joined by one space.
		if(nome.equals("") || cognome.equals(""))
			utente = "Anonimo";
		else
		{
			utente = nome+" "+cognome;
		}
		// The screen name is cleared first, so the value sent with the following app view is only
		// the one set on the next line.
		Appidays.getGaTracker().set("&cd", null);
		Appidays.getGaTracker().set("&cd", "L'utente " + utente + " è entrato in " + ("Home Sulcis").toUpperCase());
		Appidays.getGaTracker().send(MapBuilder.createAppView().build());
		
		 String autenticato = pref.getString("autenticato", "0");
		 
		 if (autenticato.equals("1"))
			 {
			 }
		 
			
			// configuro icona del menu laterale
			menuButton=(ImageButton) findViewById(R.id.button);

			// Hides the button while the side menu is open; onResume shows it again. Request code
			// 0 routes the menu's answer to the first branch of onActivityResult.
			menuButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					menuButton.setVisibility(View.INVISIBLE);
					Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
					intent.putExtra("home", "0");
					startActivityForResult(intent, 0);
				}
			});
			Globalsvars.start();
		if(inizio.equals("si")){//se siamo alla primissima attività di avvio visualizzo lo splash di benvenuto
			//campo immagine splash
			ImageView imageView=(ImageView)findViewById(R.id.carini_splash);

			String sd = Environment.getExternalStorageDirectory().toString();// recupera il supporto esterno
			// The splash is read from a folder named after the app on external storage. decodeFile
			// returns null when the file is missing, in which case the layout's own image stays.
			Bitmap imgSplash=BitmapFactory.decodeFile(sd+"/"+getString(R.string.appName)+"/splash.jpg"); 
			if(imgSplash!=null)
				imageView.setImageBitmap(imgSplash);

			lnb.setVisibility(View.GONE);
			splashIn.setVisibility(View.VISIBLE);

			// Authentication and the "-1" interface request run as separate tasks; the splash
			// stays until the "-1" result hides it and starts the "112" list.
			RichiesteServer primo_login=new RichiesteServer();
			primo_login.execute();
			RichiestaDati esegui=new RichiestaDati();
			esegui.execute("-1");
			data=new ArrayList<HashMap<String,Object>>();
		}else if(inizio.equals("push")){
			// This fully qualified class from the network package is distinct from this activity's
			// inner RichiesteServer; it is built with the preferences and a mode number (3 here, 2
			// below).
			com.cyrilia.sulcis.utility.network.RichiesteServer rs = new com.cyrilia.sulcis.utility.network.RichiesteServer(pref, 3);
			rs.execute();

			// aperto da una notifica push: vado alla lista delle notifiche
			com.cyrilia.sulcis.utility.network.RichiesteServer rs2=new com.cyrilia.sulcis.utility.network.RichiesteServer(pref, 2);
			rs2.execute();

			RichiestaDati apriNotifiche=new RichiestaDati();
			apriNotifiche.execute("-1");
			data = new ArrayList<HashMap<String, Object>>();


			// The notification list opens on top of this screen, which keeps loading underneath;
			// the splash is shown only when the device is already marked as authenticated.
			Intent intent = new Intent(getApplicationContext(),
					NotificheActivity.class);
			startActivity(intent);
			if(pref.getString("autenticato", "0").equals("1")){

				//campo immagine splash
				ImageView imageView=(ImageView)findViewById(R.id.carini_splash);

				String sd = Environment.getExternalStorageDirectory().toString();// recupera il supporto esterno
				Bitmap imgSplash=BitmapFactory.decodeFile(sd+"/"+getString(R.string.appName)+"/splash.jpg"); 
				if(imgSplash!=null)
					imageView.setImageBitmap(imgSplash);

				lnb.setVisibility(View.GONE);
				splashIn.setVisibility(View.VISIBLE);

			}
		}

		else{
			//setto il background con il colore impostato
			String[] rgb=intf.getBgcolor().split("[,]");
			lnb.setBackgroundColor(Color.argb(255,Integer.parseInt(rgb[0]),Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));

			ImageView img=(ImageView) findViewById(R.id.imglogo);
			img.setImageBitmap(Globalsvars.getLogo());


			//setto la tabbar con il colore definito
			LinearLayout ln = (LinearLayout) findViewById(R.id.vwmainseparator);
			if(intf==null)
			{
				// Starts device authentication when no interface was cached yet.
				RichiesteServer primo_login=new RichiesteServer();
				primo_login.execute();
			}
			rgb=intf.getTabbarcolor().split("[,]");
			ln.setBackgroundColor(Color.argb(255,Integer.parseInt(rgb[0]),Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));

			LinearLayout layout=(LinearLayout) findViewById(R.id.maintabbar);

			lnb.setVisibility(View.VISIBLE);
			splashIn.setVisibility(View.GONE);


			RichiestaDati esegui=new RichiestaDati();
			//recuper le info passate dai precedenti activity
			Bundle extras=getIntent().getExtras();
			// An "idx" extra selects the level to load. When it is present, primo is cleared so
			// the wait dialog appears, and an "isBarcode" extra marks the result so that a single
			// content node opens directly.
			if(extras!=null&&extras.getString("idx")!=null)
			{
				primo=false;
				if(extras.getString("isBarcode")!=null)
					this.isBarcodeResult=true;
				this.idx_history=extras.getString("idx");
				esegui.execute(this.idx_history);
			}
			else 
				esegui.execute("-1");
			data=new ArrayList<HashMap<String,Object>>();
		}

	}


	public void onActivityResult(int requestCode, int resultCode, Intent intent){
		// The menu answers with a RESULT string ending in "nodo=<idx>". For "x?nodo=42", indexOf
		// gives 2, plus 5 is 7, and substring(7) is "42". A null intent or missing extras throws
		// inside the try and is ignored.
		if (requestCode == 0){//ritorno dal menu laterale
			try{
				//se il formato del risultato e corretto lo uso 
				Bundle extras = intent.getExtras();
				String risultato = extras.getString("RESULT");
				//se il formato e corretto recupero l'idx
				int id_idx = risultato.indexOf("nodo=");
				id_idx +=5;
				String idx = risultato.substring(id_idx);
				//visualizzo il contenuto relativo all'idx
				RichiestaDati indietro=new RichiestaDati();
				indietro.execute(idx);
				// Set after the request starts. The flag is read only later, in onPostExecute on
				// the UI thread, so a single content node from the menu is opened directly.
				this.isBarcodeResult=true;
			}
			catch(Exception exception){
				//se il formato non e idx non faccio niente
			}

		}else if (requestCode == 1){//la richiesta arriva qundo torno da una activity = contentActivity 
			// Coming back from ContentViewActivity: with display type "2" the whole screen closes;
			// otherwise the root list "112" is reloaded.
			if(intf!=null&&intf.getTipo_visulizzazione()!=null&&intf.getTipo_visulizzazione().equals("2"))
				finish();
			else{
				RichiestaDati indietro=new RichiestaDati();
				indietro.execute("112");
			}
		}
		LinearLayout ln=(LinearLayout) findViewById(R.id.mainview);
		// Runs for every request code and dereferences intf, so intf must be set by the time any
		// result arrives.
		String[] rgb=intf.getBgcolor().split("[,]");
		ln.setBackgroundColor(Color.argb(255,Integer.parseInt(rgb[0]),Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));

	}

	/**
	 * Loads one level. The string parameter is "-1" for interface only, "112" for the root list,
	 * or a node idx. It is kept in parametro for onPostExecute.
	 */
	protected class RichiestaDati extends AsyncTask<String, Void, Void> {

		String parametro;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Later requests show a non-cancelable dialog, using the localized loading label when
			// labels are available; onPostExecute dismisses it.
			if(!primo){
				Log.d("STATO: ", "dentro il pre-execute");	
				attendere = new Dialog(context, android.R.style.Theme_Dialog);
				attendere.requestWindowFeature(Window.FEATURE_NO_TITLE);
				attendere.setContentView(R.layout.attendere);
				if(Globalsvars.getLanguage()!=null && Globalsvars.getLanguage().getEtichette()!= null){
					TextView tv = (TextView) attendere.findViewById(R.id.titolo_marker);
					tv.setText(Globalsvars.getLanguage().getEtichette().getLbl_loading());
				}
				
				attendere.setCancelable(false);
				attendere.show();
			}
			else
				primo=false;
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.d("STATO: ", "dentro il post-execute");
			// A missing interface, or missing nodes for a real level, is treated as no connection:
			// the dialog is dismissed, a toast is shown, and the activity closes.
			if(intf==null || (!parametro.equals("-1") && arrnodi==null)){
				//interfaccia o nodi non scaricati (es. server non raggiungibile)
				if(attendere!=null)
					attendere.dismiss();
				Toast.makeText(getApplicationContext(), Globalsvars.getLanguage().getEtichette().getLbl_no_connect(), Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			// Globalsvars.start() runs again whenever the root list "112" is loaded.
			if(parametro.equals("112"))
				Globalsvars.start();
			if(!parametro.equals("-1")){
				//setto il background con il colore impostato
				String[] rgb=intf.getBgcolor().split("[,]");
				lnb.setBackgroundColor(Color.argb(255,Integer.parseInt(rgb[0]),Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));

				ImageView img=(ImageView) findViewById(R.id.imglogo);
				img.setImageBitmap(btmp);


				//setto la tabbar con il colore definito
				LinearLayout ln = (LinearLayout) findViewById(R.id.vwmainseparator);
				rgb=intf.getTabbarcolor().split("[,]");
				ln.setBackgroundColor(Color.argb(255,Integer.parseInt(rgb[0]),Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));

				LinearLayout layout=(LinearLayout) findViewById(R.id.maintabbar);

				lnb.setVisibility(View.VISIBLE);
				splashIn.setVisibility(View.GONE);

				// For the root list, the freshly loaded interface and logo are also published to
				// Globalsvars.
				if(parametro.equals("112")){
					Globalsvars.setInterfaccia(intf);
					Globalsvars.setLogo(btmp);
				}
				else
				{
					// Resets icone so that the loop below decides afresh whether any node of this
					// level carries an icon.
					icone=false;
					ConfigParser conf=new ConfigParser();
					ArrayList<HashMap<String,Object>> arrnodi=new ArrayList<HashMap<String,Object>>();

				}
				if(data!=null) data.clear();
				// An icon string longer than 3 characters counts as an icon. For example, "a.png"
				// (5 characters) sets icone, while "" or null does not.
				for(int i=0;i<arrnodi.size();i++)
				{
					Nodo p=arrnodi.get(i);
					String ico=p.getIcona();
					if(ico!=null&&ico.length()>3)
						icone=true;
					//creo una riga della lista (il nodo con titolo)
					HashMap<String,Object> mapFromPOJO =new HashMap<String, Object>();
					mapFromPOJO.put("titolo", p.getTitolo());
					data.add(mapFromPOJO);
				}
				//setto il riferimento alla lista xml
				String[] from={"titolo"};
				int[] to={R.id.vocemenu};


				ls=(ListView) findViewById(R.id.listamenu);

				//costuisco la listactivity
				if(icone&&!parametro.equals("112")&&arrnodi!=null && !isBarcodeResult){

					adaptericon = new Listviewadapter((Activity) context, arrnodi);

					ls.setAdapter(adaptericon);
				}
				else{
					if(parametro.equals("112"))
						adapter = new Simplelistviewadapter( (Activity) context, arrnodi,true);

					else{

						// A menu or barcode result that yields exactly one node of type "1" skips
						// the list and opens that content with request code 1, and the flag is
						// cleared; the ListView then receives whatever adapter it already had.
						if(arrnodi!=null && arrnodi.size()==1 && arrnodi.get(0)!=null && arrnodi.get(0).getTipo().equals("1")&& isBarcodeResult){
							Intent intent = new Intent(getApplicationContext(), ContentViewActivity.class);
							intent.putExtra("idx",arrnodi.get(0).getIdx());
							startActivityForResult(intent, 1);
							isBarcodeResult = false;
						}
						else
							adapter = new Simplelistviewadapter( (Activity) context, arrnodi,false);
					}
					ls.setAdapter(adapter);
				}

				//listener sul click di una voce della lista
				ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {

						// Connectivity is checked on every tap. When offline, a toast is shown and
						// the activity closes instead of opening the node.
						cd = new ConnectionDetector(getApplicationContext()); 
						isInternetPresent = cd.isConnectingToInternet();




						cd = new ConnectionDetector(getApplicationContext()); 
						isInternetPresent = cd.isConnectingToInternet();

						// check for Internet status
						if (isInternetPresent) {
							nod=arrnodi.get(arg2);
							// connessione presente
						} else {
							// Internet is not present
							Toast toast = Toast.makeText(getApplicationContext(), Globalsvars.getLanguage().getEtichette().getLbl_no_connect(), Toast.LENGTH_LONG);
							toast.show();
							finish();
							return;
						}


						//vado a verificare se il NOdo è una categoria o un contenuto
						String tipo =nod.getTipo();

						//recupero il nome dell'utente
						// gestisco google analytics
						nome  = pref.getString("nome", "");
						cognome  = pref.getString("cognome", "");
						if(nome.equals("") || cognome.equals(""))
							utente = "Anonimo";
						else
						{
							utente = nome+" "+cognome;
						}
						Appidays.getGaTracker().set("&cd", null);
						Appidays.getGaTracker().set("&cd", "L'utente " + utente + " è entrato in " + nod.getTitolo().toUpperCase());
						Appidays.getGaTracker().send(MapBuilder.createAppView().build());
						// Type "0" is a category, opened as a new instance of this activity with
						// inizio "no" so it takes the plain-level path. Types "1" and "" open
						// ContentViewActivity. Any other type only sends the analytics hit.
						if(tipo.equals("0"))
						{
							//se è una CATEGORIA apro il figlio con l'idx del menu da aprire
							Intent intent = new Intent(
									getApplicationContext(),
									MyMainActivity.class);
							intent.putExtra("idx", nod.getIdx());
							intent.putExtra("inizio","no");
							startActivity(intent);
						}else if(tipo.equals("1")||tipo.equals("")){
							//se è un CONTENUTO apro l'activity con il conteneuto indicato
							Intent intent = new Intent(getApplicationContext(), ContentViewActivity.class);
							intent.putExtra("idx",nod.getIdx());
							startActivity(intent);
						}
					}
				});

				if(attendere!=null)
					attendere.dismiss();
			}
			else{
				//setto il background con il colore impostato
				String[] rgb=intf.getBgcolor().split("[,]");
				lnb.setBackgroundColor(Color.argb(255,Integer.parseInt(rgb[0]),Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));

				ImageView img=(ImageView) findViewById(R.id.imglogo);
				img.setImageBitmap(btmp);


				//setto la tabbar con il colore definito
				LinearLayout ln = (LinearLayout) findViewById(R.id.vwmainseparator);
				rgb=intf.getTabbarcolor().split("[,]");
				ln.setBackgroundColor(Color.argb(255,Integer.parseInt(rgb[0]),Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));

				LinearLayout layout=(LinearLayout) findViewById(R.id.maintabbar);

				lnb.setVisibility(View.VISIBLE);
				splashIn.setVisibility(View.GONE);

				RichiestaDati elenco = new RichiestaDati();
				elenco.execute("112");
			}

			// Every completed request, including "-1", is appended to the Globalsvars idx history
			// unless indietro is set; exceptions from that call are swallowed.
			if(!indietro)
				try{
					Globalsvars.addIdx(parametro);
					Log.d("Aggiunto: ", parametro);
				}catch(Exception exception){
					exception.getMessage();
				}
			else
				indietro = false;

		}


		@Override
		protected Void doInBackground(String... params) {
			try {
				parametro=params[0];
				if(params[0].equals("-1"))
				{
					Log.d("STATO: ", "background");	
					intf=new Interfaccia();
					intf=conf.ritornaInterfacciaApp();
					btmp=loadBitmap(intf.getImglogo());
				}
				else
				{
					intf=new Interfaccia();
					intf=conf.ritornaInterfacciaApp();
					btmp=loadBitmap(intf.getImglogo());
					Globalsvars.setInterfaccia(intf);
					Globalsvars.setLogo(btmp);

					arrnodi=conf.ritornanodi(parametro);
				}



			} catch (Exception ec) {
				ec.getMessage();
			}
			return null;
		}

		/**
		 * Downloads an image over HTTP and decodes it. The result is null on an IOException or
		 * when the data cannot be decoded.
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

			} catch (IOException e) {

			}

			return bitmap;
		}
	}



	@Override
	protected void onStart() {
		super.onStart();

		Appidays.getGaTracker().send(MapBuilder.createAppView().build());
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * Both branches finish the activity. The online path first calls Globalsvars.getLastIdx() and
	 * discards its value, and only the offline path shows the no-connection toast.
	 */
	@Override
	public void onBackPressed() {
		cd = new ConnectionDetector(getApplicationContext()); 
		isInternetPresent = cd.isConnectingToInternet();

		// check for Internet status
		if (isInternetPresent) {


			Globalsvars.getLastIdx();
			// connessione presente

			finish();


		} else {
			// Internet is not present
			Toast toast = Toast.makeText(getApplicationContext(), Globalsvars.getLanguage().getEtichette().getLbl_no_connect(), Toast.LENGTH_LONG);
			toast.show();
			finish();
		}
	}
	//ASINCRONO // richiesta di autenticazione al server
	protected class RichiesteServer extends AsyncTask<String, Void, String>{

		String token;
		String autenticazione;
		CommonUtilities cu = new CommonUtilities();

		@Override
		protected void onPostExecute (String result){
			super.onPostExecute(result);
			Log.d("STATO: ", "dentro il POST-execute");
			// Success is matched case-insensitively. A reply of "NO_REGISTRATION_SUCCESS" does not
			// contain "authenticationsuccess", so it falls into the else branch, which stores
			// autenticato "0" and registrato "1".
			if(autenticazione!=null&&autenticazione.toLowerCase().contains("AUTHENTICATIONSUCCESS".toLowerCase())){


				SharedPreferences pref = getSharedPreferences("preferenze", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("autenticato", "1"); 
				editor.commit();

			}
			else{//il tablet non risulta appartenere a nessuna registrazione precedente
				SharedPreferences pref = getSharedPreferences("preferenze", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("autenticato", "0"); 
				// Unlike the success check, this match is case-sensitive.
				if(autenticazione!=null && autenticazione.contains("NO_REGISTRATION_SUCCESS"))
					editor.putString("registrato", "1");

				editor.commit();

			}

		}
		@Override
		protected String doInBackground(String... params) {
			//richiedo un token
			
			

			Appidays application = (Appidays)getApplication();
			// The anonymous path is taken only when the device is not authenticated and the email
			// or password is missing; every other case takes the registered path below.
			if(!pref.getString("autenticato", "0").equals("1")
					&&(pref.getString("email", "").equals("")||pref.getString("password", "").equals("")) ){
				//procedura senza registrazione
				MyHttpClient client = new MyHttpClient(Appidays.getHttpClient());

				//mi serve per inviare una richiesta di autenticazione (nel caso al passaggio sotto)
				List <NameValuePair> parametri = new ArrayList <NameValuePair>(); 
				parametri.add(new BasicNameValuePair("task", "GET_TOKEN"));


				try {
					// The token answer is read once here and again below as the key for encrypting
					// the password; an encoding failure leaves it null.
					token = client.connetti(cu.SERVER_URL_BASE, parametri);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				try{


					//input device token
					SharedPreferences pref = getSharedPreferences("preferenze", Context.MODE_PRIVATE);

					// The saved uuid, or "nessuno" when absent, is sent as both dev_token and
					// cod_device.
					String codice_device = pref.getString("uuid", "nessuno");





					//mi serve per inviare una richiesta di autenticazione (nel caso al passaggio sotto)
					parametri.add(new BasicNameValuePair("task", "NO_REGISTRATION"));
					parametri.add(new BasicNameValuePair("dev_token", codice_device));
					parametri.add(new BasicNameValuePair("type_device", "1"));
					parametri.add(new BasicNameValuePair("cod_device", codice_device));

					parametri.add(new BasicNameValuePair("lingua_device ", String.valueOf(pref.getInt("id_lingua", 1))));


					autenticazione = client.connetti(cu.SERVER_URL_BASE, parametri);
					Log.d("RISPOSTA AUTENTICAZIONE:", autenticazione);



				}

				catch (Exception e) {
					e.printStackTrace();
				}

			}


			//procedura di autenticazione con registrazione gia avvenuta
			else{
				MyHttpClient client = new MyHttpClient(Appidays.getHttpClient());

				//mi serve per inviare una richiesta di autenticazione (nel caso al passaggio sotto)
				List <NameValuePair> parametri = new ArrayList <NameValuePair>(); 
				parametri.add(new BasicNameValuePair("task", "GET_TOKEN"));
				parametri.add(new BasicNameValuePair("lingua_device ", String.valueOf(pref.getInt("id_lingua", 1))));

				try {
					token = client.connetti(cu.SERVER_URL_BASE, parametri);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				try{

					//cripto la password con il token ricevuto

					//input device token
					SharedPreferences pref1 = getSharedPreferences("preferenze", Context.MODE_PRIVATE);
					String codice_device = pref1.getString("uuid", "nessuno");
					String username  = pref1.getString("email", "nessuno");
					String password  = pref1.getString("password", "nessuno");

					// The cipher is keyed with the token just received, so the password is sent
					// only in encrypted form, hex-encoded in the "code" field.
					MCrypt cifrario = new MCrypt(token);

					Log.d("username:", username);

					String cod_password = MCrypt.bytesToHex( cifrario.encrypt(password) );

					String cod_password_decrypt = new String( cifrario.decrypt( cod_password ) );


					//mi serve per inviare una richiesta di autenticazione (nel caso al passaggio sotto)
					parametri.add(new BasicNameValuePair("task", "AUTHENTICATION"));
					parametri.add(new BasicNameValuePair("email", username));
					parametri.add(new BasicNameValuePair("code", cod_password));
					parametri.add(new BasicNameValuePair("dev_token", codice_device));
					parametri.add(new BasicNameValuePair("type_device", "1"));
					parametri.add(new BasicNameValuePair("cod_device", codice_device));


					parametri.add(new BasicNameValuePair("lingua_device ", String.valueOf(pref.getInt("id_lingua", 1))));

					autenticazione = client.connetti(cu.SERVER_URL_BASE, parametri);
					Log.d("RISPOSTA AUTENTICAZIONE:", autenticazione);



				}

				catch (Exception e) {
					e.printStackTrace();
				}

			}

			// Returns the server reply, or null if the request failed; onPostExecute reads the
			// autenticazione field rather than this value.
			return autenticazione;

		}


	}

}
