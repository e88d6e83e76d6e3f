/*
 * Shows one content item as HTML in a WebView, coloured from the global Interfaccia, and lets the
 * user open a menu for it. onCreate reads the "idx" extra, tints the layout and calls
 * setContenuto, and onResume calls it again when the "id_lingua_changed" preference is 1.
 * setContenuto closes the screen with a toast when offline; otherwise it loads the Contenuto
 * through the shared ConfigParser and renders its text. It may also auto-click the menu button
 * once. The menu is started for result with request code 0, and onActivityResult turns its
 * "RESULT" string into a new MyMainActivity launch.
 */
package com.cyrilia.sulcis.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.cyrilia.sulcis.Appidays;
import com.cyrilia.sulcis.Globalsvars;
import com.cyrilia.sulcis.R;
import com.cyrilia.sulcis.pojo.Contenuto;
import com.cyrilia.sulcis.pojo.Interfaccia;
import com.cyrilia.sulcis.pojo.Nodo;
import com.cyrilia.sulcis.utility.ConfigParser;
import com.cyrilia.sulcis.utility.network.ConnectionDetector;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ContentViewActivity extends UtilActivity implements View.OnClickListener{

	ArrayList<Nodo> arrnodi;
	private ImageButton menuButton;
	private Interfaccia intf;
	private String idx;
	private Contenuto cont=null;
	/**
	 * Set to 1 after the first automatic menu click so that later reloads from onResume do not
	 * reopen the menu.
	 */
	private int menuOpen=0;
	private boolean isInternetPresent = false;
    private ConnectionDetector cd;
	private String cognome;
	private String nome;
	private String utente;
	private SharedPreferences pref;
	
	@Override
	protected void onResume() {
		super.onResume();
		if(menuButton!=null){
			menuButton.setVisibility(View.VISIBLE);
		}
		
		// pref is assigned in onCreate, which runs before onResume. The flag is cleared before
		// reloading so that the next resume does not reload again.
		if(pref.getInt("id_lingua_changed", 0)==1){    		
    		//La lingua e' cambiata: ricarico il contenuto
    		pref.edit().putInt("id_lingua_changed",0).commit();
    		setContenuto();
    		
    		}
	}
	
	
	public ContentViewActivity(){		
	}
	
	@Override
	public void onBackPressed(){
			finish();
	}
	
	/**
	 * Static, so one parser instance is shared by every ContentViewActivity.
	 */
	static ConfigParser conf = new ConfigParser();
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pref = getSharedPreferences("preferenze",Context.MODE_PRIVATE);
		setContentView(R.layout.contentview);
		LinearLayout lnc = (LinearLayout)findViewById(R.id.contentview);
		menuButton = (ImageButton)findViewById(R.id.button);
		menuButton.setOnClickListener(this);		
				
		// Relaxes StrictMode for this thread so that work done on the main thread, such as network
		// access, is not penalized.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		Bundle conData = getIntent().getExtras();
		// The launching intent must carry extras with an "idx" string; if it has no extras,
		// conData is null and onCreate throws.
		this.idx=conData.getString("idx");
		intf = new Interfaccia();
		intf = Globalsvars.getinterfaccia();
		
		// The colour is expected as decimal "r,g,b", so "255,128,0" gives opaque orange. Fewer
		// than three parts or a non-number throws, and onCreate does not catch it.
		String[] rgb = intf.getBgcolor().split("[,]");
		lnc.setBackgroundColor(Color.argb(255, Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));
		
		//INSERISCO LA GRAFICA PERSONALIZZATA
		ImageView img = (ImageView)findViewById(R.id.contentimglogo);
		img.setImageBitmap(Globalsvars.getLogo());
		
		LinearLayout ln = (LinearLayout)findViewById(R.id.contentvwmainseparator);
		rgb = intf.getTabbarcolor().split("[,]");
		Log.v("idx",idx);
		ln.setBackgroundColor(Color.argb(255, Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));
		
		setContenuto();

	}
	
	private void setContenuto(){
		try{
			cd = new ConnectionDetector(getApplicationContext());   
	        isInternetPresent = cd.isConnectingToInternet();
	        if (!isInternetPresent){
	        	Toast.makeText(getApplicationContext(), Globalsvars.getLanguage().getEtichette().getLbl_no_connect(), Toast.LENGTH_LONG).show();
	        	finish();
	        	return;
	        }else{
				try{
					// Any failure falls back to an empty Contenuto so that rendering and the menu
					// check still run.
					cont =conf.ritornacontenuto(idx);
					}catch(Exception e1){
					cont= new Contenuto();
					}
				WebView web = (WebView)findViewById(R.id.webview);
				web.setBackgroundColor(0x00000000);						
				//setto il colore del font del contenuto			
				web.setVisibility(View.INVISIBLE);
				// The text colour goes into the CSS and the content text is inserted as the body
				// markup as is, with an empty base URL.
				web.loadDataWithBaseURL("", String.format("<html><head><style type='text/css'>body { color:%s;} span{clear:both;}</style></head><body>%s</body></html>",
						intf.getContenttextcolor(),
						cont.getTesto()), "text/html", "UTF-8", "");											
				
				web.setWebViewClient(new WebViewClient() {
				    // mailto links are parsed into an intent with component and selector cleared
				    // and handed to the system. If parsing or starting fails, and for every other
				    // URL, it falls through to an ACTION_VIEW intent. Returning true stops the
				    // WebView from navigating itself.
				    public boolean shouldOverrideUrlLoading(WebView web,String url) {
				    	if(url.startsWith("mailto:")){
				    		try {
				    		    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				    		    intent.addCategory(Intent.CATEGORY_BROWSABLE);
				    		    intent.setComponent(null);
				    		    intent.setSelector(null);
				    		    web.getContext().startActivity(intent);
				    		    return true;
				    		} catch(Exception e){
				    			e.printStackTrace();
				    		}
				    	}
				    	Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
				    	startActivity(i);    				        
				        return true;
				    }
				    public void onPageFinished(WebView view,String url) {
				         view.setVisibility(View.VISIBLE);
				    }
				});
			}
			// Opens the menu automatically only when the content asks for it and it has not been
			// opened yet by this instance.
			if(cont.getMenuActive()==1 && menuOpen==0){
				menuButton.performClick();
				menuOpen=1;
			}
		
		
		}catch (Exception e1) {
			e1.printStackTrace();
		} 
	}
	
	@Override
    protected void onStart() {
        super.onStart();
        Appidays.getGaTracker().send(MapBuilder.createAppView().build());   
    }	
	
	/**
	 * Fetches and decodes an image on the calling thread. Returns null when the connection or read
	 * throws IOException, or when the data cannot be decoded.
	 */
	public static Bitmap loadBitmap(String src) {
	    Bitmap bitmap = null;
	    try {
	        URL url = new URL(src);
	        HttpURLConnection connection =
	                (HttpURLConnection) url.openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
	        bitmap = BitmapFactory.decodeStream(input);
	        input.close();
	    } catch (IOException e) {
	    }

	    return bitmap;
	}
	
	public static final int IO_BUFFER_SIZE = 8*1024;

    
	 @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	    	switch(requestCode) {
	    		case 0:
	    			try{
	    				// A null intent or missing extra throws and is silently ignored. Example:
	    				// "x?nodo=42" gives the index of "nodo=" plus 5, so idx is "42". If
	    				// "nodo=" is absent, indexOf gives -1, so i is 4 and the text from the
	    				// fifth character on is used.
	    				String result = intent.getExtras().getString("RESULT");
	    				int i = result.indexOf("nodo=") + 5;
	    					String idx = result.substring(i);
	    					Intent i2 = new Intent(this,MyMainActivity.class);
	    					i2.putExtra("idx", idx);
	    					i2.putExtra("inizio", "no");
	    					i2.putExtra("isBarcode", "si");
	    		        	startActivity(i2);
	    		        	finish();
	    					
	    			}catch(Exception e){
	    			}
	    			break;
	    	}
	    }
	
	@Override
	public void onClick(View arg0) {		

		switch(arg0.getId()){
	        case R.id.button:
	        	// Hidden while the menu is up; onResume makes it visible again.
	        	menuButton.setVisibility(View.INVISIBLE);
	        	Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
	        	intent.putExtra("home", "0");
	        	// contentMenu is empty only when cont exists and its audio, image, map and video
	        	// lists are all null or empty. It is "1" otherwise, including when cont is still
	        	// null.
	        	if(cont!=null && (cont.getListaAudio()==null || cont.getListaAudio().size()==0) && (cont.getListaImage()==null || cont.getListaImage().size()==0) && (cont.getListamappe()==null || cont.getListamappe().size()==0) && (cont.getListaVideo()==null || cont.getListaVideo().size()==0)){
	        		intent.putExtra("contentMenu", "");
	        	}else{
	        		intent.putExtra("contentMenu", "1");
	        	}
	        	intent.putExtra("contenuto",cont);startActivityForResult(intent, 0);
        	break;
		
	        default:
	        	Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("www.google.it"));
	        	startActivity(i);
	        	break;
		}
		
	}
}
