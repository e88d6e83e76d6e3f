package com.cyrilia.sulcis.utility.network;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cyrilia.sulcis.Appidays;
import com.cyrilia.sulcis.pojo.Notifica;
import com.cyrilia.sulcis.utility.CommonUtilities;
import com.cyrilia.sulcis.utility.ConfigParser;
import com.cyrilia.sulcis.utility.crypto.MCrypt;
import com.cyrilia.sulcis.utility.parsing.ParserNotifiche;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RichiesteServer extends AsyncTask<String, Void, String> {
	
	private int typeRequest = 0;
	private CommonUtilities cu;
	private SharedPreferences pref;
	private Editor editor;
	private String token;
	private String autenticazione;
	private String numberNotificheNonLette;
	private View view;
	private String punti;

	public RichiesteServer(SharedPreferences pref, int typeRequest){
		this.pref = pref;
		this.typeRequest = typeRequest;
		this.cu = new CommonUtilities();
	}
	
	public RichiesteServer(SharedPreferences pref, int typeRequest, View view){
		this.pref = pref;
		this.typeRequest = typeRequest;
		this.view = view;
		this.cu = new CommonUtilities();
	}
	
	public String getAutenticazione(){return autenticazione;}
	
	public String getCounterNotifiche(){return this.numberNotificheNonLette;}
	@Override
	protected void onPostExecute(String result){
		super.onPostExecute(result);
		Log.d("STATO: ", "dentro il POST-execute");
		
		switch (typeRequest){
		case 1 : // login
			if(autenticazione != null){
				if(autenticazione.toLowerCase().contains("AUTHENTICATIONSUCCESS".toLowerCase())){
	    			Editor editor = pref.edit();
	    			editor.putString("autenticato", "1");
	    			editor.commit();
	    		}
				else{
	    			Editor editor = pref.edit();
	    			editor.putString("autenticato", "0");
	    			editor.commit();
	    		}
			}
			break;
		case 2 : // get numero di notifiche non lette
			editor = pref.edit();
			editor.putString("notifiche_number", numberNotificheNonLette);
			editor.commit();
			break;
		case 3 : // get punti
			if(view!=null)
				((TextView)view).setText(punti);
			editor = pref.edit();
			editor.putString("punti", punti);
			editor.commit();
			break;
		}
		
	}

	@Override
	protected String doInBackground(String... arg0) {
		String stato = "";
		//	Imposto l'oggetto che utilizzo per comunicare con il server
		MyHttpClient richiesta = new MyHttpClient(Appidays.getHttpClient());
			//	interrogazione dei parametri da passare nell'URL di accesso
		List<NameValuePair> parametri = new ArrayList<NameValuePair>();
		switch (typeRequest){
		case 1 : /* esegue il login e inizializza l'app */
			login(richiesta, parametri);
			stato = this.autenticazione;
			break;
		case 2 : /* recupera il numero di notifiche non lette */
			stato = getNumberNotifiche();
			break;
		case 3 : /* recupera i punti */
			stato = getPunti();
			break;
		}
		return stato;
	}
	
	private String getPunti(){
		String risposta = "";
		MyHttpClient richiesta = new MyHttpClient(Appidays.getHttpClient());
		//	interrogazione dei parametri da passare nell'URL di accesso
		List<NameValuePair> parametri = new ArrayList<NameValuePair>();
		try {
			risposta = richiesta.connetti(cu.URL_PUNTI, parametri);
			ConfigParser cp = new ConfigParser();
			this.punti = cp.getPunti(risposta);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.punti;
	}
	
	private String getNumberNotifiche(){
		MyHttpClient richiesta = new MyHttpClient(Appidays.getHttpClient());
		//	interrogazione dei parametri da passare nell'URL di accesso
		List<NameValuePair> parametri = new ArrayList<NameValuePair>();
		parametri.add(new BasicNameValuePair("task", "GET_TOKEN"));
		parametri.add(new BasicNameValuePair("lingua_device ", String.valueOf(pref.getInt("id_lingua", 1))));
		try {
			token = richiesta.connetti(cu.SERVER_URL_BASE, parametri);
			String codice_device = pref.getString("uuid", "nessuno");
			String username = pref.getString("email", "nessuno");
			String password = pref.getString("password", "nessuno");
			
			MCrypt cifrario=new MCrypt(token);
			
			Log.d("username:", username);
			String cod_password = MCrypt.bytesToHex(cifrario.encrypt(password));
			parametri.add(new BasicNameValuePair("task", "AUTHENTICATION"));
			parametri.add(new BasicNameValuePair("email", username));
			parametri.add(new BasicNameValuePair("code", cod_password));
			parametri.add(new BasicNameValuePair("dev_token", codice_device+""));
			parametri.add(new BasicNameValuePair("type_device", "1"));
			parametri.add(new BasicNameValuePair("cod_device", codice_device));
			parametri.add(new BasicNameValuePair("lingua_device ", String.valueOf(pref.getInt("id_lingua", 1))));

			autenticazione = richiesta.connetti(cu.SERVER_URL_BASE, parametri);
		
			List<NameValuePair> parametri1 = new ArrayList<NameValuePair>();
			parametri1.add(new BasicNameValuePair("task", "GET_NOTIFICHE"));
			parametri1.add(new BasicNameValuePair("email", username));
			parametri1.add(new BasicNameValuePair("code", cod_password));
			parametri1.add(new BasicNameValuePair("devtoken", codice_device));
			parametri1.add(new BasicNameValuePair("type_device", "1"));
			parametri1.add(new BasicNameValuePair("cod_device", codice_device));
			parametri1.add(new BasicNameValuePair("lingua_device ", String.valueOf(pref.getInt("id_lingua", 1))));
			
			String elenco = richiesta.connetti(cu.SERVER_URL_BASE, parametri1);
			ParserNotifiche p_not = new ParserNotifiche(elenco);
			
				//	utilizzo il parser per recuperare i valori dell'XML e poterli visualizzare
	    		ArrayList<Notifica> elenco_not = p_not.mappaRisultati();
	    		
	    		int counter = 0;
	    		if(elenco_not != null && elenco_not.size()>0){
	    			for(int i =0; i < elenco_not.size(); i++){
	    				Notifica n = elenco_not.get(i);
	    				if(n.getData_visualizzazione()!=null && n.getData_visualizzazione().equals("0"))
	    					counter ++;
	    			}
	    		}
				numberNotificheNonLette = counter+"";
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return numberNotificheNonLette;
		
	}
	
	private String login(MyHttpClient richiesta, List<NameValuePair> parametri){
		/*
		 *  Recupera il token da utilizzare per crittografare la password 
		 * da utilizzare nella verifica delle credenziali 
		 */
		parametri.add(new BasicNameValuePair("task", "GET_TOKEN"));
		parametri.add(new BasicNameValuePair("lingua_device ", String.valueOf(pref.getInt("id_lingua", 1))));

		try {
			token = richiesta.connetti(cu.SERVER_URL_BASE, parametri);
			String codice_device = pref.getString("uuid", "nessuno");
			String username = pref.getString("email", "nessuno");
			String password = pref.getString("password", "nessuno");
			
			MCrypt cifrario=new MCrypt(token);
			
			Log.d("username:", username);
			String conversione = MCrypt.bytesToHex(cifrario.encrypt(password));
			
			parametri.add(new BasicNameValuePair("task", "AUTHENTICATION"));
			parametri.add(new BasicNameValuePair("email", username));
			parametri.add(new BasicNameValuePair("code", conversione));
			parametri.add(new BasicNameValuePair("dev_token", codice_device));
			parametri.add(new BasicNameValuePair("type_device", "1"));
			parametri.add(new BasicNameValuePair("cod_device", codice_device));
			parametri.add(new BasicNameValuePair("lingua_device ", String.valueOf(pref.getInt("id_lingua", 1))));
			
			autenticazione = richiesta.connetti(cu.SERVER_URL_BASE, parametri);
			Log.d("RISPOSTA AUTENTICAZIONE:", autenticazione);

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return autenticazione;
	}
}
