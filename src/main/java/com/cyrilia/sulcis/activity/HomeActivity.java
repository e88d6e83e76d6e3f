/*
 * Home screen that downloads the app interface and the root menu nodes, then shows them as a grid
 * of four to nine titled icon buttons. onCreate starts a RichiestaDati task with "-1", which
 * fetches the interface, home image and logo. When that task finishes it starts a second
 * RichiestaDati with "112", which fetches the nodes and fills the grid layout that matches their
 * count. Tapping a grid button finds the node by the idx kept in the view tag and opens either a
 * content page or a submenu; the menu button opens MenuActivity, whose returned text can also lead
 * to a node. RichiesteServer registers the device or logs the user in, and stores the outcome in
 * the "preferenze" preferences, while fields such as intf, arrnodi, data and primo, plus
 * Globalsvars, carry the state between these steps.
 */
package com.cyrilia.sulcis.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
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

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HomeActivity extends UtilActivity implements View.OnClickListener{
	
	Context context;
	
	/**
	 * Title rows rebuilt from arrnodi after each node load, one map per node with the key
	 * "titolo"; every onCreate branch creates it before any task result can arrive on the main
	 * thread.
	 */
	ArrayList<HashMap<String, Object>> data ;
    LinearLayout lnb;
    
    SharedPreferences pref;
    	
	RelativeLayout splashIn;
	Dialog attendere;
	//imposta boolean menu
	boolean menu=true;
	/**
	 * Set true after a node load when any node's icon string is longer than three characters; set
	 * false when a node load other than "112" completes.
	 */
	boolean icone=false;
	private String nome;
	private String cognome;
	protected String utente;
	/**
	 * Interface returned by ConfigParser; onResume reads it from Globalsvars, and the "-1" task
	 * downloads it only while it is still null, so an interface already held there skips the
	 * download.
	 */
	Interfaccia intf;
	/**
	 * Logo bitmap fetched by the "-1" task and handed to Globalsvars again after the "112" load.
	 */
	Bitmap btmp;
	int initialHeight;

	Nodo nod;
	/**
	 * Nodes of the current menu level from the last load with an id other than "-1"; onClick
	 * searches it by idx, so it must be filled before grid buttons are tapped.
	 */
	ArrayList<Nodo> arrnodi;
	Simplelistviewadapter adapter=null;
	Listviewadapter adaptericon=null;
	ListView ls;
	private ConnectionDetector cd;
	private boolean isInternetPresent;
	/**
	 * Parser used by the background task and by onBackPressed; being static, every instance of
	 * this activity shares it.
	 */
	static ConfigParser conf=new ConfigParser();
	private ImageButton menuButton;
	/**
	 * Cell of the last tapped grid button; it gets the hover background on click and the normal
	 * one back in onResume.
	 */
	private LinearLayout parent;
	/**
	 * Lets the first RichiestaDati run without the loading dialog; its onPreExecute sets this to
	 * false, so every later run, including the chained "112" load, shows the dialog.
	 */
	boolean primo=true;
    private ImageView splashView;
    
	/**
	 * Launch mode from the "inizio" extra: "si", "push" or any other value selects a branch in
	 * onCreate.
	 */
	private String inizio;
	/**
	 * When true, the next finished load is not recorded with Globalsvars.addIdx; onPostExecute
	 * clears it after skipping once.
	 */
	boolean indietro=false;
	
	@Override
	protected void onStart() {
		super.onStart();
		// Reports an app view each time the activity becomes visible; onCreate sends one as well,
		// so a fresh launch reports two.
		Appidays.getGaTracker().send(MapBuilder.createAppView().build());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The menu button is hidden when MenuActivity opens; showing it here restores it when the
		// user returns.
		menuButton.setVisibility(View.VISIBLE);
		if (parent != null) {
			parent.setBackgroundResource(R.drawable.menu_6_01);
		}

		//SCEGLIE IL LAYOUT IN BASE AL TIPO DI VISUALIZZAZIONE
		intf=Globalsvars.getinterfaccia();
		// Hands over to the list style home when the interface's display type is "1" or unset;
		// with intf null nothing is loaded yet and this screen stays. Example: type "2" stays
		// here, a null type leaves.
		if ((intf!=null) && ((intf.getTipo_visulizzazione()!=null && intf.getTipo_visulizzazione().equals("1")) || intf.getTipo_visulizzazione()==null))
		{
			Log.d("MyMainActivity: ","3");
			Intent i = new Intent(this,MyMainActivity.class);
			i.putExtra("inizio","si");
			startActivity(i);
			// Finishing removes this screen from the back stack, so Back from MyMainActivity does
			// not come back to it.
			finish();
			
		}
	}

    @Override
	protected void onStop() {
		super.onStop();
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_home);
        context=this;
		menuButton = (ImageButton) findViewById(R.id.button);
		// One listener serves the menu button and the grid buttons buttonvalue1 to buttonvalue39;
		// onClick tells them apart by view id.
		menuButton.setOnClickListener(this);
        findViewById(R.id.buttonvalue1).setOnClickListener(this);
        findViewById(R.id.buttonvalue2).setOnClickListener(this);
        findViewById(R.id.buttonvalue3).setOnClickListener(this);
        findViewById(R.id.buttonvalue4).setOnClickListener(this);
        findViewById(R.id.buttonvalue5).setOnClickListener(this);
        findViewById(R.id.buttonvalue6).setOnClickListener(this);
        findViewById(R.id.buttonvalue7).setOnClickListener(this);
        findViewById(R.id.buttonvalue8).setOnClickListener(this);
        findViewById(R.id.buttonvalue9).setOnClickListener(this);
        
        findViewById(R.id.buttonvalue10).setOnClickListener(this);
        findViewById(R.id.buttonvalue11).setOnClickListener(this);
        findViewById(R.id.buttonvalue12).setOnClickListener(this);
        findViewById(R.id.buttonvalue13).setOnClickListener(this);
        findViewById(R.id.buttonvalue14).setOnClickListener(this);
        findViewById(R.id.buttonvalue15).setOnClickListener(this);
        findViewById(R.id.buttonvalue16).setOnClickListener(this);
        findViewById(R.id.buttonvalue17).setOnClickListener(this);
        findViewById(R.id.buttonvalue18).setOnClickListener(this);
        findViewById(R.id.buttonvalue19).setOnClickListener(this);
        
        findViewById(R.id.buttonvalue20).setOnClickListener(this);
        findViewById(R.id.buttonvalue21).setOnClickListener(this);
        findViewById(R.id.buttonvalue22).setOnClickListener(this);
        findViewById(R.id.buttonvalue23).setOnClickListener(this);
        findViewById(R.id.buttonvalue24).setOnClickListener(this);
        findViewById(R.id.buttonvalue25).setOnClickListener(this);
        findViewById(R.id.buttonvalue26).setOnClickListener(this);
        findViewById(R.id.buttonvalue27).setOnClickListener(this);
        findViewById(R.id.buttonvalue28).setOnClickListener(this);
        findViewById(R.id.buttonvalue29).setOnClickListener(this);
        
        findViewById(R.id.buttonvalue30).setOnClickListener(this);
        findViewById(R.id.buttonvalue31).setOnClickListener(this);
        findViewById(R.id.buttonvalue32).setOnClickListener(this);
        findViewById(R.id.buttonvalue33).setOnClickListener(this);
        findViewById(R.id.buttonvalue34).setOnClickListener(this);
        findViewById(R.id.buttonvalue35).setOnClickListener(this);
        findViewById(R.id.buttonvalue36).setOnClickListener(this);
        findViewById(R.id.buttonvalue37).setOnClickListener(this);
        findViewById(R.id.buttonvalue38).setOnClickListener(this);
        findViewById(R.id.buttonvalue39).setOnClickListener(this);
        
        splashView=(ImageView)findViewById(R.id.splash);
		
        // Shows the splash image kept on external storage in a folder named after the app; if the
        // file is missing decodeFile returns null and the view shows nothing.
        splashView.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString()+"/"+getString(R.string.appName)+"/splash.jpg"));
        pref=getSharedPreferences("preferenze",MODE_PRIVATE);
        splashIn=(RelativeLayout)findViewById(R.id.splashIniziale);
        
        // Launchers must pass the "inizio" extra; an intent with no extras makes this line throw.
        inizio=getIntent().getExtras().getString("inizio");
		
		
		nome=pref.getString("nome", "");
		
		cognome=pref.getString("cognome", "");
		utente="Anonimo";
		
		// Both stored name parts must be non-empty to replace "Anonimo"; a first name alone still
		// gives "Anonimo".
		if (!nome.equals("") && !cognome.equals("")) {
			utente=nome+" "+cognome;
		}
		
		//impostazione del nome utente
		Appidays.getGaTracker().set("&cd",null);
		// "&cd" is the Analytics screen name field; after being cleared it is set to a sentence
		// with the user name and the upper-cased section name, then sent with the app view below.
		Appidays.getGaTracker().set("&cd", "L'utente "+utente+" \u00e8 entrato in "+"Home Sulcis".toUpperCase());

		Appidays.getGaTracker().send(MapBuilder.createAppView().build());
		
		
        Globalsvars.start();
        if (inizio.equals("si"))
        {
            // Starts the two-step load: "-1" fetches interface and images, then its onPostExecute
            // launches "112" for the nodes.
            RichiestaDati esegui=new RichiestaDati();
            esegui.execute("-1");
      
            //controllo autenticazione
			if (pref.getString("registrato","0") ==null || !pref.getString("registrato","0").equals("1")){
				// Runs the login or registration task only until "registrato" is "1", which
				// RichiesteServer stores once the server answers NO_REGISTRATION_SUCCESS.
				RichiesteServer primo_login=new RichiesteServer();
				primo_login.execute();
			}
	          
	       data=new ArrayList<HashMap<String,Object>>();
	
	        }
        else if(inizio.equals("push")){
            // This local pref opens the same "preferenze" file as the field and hides it inside
            // this branch.
            SharedPreferences pref = getSharedPreferences("preferenze", Context.MODE_PRIVATE);
            
 		    // These are the network utility class of the same name, run with the arguments 3 and
 		    // 2, not the inner RichiesteServer of this activity.
 		    com.cyrilia.sulcis.utility.network.RichiesteServer rs= new  com.cyrilia.sulcis.utility.network.RichiesteServer(pref,3);
 		    rs.execute();
           
	        com.cyrilia.sulcis.utility.network.RichiesteServer rs2= new  com.cyrilia.sulcis.utility.network.RichiesteServer(pref,2);
	        rs2.execute();
	            
	       RichiestaDati apriNotifiche=new RichiestaDati();
	       apriNotifiche.execute("-1");
	      
	       data=new ArrayList<HashMap<String,Object>>();
	
	       // Opens the notifications screen on top while the home loads underneath.
	       Intent intent = new Intent(getApplicationContext(), NotificheActivity.class);
           startActivity(intent);
			
			 // When "autenticato" is not "1" a second "-1" load starts; primo is already false by
			 // then, so this one shows the loading dialog, and each "-1" load chains its own "112"
			 // load.
			 if (pref.getString("autenticato","0").equals("1"))
		        {
		            String root = Environment.getExternalStorageDirectory().toString();
		            BitmapFactory.decodeFile(root+"/"+getString(R.string.appName)+"/splash.jpg");
		        }
		        else
		        {	        	
		        	 RichiestaDati esegui=new RichiestaDati();
		             esegui.execute("-1");
			          
			       data=new ArrayList<HashMap<String,Object>>();

		        }
        }
        else
        {
        
        //ottengo i dati

        RichiestaDati esegui=new RichiestaDati();
        // Any other inizio value only starts the home load.
        esegui.execute("-1");
        
          data=new ArrayList<HashMap<String,Object>>();

        }
        
	      //aggiorno i dati 
    		
	      com.cyrilia.sulcis.utility.network.RichiesteServer rs= new  com.cyrilia.sulcis.utility.network.RichiesteServer(pref,2);
		    
	      // Every branch ends by running the network utility with argument 2.
	      rs.execute();
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
	  // Request code 0 is the MenuActivity opened from the menu button; its "RESULT" extra is
	  // parsed for a node id.
	  if (requestCode == 0) 
	  {
	    // A null intent or extras, or a RESULT shorter than the computed index, throws and is
	    // ignored, so closing the menu without a result opens nothing.
	    try{
	      String contents = intent.getExtras().getString("RESULT");
	      
	     String parametro="nodo=";
	      
	     // Index just after "nodo=": for "app?nodo=57" indexOf gives 4, plus 5 is 9, so idx is
	     // "57". If the marker is absent indexOf gives -1 and i is 4.
	     int i=contents.indexOf(parametro)+parametro.length();
	      
	      String idx=contents.substring(i);
	      
	      Log.d("MyMainActivity: ","4");
	      
	    	Intent j = new Intent(this,MyMainActivity.class);
			j.putExtra("idx",idx);
			j.putExtra("inizio","no");
			j.putExtra("isBarcode", "1");
			startActivity(j);

	    }
	    catch(Exception e){}
	  }
	}

	@Override
	public void onBackPressed() {
			// Back always finishes; offline it first shows the localized no-connection label,
			// online it reads the interface again from the parser before closing.
			cd = new ConnectionDetector(getApplicationContext());
			isInternetPresent = cd.isConnectingToInternet();
	        if (!isInternetPresent)
	        { 
	        	Toast.makeText(getApplicationContext(),Globalsvars.getLanguage().getEtichette().getLbl_no_connect(), Toast.LENGTH_LONG).show();
	        	finish();
	        }
	        else
	        {
	        	intf=conf.ritornaInterfacciaApp();
	        	finish() ;
	        }
	}

	@Override
	public void onClick(View arg0) {
		// viene preso il parent del View che ha fatto la richiesta poi il tag
		Nodo	nod;
	    String tipo;
  		
		switch (arg0.getId()) {
		case R.id.button:
			
			//OCCULTO IL PULSANTE
			menuButton.setVisibility(View.INVISIBLE);

			//APERTURA DEL MENU
			Intent j = new Intent(this,MenuActivity.class);
			// Passes "home"="1" to MenuActivity; its result returns to onActivityResult under
			// request code 0.
			j.putExtra("home", "1");
			startActivityForResult(j,0);

			break;
			default:
						
			// Each grid button sits inside a LinearLayout cell whose background shows the pressed
			// state until onResume resets it.
			parent = (LinearLayout) arg0.getParent();
            parent.setBackgroundResource(R.drawable.menu_6_hover);
            
            // Finds the first node whose idx equals the button tag set in onPostExecute; later
            // duplicates are ignored and an unmatched tag opens nothing.
            for (int i = 0; i < arrnodi.size(); i++) {
				if (arrnodi.get(i).getIdx().equals(arg0.getTag().toString()))
				{

					nod=arrnodi.get(i);
					tipo = arrnodi.get(i).getTipo();
					Intent intent;
					// Node type "1" is a content page; every other type opens as a submenu on
					// MyMainActivity with inizio "no" and its idx.
					if (tipo.equals("1")) {
                        intent = new Intent(this,
								ContentViewActivity.class);
						intent.putExtra("idx", nod.getIdx());
					} else {
						Log.d("MyMainActivity: ","2");
						intent = new Intent(this,MyMainActivity.class);
						intent.putExtra("inizio", "no");
						
						intent.putExtra("idx", arg0.getTag().toString());
					}
					startActivity(intent);
					// Stops the search after the first match; the outer break then leaves the
					// switch.
					break;
				}
			}
			break;
		}
	}

	/**
	 * Background loader driven by its single argument: "-1" fetches interface, home image and
	 * logo, and any other value is a node id whose children go into arrnodi. onPostExecute chains
	 * "-1" into "112", so callers only start the first step.
	 */
	protected class RichiestaDati extends AsyncTask<String, Void, Void> {
		
		private TextView titolo;
		private Bitmap home;
		private LinearLayout ll;
		private ImageView image;
		/**
		 * Argument of this run, saved in doInBackground so onPostExecute can branch on it.
		 */
		String parametro;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			if (!primo)
				
			{
				// Any exception while building the dialog is swallowed and attendere keeps its
				// previous value; onPostExecute checks for null before dismissing.
				try {
					Log.d("STATO: ","dentro il pre-execute");
					attendere = new Dialog(HomeActivity.this,
							android.R.style.Theme_Dialog);
					attendere.requestWindowFeature(Window.FEATURE_NO_TITLE);
					attendere.setContentView(R.layout.attendere);
					TextView titolo = (TextView) attendere
							.findViewById(R.id.titolo_marker);
					titolo.setText(Globalsvars.getLanguage().getEtichette()
							.getLbl_loading());
					attendere.setCancelable(false);
					attendere.show();

				} catch (Exception e) {

				}
			} else {
				primo = false;
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.d("STATO: ", "dentro il post-execute");
			// Gives up when the interface is still missing after any load, or when a node load
			// produced no list; "-1" runs never need arrnodi. The activity closes after the
			// no-connection toast.
			if (intf == null || (!parametro.equals("-1") && arrnodi == null)) {
				//interfaccia o nodi non scaricati (es. server non raggiungibile)
				if (attendere != null)
					attendere.dismiss();
				Toast.makeText(getApplicationContext(), Globalsvars.getLanguage().getEtichette().getLbl_no_connect(), Toast.LENGTH_LONG).show();
				finish();
				return;
			}
	        ConfigParser conf= new ConfigParser();
	              
	        
	        // home is only set when the display type is "2"; otherwise the splash loaded in
	        // onCreate stays.
	        if (home!=null)
	          splashView.setImageBitmap(home);
	      
	        // The root load "112" calls Globalsvars.start again before its idx is recorded below.
	        if (parametro.equals("112")) {
		        	Globalsvars.start();
				}
	        
			if (!parametro.equals("-1")) {
	    		if (parametro.equals("112"))
	    		{
	    		// Publishes the interface and logo once the root nodes are in.
	    		Globalsvars.setInterfaccia(intf);
	    		Globalsvars.setLogo(btmp);
			
			// Picks the grid whose slot count equals the node count: 4 nodes use schema4 with
			// titolo1-4 and buttonvalue1-4, 5 nodes schema5 with titolo5-9 and buttonvalue5-9, up
			// to 9 nodes with schema9, titolo31-39 and buttonvalue31-39. Any other count shows no
			// grid.
			switch ( arrnodi.size()) {
			case 4:
			
                ll = (LinearLayout) findViewById(R.id.schema4);
				ll.setVisibility(View.VISIBLE);
					
			titolo = (TextView) findViewById(R.id.titolo1);
			titolo.setText(arrnodi.get(0).getTitolo());
			titolo = (TextView) findViewById(R.id.titolo2);
			titolo.setText(arrnodi.get(1).getTitolo());
			titolo = (TextView) findViewById(R.id.titolo3);
			titolo.setText(arrnodi.get(2).getTitolo());
			titolo = (TextView) findViewById(R.id.titolo4);
			titolo.setText(arrnodi.get(3).getTitolo());

			// Each button's tag holds the node idx that onClick matches; the icon is fetched from
			// its URL only when that node's icon string is non-empty.
			image = (ImageView) findViewById(R.id.buttonvalue1);
			image.setTag(arrnodi.get(0).getIdx());
			if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(0).getIcona().equals(""))
				image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(0).getIcona()));
			image = (ImageView) findViewById(R.id.buttonvalue2);
			image.setTag(arrnodi.get(1).getIdx());
			if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(1).getIcona().equals(""))
				image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(1).getIcona()));
			image = (ImageView) findViewById(R.id.buttonvalue3);
			image.setTag(arrnodi.get(2).getIdx());
			if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(2).getIcona().equals(""))
				image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(2).getIcona()));
			image = (ImageView) findViewById(R.id.buttonvalue4);
			image.setTag(arrnodi.get(3).getIdx());
			if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(3).getIcona().equals(""))
				image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(3).getIcona()));

				break;
				case 5:
                    
                ll = (LinearLayout) findViewById(R.id.schema5);
				ll.setVisibility(View.VISIBLE);
				titolo = (TextView) findViewById(R.id.titolo5);
				titolo.setText(arrnodi.get(0).getTitolo());
				titolo = (TextView) findViewById(R.id.titolo6);
				titolo.setText(arrnodi.get(1).getTitolo());
				titolo = (TextView) findViewById(R.id.titolo7);
				titolo.setText(arrnodi.get(2).getTitolo());
				titolo = (TextView) findViewById(R.id.titolo8);
				titolo.setText(arrnodi.get(3).getTitolo());
				titolo = (TextView) findViewById(R.id.titolo9);
				titolo.setText(arrnodi.get(4).getTitolo());

				image = (ImageView) findViewById(R.id.buttonvalue5);
				image.setTag(arrnodi.get(0).getIdx());
				if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(0).getIcona().equals(""))
					image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(0).getIcona()));
				image = (ImageView) findViewById(R.id.buttonvalue6);
				image.setTag(arrnodi.get(1).getIdx());
				if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(1).getIcona().equals(""))
					image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(1).getIcona()));
				image = (ImageView) findViewById(R.id.buttonvalue7);
				image.setTag(arrnodi.get(2).getIdx());
				if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(2).getIcona().equals(""))
					image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(2).getIcona()));
				image = (ImageView) findViewById(R.id.buttonvalue8);
				image.setTag(arrnodi.get(3).getIdx());
				if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(3).getIcona().equals(""))
					image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(3).getIcona()));
				image = (ImageView) findViewById(R.id.buttonvalue9);
				image.setTag(arrnodi.get(4).getIdx());
			if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(4).getIcona().equals(""))
			image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(4).getIcona()));

				break;
				case 6:
                    
                // Example with six nodes: node 0 goes to titolo10 and buttonvalue10, node 5 to
                // titolo15 and buttonvalue15.
                ll = (LinearLayout) findViewById(R.id.schema6);
				ll.setVisibility(View.VISIBLE);
				titolo = (TextView) findViewById(R.id.titolo10);
				titolo.setText(arrnodi.get(0).getTitolo());
				titolo = (TextView) findViewById(R.id.titolo11);
				titolo.setText(arrnodi.get(1).getTitolo());
				titolo = (TextView) findViewById(R.id.titolo12);
				titolo.setText(arrnodi.get(2).getTitolo());
				titolo = (TextView) findViewById(R.id.titolo13);
				titolo.setText(arrnodi.get(3).getTitolo());
				titolo = (TextView) findViewById(R.id.titolo14);
				titolo.setText(arrnodi.get(4).getTitolo());
				titolo = (TextView) findViewById(R.id.titolo15);
				titolo.setText(arrnodi.get(5).getTitolo());

				image = (ImageView) findViewById(R.id.buttonvalue10);
				image.setTag(arrnodi.get(0).getIdx());
				if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(0).getIcona().equals(""))
					image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(0).getIcona()));
				image = (ImageView) findViewById(R.id.buttonvalue11);
				image.setTag(arrnodi.get(1).getIdx());
				if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(1).getIcona().equals(""))
					image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(1).getIcona()));
				image = (ImageView) findViewById(R.id.buttonvalue12);
				image.setTag(arrnodi.get(2).getIdx());
				if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(2).getIcona().equals(""))
					image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(2).getIcona()));
				image = (ImageView) findViewById(R.id.buttonvalue13);
				image.setTag(arrnodi.get(3).getIdx());
				if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(3).getIcona().equals(""))
					image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(3).getIcona()));
				image = (ImageView) findViewById(R.id.buttonvalue14);
				image.setTag(arrnodi.get(4).getIdx());
				if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(4).getIcona().equals(""))
					image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(4).getIcona()));
				image = (ImageView) findViewById(R.id.buttonvalue15);
				image.setTag(arrnodi.get(5).getIdx());
			if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(5).getIcona().equals(""))
			image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(5).getIcona()));	

				break;
				case 7:
                    
                ll = (LinearLayout) findViewById(R.id.schema7);
				ll.setVisibility(View.VISIBLE);
				titolo = (TextView) findViewById(R.id.titolo16);
				titolo.setText(arrnodi.get(0).getTitolo());
				titolo = (TextView) findViewById(R.id.titolo17);
				titolo.setText(arrnodi.get(1).getTitolo());
				titolo = (TextView) findViewById(R.id.titolo18);
				titolo.setText(arrnodi.get(2).getTitolo());
				titolo = (TextView) findViewById(R.id.titolo19);
				titolo.setText(arrnodi.get(3).getTitolo());
				titolo = (TextView) findViewById(R.id.titolo20);
				titolo.setText(arrnodi.get(4).getTitolo());
				titolo = (TextView) findViewById(R.id.titolo21);
				titolo.setText(arrnodi.get(5).getTitolo());
				titolo = (TextView) findViewById(R.id.titolo22);
				titolo.setText(arrnodi.get(6).getTitolo());

				image = (ImageView) findViewById(R.id.buttonvalue16);
				image.setTag(arrnodi.get(0).getIdx());
				if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(0).getIcona().equals(""))
					image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(0).getIcona()));
				image = (ImageView) findViewById(R.id.buttonvalue17);
				image.setTag(arrnodi.get(1).getIdx());
				if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(1).getIcona().equals(""))
					image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(1).getIcona()));
				image = (ImageView) findViewById(R.id.buttonvalue18);
				image.setTag(arrnodi.get(2).getIdx());
				if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(2).getIcona().equals(""))
					image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(2).getIcona()));
				image = (ImageView) findViewById(R.id.buttonvalue19);
				image.setTag(arrnodi.get(3).getIdx());
				if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(3).getIcona().equals(""))
					image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(3).getIcona()));
				image = (ImageView) findViewById(R.id.buttonvalue20);
				image.setTag(arrnodi.get(4).getIdx());
				if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(4).getIcona().equals(""))
					image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(4).getIcona()));
				image = (ImageView) findViewById(R.id.buttonvalue21);
				image.setTag(arrnodi.get(5).getIdx());
				if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(5).getIcona().equals(""))
					image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(5).getIcona()));
				image = (ImageView) findViewById(R.id.buttonvalue22);
				image.setTag(arrnodi.get(6).getIdx());
			    if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(6).getIcona().equals(""))			
				image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(6).getIcona()));	

				break;
				case 8:
                    
                ll = (LinearLayout) findViewById(R.id.schema8);
				ll.setVisibility(View.VISIBLE);
				titolo = (TextView) findViewById(R.id.titolo23);
				titolo.setText(arrnodi.get(0).getTitolo());
				titolo = (TextView) findViewById(R.id.titolo24);
				titolo.setText(arrnodi.get(1).getTitolo());
				titolo = (TextView) findViewById(R.id.titolo25);
				titolo.setText(arrnodi.get(2).getTitolo());
				titolo = (TextView) findViewById(R.id.titolo26);
				titolo.setText(arrnodi.get(3).getTitolo());
				titolo = (TextView) findViewById(R.id.titolo27);
				titolo.setText(arrnodi.get(4).getTitolo());
				titolo = (TextView) findViewById(R.id.titolo28);
				titolo.setText(arrnodi.get(5).getTitolo());
				titolo = (TextView) findViewById(R.id.titolo29);
				titolo.setText(arrnodi.get(6).getTitolo());
				titolo = (TextView) findViewById(R.id.titolo30);
				titolo.setText(arrnodi.get(7).getTitolo());

				image = (ImageView) findViewById(R.id.buttonvalue23);
				image.setTag(arrnodi.get(0).getIdx());
				if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(0).getIcona().equals(""))
					image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(0).getIcona()));
				image = (ImageView) findViewById(R.id.buttonvalue24);
				image.setTag(arrnodi.get(1).getIdx());
				if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(1).getIcona().equals(""))
					image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(1).getIcona()));
				image = (ImageView) findViewById(R.id.buttonvalue25);
				image.setTag(arrnodi.get(2).getIdx());
				if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(2).getIcona().equals(""))
					image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(2).getIcona()));
				image = (ImageView) findViewById(R.id.buttonvalue26);
				image.setTag(arrnodi.get(3).getIdx());
				if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(3).getIcona().equals(""))
					image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(3).getIcona()));
				image = (ImageView) findViewById(R.id.buttonvalue27);
				image.setTag(arrnodi.get(4).getIdx());
				if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(4).getIcona().equals(""))
					image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(4).getIcona()));
				image = (ImageView) findViewById(R.id.buttonvalue28);
				image.setTag(arrnodi.get(5).getIdx());
				if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(5).getIcona().equals(""))
					image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(5).getIcona()));
				image = (ImageView) findViewById(R.id.buttonvalue29);
				image.setTag(arrnodi.get(6).getIdx());
				if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(6).getIcona().equals(""))
					image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(6).getIcona()));
				image = (ImageView) findViewById(R.id.buttonvalue30);
				image.setTag(arrnodi.get(7).getIdx());
			    if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(7).getIcona().equals(""))
				image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(7).getIcona()));	

				break;
				case 9:
                    
                ll = (LinearLayout) findViewById(R.id.schema9);
				ll.setVisibility(View.VISIBLE);
				titolo = (TextView) findViewById(R.id.titolo31);
				titolo.setText(arrnodi.get(0).getTitolo());
				titolo = (TextView) findViewById(R.id.titolo32);
				titolo.setText(arrnodi.get(1).getTitolo());
				titolo = (TextView) findViewById(R.id.titolo33);
				titolo.setText(arrnodi.get(2).getTitolo());
				titolo = (TextView) findViewById(R.id.titolo34);
				titolo.setText(arrnodi.get(3).getTitolo());
				titolo = (TextView) findViewById(R.id.titolo35);
				titolo.setText(arrnodi.get(4).getTitolo());
				titolo = (TextView) findViewById(R.id.titolo36);
				titolo.setText(arrnodi.get(5).getTitolo());
				titolo = (TextView) findViewById(R.id.titolo37);
				titolo.setText(arrnodi.get(6).getTitolo());
				titolo = (TextView) findViewById(R.id.titolo38);
				titolo.setText(arrnodi.get(7).getTitolo());
				titolo = (TextView) findViewById(R.id.titolo39);
				titolo.setText(arrnodi.get(8).getTitolo());

				image = (ImageView) findViewById(R.id.buttonvalue31);
				image.setTag(arrnodi.get(0).getIdx());
				if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(0).getIcona().equals(""))
					image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(0).getIcona()));
				image = (ImageView) findViewById(R.id.buttonvalue32);
				image.setTag(arrnodi.get(1).getIdx());
				if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(1).getIcona().equals(""))
					image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(1).getIcona()));
				image = (ImageView) findViewById(R.id.buttonvalue33);
				image.setTag(arrnodi.get(2).getIdx());
				if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(2).getIcona().equals(""))
					image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(2).getIcona()));
				image = (ImageView) findViewById(R.id.buttonvalue34);
				image.setTag(arrnodi.get(3).getIdx());
				if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(3).getIcona().equals(""))
					image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(3).getIcona()));
				image = (ImageView) findViewById(R.id.buttonvalue35);
				image.setTag(arrnodi.get(4).getIdx());
				if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(4).getIcona().equals(""))
					image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(4).getIcona()));
				image = (ImageView) findViewById(R.id.buttonvalue36);
				image.setTag(arrnodi.get(5).getIdx());
				if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(5).getIcona().equals(""))
					image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(5).getIcona()));
				image = (ImageView) findViewById(R.id.buttonvalue37);
				image.setTag(arrnodi.get(6).getIdx());
				if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(6).getIcona().equals(""))
					image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(6).getIcona()));
				image = (ImageView) findViewById(R.id.buttonvalue38);
				image.setTag(arrnodi.get(7).getIdx());
				if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(7).getIcona().equals(""))
					image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(7).getIcona()));
				image = (ImageView) findViewById(R.id.buttonvalue39);
				image.setTag(arrnodi.get(8).getIdx());
            if (arrnodi.get(0).getIcona()!=null && !arrnodi.get(8).getIcona().equals(""))
				image.setImageBitmap(CommonUtilities.loadBitmapFromUrl(arrnodi.get(8).getIcona()));

				break;
			default:
				break;
		}

	    		}
			else {
				// Node loads other than "112" clear the icon flag; the loop below may set it
				// again.
				icone = false;
				ConfigParser conf2= new ConfigParser();
			
				ArrayList<String> ordine=new ArrayList<String>();
			}
			
			// Rebuilds the title rows from arrnodi, one map per node, and sets icone when any icon
			// string has more than three characters.
			if (data!=null)
			{
			        data.clear();
			}
			for (int i = 0; i < arrnodi.size(); i++) {
				//creo un oggetto Nodo
				Nodo p=arrnodi.get(i);
								
                String ico =p.getIcona();

                if (ico.length()>3)
                {  
                	icone=true;
                }
				
                HashMap<String, Object> nodoMap = new HashMap<String, Object>();
                
                nodoMap.put("titolo", p.getTitolo());
                
                data.add(nodoMap);
                
			}
			  
			String[] from={"titolo"};
	        int[] to={R.id.vocemenu};
			
			// Closes the loading dialog that onPreExecute showed for this run.
			if (attendere != null)
				attendere.dismiss();
			}
			else {
				// prima l'interfaccia, poi i nodi della home
				RichiestaDati elenco=new RichiestaDati();
				// Second step: the root node load with id "112", started only after the interface
				// is in place.
				elenco.execute("112");
			}
			//verifico se sono indietro
			
			if (!indietro) {
				// Records each finished load's parametro, so "-1" and then "112" are added in that
				// order, unless indietro asked to skip one.
				Globalsvars.addIdx(parametro);
                Log.d("Aggiunto: ",parametro);
			}else{
				
				indietro = false;
			}
			
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				
				// Saved first so onPostExecute knows which step ran even if the fetch below
				// throws.
				parametro = params[0];
				//con "-1" si reperiscono interfaccia, immagine home e logo
				if (params[0].equals("-1")) {
					Log.d("STATO: ","background");
					//dati img
					if (intf==null) {
					    // Reached only while intf is null, so an interface that onResume took from
					    // Globalsvars skips the download.
					    intf=new Interfaccia();
					    intf=conf.ritornaInterfacciaApp();
				        Globalsvars.setInterfaccia(intf);

					}
					// Only the home image depends on display type "2"; the logo is loaded in every
					// case, and "2".equals accepts a null type.
					if ("2".equals(intf.getTipo_visulizzazione()))
					   home = loadBitmap(intf.getImgVisualHOme());
							btmp=loadBitmap(intf.getImglogo());
							
							Globalsvars.setLogo(btmp);

				} else
				{
					
					//ottengo i nodi partendo dall'id 
					arrnodi=conf.ritornanodi(params[0]);
					// Node branch: arrnodi gets the parser's list for this id; if the parser
					// throws, arrnodi keeps its old value and onPostExecute treats only null as
					// failure.
					Globalsvars.setInterfaccia(intf);
					arrnodi= conf.ritornanodi(parametro);

					
				}
			} catch (Exception ec) {
				// All failures end here silently; onPostExecute detects them through a null intf
				// or arrnodi.
				ec.getMessage();
			}
			return null;
		}
		
		
		/**
		 * Downloads and decodes an image over HttpURLConnection; any failure, including a null or
		 * malformed URL or an unreadable stream, is logged and gives null, so home stays null and
		 * the splash is kept.
		 */
		public Bitmap loadBitmap(String src) {
				try {

					URL url = new URL(src);
					HttpURLConnection connection = (HttpURLConnection) url
							.openConnection();
					connection.setDoInput(true);
					connection.connect();
					InputStream input = connection.getInputStream();
					Bitmap bitmap = BitmapFactory.decodeStream(input);
					input.close();
					return bitmap;

				} catch (Exception e) {
					Log.d("ex", e.getMessage());
					return null;
				}
		}

	}

/**
 * Classe asincrona per l'invocazione al web service di login e registrazione in base ai parametri di sessione.
 *
 */
protected class RichiesteServer extends AsyncTask<String,Void,String> {
		
		/**
		 * Raw server reply to the NO_REGISTRATION or AUTHENTICATION request; null when that
		 * request failed.
		 */
		String autenticazione;
		
		/**
		 * Reply to GET_TOKEN; the login branch uses it as the MCrypt key for the password.
		 */
		String token;
		
		@Override
		protected void onPostExecute(String s) 
		{
			super.onPostExecute(s);
			
			Log.d("STATO: ","dentro il POST-execute");
			
			// A case-insensitive match on AUTHENTICATIONSUCCESS marks the user authenticated; any
			// other reply, or none, stores "0".
			if (autenticazione!=null && autenticazione.toLowerCase().contains("AUTHENTICATIONSUCCESS".toLowerCase())){
				SharedPreferences pref = getSharedPreferences("preferenze", Context.MODE_PRIVATE);
        		SharedPreferences.Editor editor=pref.edit();
	       	 	editor.putString("autenticato", "1");
	       	 	editor.commit();
				
			}else {
				SharedPreferences pref = getSharedPreferences("preferenze", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor=pref.edit();
        	 	editor.putString("autenticato", "0");
        	 	
        	 	// This match is case-sensitive; NO_REGISTRATION_SUCCESS sets "registrato" to "1",
        	 	// which stops onCreate from starting this task on later launches.
        	 	if(autenticazione!=null && autenticazione.contains("NO_REGISTRATION_SUCCESS")){
        			editor.putString("registrato", "1");
        	 		
        	 	}
        	 	editor.commit();
			}
			
		}
		
		@Override
		protected String doInBackground(String... params) {			
			
			Appidays application = (Appidays)getApplication();
	 		// With no completed login and either email or password missing, only the device is
	 		// registered; otherwise a full login is sent.
	 		CommonUtilities cu=new CommonUtilities();
			
			//se non ci sono dati allora registro solo il terminale.
			if(!pref.getString("autenticato","0").equals("1") && (pref.getString("email","").equals("") || pref.getString("password","").equals(""))){
				MyHttpClient richiesta = new MyHttpClient(Appidays.getHttpClient());
				List<NameValuePair> parametri = new ArrayList<NameValuePair>();
				parametri.add(new BasicNameValuePair("task", "GET_TOKEN"));
				try {
					token = richiesta.connetti(cu.SERVER_URL_BASE, parametri);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				try {
					SharedPreferences pref = getSharedPreferences("preferenze", Context.MODE_PRIVATE);
					String codice_device = pref.getString("uuid","nessuno");
					// The same list still holds task=GET_TOKEN, so this request carries both task
					// entries followed by the device fields; the uuid preference is sent as both
					// dev_token and cod_device, or "nessuno" when absent.
					parametri.add(new BasicNameValuePair("task", "NO_REGISTRATION"));
					parametri.add(new BasicNameValuePair("dev_token", codice_device));
					parametri.add(new BasicNameValuePair("type_device", "1"));
					parametri.add(new BasicNameValuePair("cod_device", codice_device));
					parametri.add(new BasicNameValuePair("lingua_device ", String.valueOf(pref.getInt("id_lingua",1))));
					autenticazione = richiesta.connetti(cu.SERVER_URL_BASE, parametri);
					Log.d("RISPOSTA AUTENTICAZIONE:",autenticazione);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				MyHttpClient richiesta = new MyHttpClient(Appidays.getHttpClient());
				List<NameValuePair> parametri = new ArrayList<NameValuePair>();
				parametri.add(new BasicNameValuePair("task", "GET_TOKEN"));
				// The language id defaults to 1 when id_lingua is unset.
				parametri.add(new BasicNameValuePair("lingua_device ", String.valueOf(pref.getInt("id_lingua",1))));
				try {
					token = richiesta.connetti(cu.SERVER_URL_BASE, parametri);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				try {
					SharedPreferences pref = getSharedPreferences("preferenze", Context.MODE_PRIVATE);
					String codice_device = pref.getString("uuid","nessuno");
					String username = pref.getString("email","nessuno");
					String password = pref.getString("password","nessuno");
					// cifro la password dell'utente utilizzando il token
					MCrypt cifrario = new MCrypt(token);
					Log.d("username:",username);
					String cod_password = MCrypt.bytesToHex(cifrario.encrypt(password));
					// As in the other branch, the list keeps the GET_TOKEN and language entries
					// ahead of these.
					parametri.add(new BasicNameValuePair("task", "AUTHENTICATION"));
					parametri.add(new BasicNameValuePair("email", username));
					parametri.add(new BasicNameValuePair("code", cod_password));
					parametri.add(new BasicNameValuePair("dev_token", codice_device));
					parametri.add(new BasicNameValuePair("type_device", "1"));
					parametri.add(new BasicNameValuePair("cod_device", codice_device));
					parametri.add(new BasicNameValuePair("lingua_device ", String.valueOf(pref.getInt("id_lingua",1))));
					autenticazione = richiesta.connetti(cu.SERVER_URL_BASE, parametri);
					Log.d("RISPOSTA AUTENTICAZIONE:",autenticazione);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		
		// Returns the reply, which is also kept in the field that onPostExecute reads.
		return autenticazione;
		}

}
}
