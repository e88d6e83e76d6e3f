/*
 * Runs the launch screen. It first checks the installed version name against a remote endpoint,
 * then loads the app's interface settings in the background, caches a splash image on external
 * storage and sends the user on. The routing order is: the language picker if no language is
 * stored, then notifications when started with "push", the store page when an update is forced, a
 * VIP card screen when required and no credentials are stored, and otherwise one of two home
 * activities. Results from launched screens come back through onActivityResult, which reruns the
 * whole background load.
 */
package com.cyrilia.sulcis.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.cyrilia.sulcis.Appidays;
import com.cyrilia.sulcis.Globalsvars;
import com.cyrilia.sulcis.R;
import com.cyrilia.sulcis.pojo.Cliente;
import com.cyrilia.sulcis.pojo.DynamicConfiguration;
import com.cyrilia.sulcis.pojo.Interfaccia;
import com.cyrilia.sulcis.pojo.Language;
import com.cyrilia.sulcis.utility.CommonUtilities;
import com.cyrilia.sulcis.utility.ConfigParser;
import com.cyrilia.sulcis.utility.ServerUtilities;
import com.cyrilia.sulcis.utility.WakeLocker;
import com.cyrilia.sulcis.utility.network.ConnectionDetector;
import com.cyrilia.sulcis.utility.network.MyHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class SplashScreen extends UtilActivity {

	private SharedPreferences pref;
	private Context context;
	private int selected;
	/**
	 * Start reason shared between onCreate, onActivityResult and onPostExecute: "push", "update",
	 * "1" after returning from a screen other than the language picker, or null.
	 */
	private String inizio;
	ArrayList<Language> listLanguage;
	private DynamicConfiguration dc;
    AsyncTask<Void, Void, Void> mRegisterTask;
    public static String regId ;
    private Cliente cliente;
	public ArrayList<String> etichetta ;
    ProgressDialog progressBar;
    ConnectionDetector cd;
    String splash;
    String autenticazione;
    private CommonUtilities cu;
    
    @Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.activity_splash);
			
			pref = getSharedPreferences("preferenze", MODE_PRIVATE);
			context = this;
			
			// A false result means the remote configuration forces an update, so inizio becomes
			// "update" whatever the launch extras say.
			if(verifyVersion())
			{
				if(getIntent().getExtras()!=null)
    			{
    				inizio = getIntent().getExtras().getString("inizio");
    			}
				
			}else
			{
				inizio = "update";
			}
			// Also reached after verifyVersion has called finish for no connection, because finish
			// does not end this method.
			loginRequest();
			
				
		} catch (Exception e) {
			e.getMessage();
		}
		
	}


	
	/**
	 * Each call starts a new task; onCreate and every handled activity result both come through
	 * here.
	 */
	private void loginRequest() {
		SpashInizialeAsyncTask splash = new SpashInizialeAsyncTask();
    	splash.execute();
	}
	
	
	private boolean verifyVersion() {
		boolean cont = true;
		String risultato="";
		MyHttpClient richiesta = new MyHttpClient(Appidays.getHttpClient());
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			cu = new CommonUtilities();
			// The URL is the verification base with the version name appended, and no parameters
			// are sent; the client signals a failed connection with the marker string
			// "no_connection".
			risultato = richiesta.connetti(cu.URL_VERIFICA_VERSIONE+pi.versionName, new ArrayList<>());
			
			if (!risultato.equals("no_connection")) {
				ConfigParser cp = new ConfigParser();
				dc = cp.getConfigurationParameters(risultato);
				((Appidays)getApplication()).setDc(dc);
				// Only the exact value "1" stops normal startup; a null or any other value keeps
				// cont true.
				if(dc.getFORCE_UPDATE()!=null && dc.getFORCE_UPDATE().equals("1"))
				{
					cont=false;
				}
				((Appidays)getApplication()).setDc(dc);
			}else
			{
				// When offline, the splash image cached by an earlier run is shown before the
				// toast and finish.
				ImageView splashView = (ImageView) findViewById(R.id.splash);
				splashView.setBackgroundDrawable(Drawable.createFromPath(Environment
						.getExternalStorageDirectory().toString()+"/"+getString(R.string.appName)+"/splash.jpg")); 
				Toast.makeText(getApplicationContext(),"Nessuna connessione presente! L'app verrà chiusa.", Toast.LENGTH_LONG).show();
				finish();
			}	
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return cont;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A request code of -1 closes the splash instead of reloading.
		if(requestCode == -1)
		{
			finish();
		}
		else
		{
			// Request code 1 is the one passed to showLanguageScreen in onPostExecute.
			if(requestCode == 1)
			{
				
				
				if(resultCode == RESULT_OK && data.getStringExtra("result").equals("ok"))
				{
					// "selected" is treated as 1-based; for example, selected 2 stores the id of
					// listLanguage.get(1).
					Language language_selected = listLanguage.get(data.getIntExtra("selected", 0)-1);
					SharedPreferences.Editor editor = pref.edit();
					editor.putInt("id_lingua", language_selected.getId_lingua());
					editor.commit();
					
				}
			}else{
				
				// Any other request code, such as 2 from NotificheActivity, sets inizio to "1",
				// which later skips the VIP card screen.
				inizio="1";
				
			}
		}

		// Every path except request code -1 repeats the background load, so routing is decided
		// again with the new state.
		loginRequest();
	}


    
    /**
     * Shows the "message" extra of a broadcast as a toast while holding a wake lock, so the toast
     * appears even if the device was asleep.
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
         @Override
         public void onReceive(Context context, Intent intent) {
                String newMessage = intent.getExtras().getString("message");
                // Waking up mobile if it is sleeping
                WakeLocker.acquire(getApplicationContext());
                 
                // Showing received message
                Toast.makeText(getApplicationContext(), "New Message: " + newMessage, Toast.LENGTH_LONG).show();
                 
                // Releasing wake lock
                WakeLocker.release();
             }
          };
	
          public class SpashInizialeAsyncTask extends AsyncTask<Void, Void, Void>{
  	    	
           private Interfaccia intf;

        @Override
        protected Void doInBackground(Void... arg0) {
        		
        		ConfigParser conf = new ConfigParser();
        		intf = new Interfaccia();
        		// The freshly built Interfaccia is replaced by the parser's result, and that
        		// result is stored globally even when it is null.
        		intf = conf.ritornaInterfacciaApp();
        		Globalsvars.setInterfaccia(intf);
        		if(intf!=null)
        		{
	        		// splash is set only here, and later decides whether the home screen gets "si"
	        		// or "no" as its "inizio" extra.
	        		splash = intf.getSplash();
	    			SharedPreferences.Editor edit = pref.edit();
	    			edit.putString("color", intf.getVipcardbarcolor());
	    			edit.putString("colorText", intf.getTextcolor());
	    			edit.commit();
	    		}
        		
        		// Cache the splash image on external storage
        		if(splash!=null)
        		{
        				Bitmap btmp = CommonUtilities.loadBitmap(intf.getSplash());
		
		    			String root = Environment.getExternalStorageDirectory().getAbsolutePath();
		    			File myDir = new File( root +"/"+getString(R.string.appName));    
		    			myDir.mkdirs();
		    			String fname = "splash.jpg";
		    			File file = new File (myDir, fname);
		    			// The old file is removed so the new download fully replaces the cached
		    			// image.
		    			if (file.exists ()) file.delete (); 
		    			try (FileOutputStream out = new FileOutputStream(file)) {
		    				// JPEG at quality 90; this is the same path that verifyVersion and
		    				// onPostExecute read from.
		    				btmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		    				out.flush();
		    			} catch (Exception e) {
		    				e.printStackTrace();
		    			}
        		}    			
        		return null;
        }
        
        @Override
        protected void onPostExecute(Void v) {
        	            
	        	// Runs on the UI thread after doInBackground, so the image just cached is
	        	// available here.
	        	ImageView splashView = (ImageView) findViewById(R.id.splash);
				splashView.setBackgroundDrawable(Drawable.createFromPath(Environment
						.getExternalStorageDirectory().toString()+"/"+getString(R.string.appName)+"/splash.jpg"));
				
										Globalsvars.setLanguage(ServerUtilities.getLabel(pref));
										
										
										// An id_lingua of 0 means no language has been chosen yet;
										// the picker's answer arrives in onActivityResult with
										// request code 1.
										if(pref.getInt("id_lingua", 0)==0)
			                			{
			                				listLanguage = ServerUtilities.getLanguages();
			                				
			                				ServerUtilities.showLanguageScreen(listLanguage, context,1);															
			                			}else
			                			{
			                				if(inizio!=null && inizio.equals("push") )
			                				{
			                					Intent intent = new Intent(getApplicationContext(),NotificheActivity.class);		

			                		    		startActivityForResult(intent, 2);
			                				}else if(inizio!=null && inizio.equals("update"))
			                				{
			                					Context context = getApplicationContext();
	        										Appidays application = (Appidays) getApplication();
	    										
	    										// The message comes from the configuration that
	    										// verifyVersion stored in the application.
	    										Toast.makeText(context,Appidays.getDc().getUPDATE_MESSAGE(), Toast.LENGTH_LONG).show();
	    										try {
		    		            			  			// Tries the store app's market URI first and falls
		    		            			  			// back to the web store page when no activity can
		    		            			  			// handle it.
		    		            			  			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
		    		            			  	} catch (ActivityNotFoundException anfe) {
		    		            			  		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
		    		            			  	}	
	    										
	    										finish();
			                				}else
			                				{
			                					Appidays application = (Appidays) getApplication();
	        	        	        			dc = Appidays.getDc();
	        	        	        			
	        	        	        			// Normalised to "" so the equals check below cannot
	        	        	        			// fail on null.
	        	        	        			if(inizio==null){inizio="";}
	        	        	        			
	        	        	        			// The VIP card screen opens only when the config
	        	        	        			// value is "1", "autenticato" is "0" or unset,
	        	        	        			// inizio is not "1", and both password and email are
	        	        	        			// "0" or unset. For example, with no credentials and
	        	        	        			// inizio "1" after notifications, the home screen
	        	        	        			// opens instead.
	        	        	        			if (dc.getRICHIESTA_TESSERA_VIP() != null && dc.getRICHIESTA_TESSERA_VIP().equals("1") &&(pref.getString("autenticato", "0")==null || pref.getString("autenticato", "0").equals("0")) && !inizio.equals("1") && (pref.getString("password", "0")==null || pref.getString("password", "0").equals("0")) && (pref.getString("email", "0")==null || pref.getString("email", "0").equals("0")))
	        	        					{
	        	        	        				Intent i = new Intent(SplashScreen.this, VipCardActivity.class);
	        	        	        				// NEW_TASK with CLEAR_TOP starts the card screen
	        	        	        				// without older activities above it, and finish then
	        	        	        				// removes the splash.
	        	        	        				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        	        	        				startActivity(i);
	        	        	        				finish();
	        	        	        			}else
	        	        	        			{
	        	        	        				// If the interface could not be loaded, no
	        	        	        				// navigation happens and the splash stays on screen.
	        	        	        				if(intf!=null)
	        	        	    					{
	        	        	        					Intent i;
	        	        	        					// A display type of "1" or null opens
	        	        	        					// MyMainActivity; any other value opens
	        	        	        					// HomeActivity.
	        	        	        					if((intf.getTipo_visulizzazione()!=null && intf.getTipo_visulizzazione().equals("1")) || intf.getTipo_visulizzazione()==null)
	        	        	        					{
		        	        	        					i = new Intent(SplashScreen.this, MyMainActivity.class);
	        	        	        					}else{
		        	        	        					i = new Intent(SplashScreen.this, HomeActivity.class);
	        	        	        					}
	        	        	        					if(splash!=null)
	        		        							{
	        	        									i.putExtra("inizio", "si");
	        		        							}else
	        		        							{
	        		        								i.putExtra("inizio", "no");
	        		        							}
	        	        	        					startActivity(i);
	        	        	        					
	        	        	        					finish();
	        	        	    					}
	        	        	        			}
			                				}
			                			}
									
		
        }

        
	}
    

    
    @Override
	protected void onDestroy() { 
        // Cancel AsyncTask
        if (mRegisterTask != null) {
        	// Stops the registration task if one was started, so it does not outlive the activity.
        	mRegisterTask.cancel(true);
        }
        // Exceptions are ignored here, for example the IllegalArgumentException Android throws
        // when the receiver was never registered.
        try {
            unregisterReceiver(mHandleMessageReceiver);
            GCMRegistrar.onDestroy(this);
        } catch (Exception e) {
        }
        super.onDestroy();
	}

}
