package com.cyrilia.sulcis.utility.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.StrictMode;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

/**
 *  Classe avanzata utilizzata per gestire al meglio l&#180;interazione tra il device e il server
 *
 */
@SuppressWarnings("deprecation")
public class MyHttpClient {
	private HttpResponse  response;
	HttpClient httpClient; 
	String url;
	String risposta;
	List<NameValuePair> parametri;
	String codifica = "UTF-8";
	
	public MyHttpClient(HttpClient httpClient){
		//	Imposta l&#180;Http Client
		this.httpClient = httpClient;	
	}
	
	/**
	 * 	Restituisce la codifica utilizzata dalla classe.
	 * 	UTF-8 &#232 il tipo di default
	 * @return codifica
	 */
	public String getCodifica(){
		return codifica;
	}
	
	/**
	 * 	Imposta il valore di codifica
	 * @param codifica
	 */
	public void setCodifica(String codifica){
		this.codifica = codifica;
	}
	
	/**
	 * 	Imposta i parametri da utilizzare oguni interrogazione del web server
	 * @param parametri
	 */
	void setParametri(List<NameValuePair> parametri){
		this.parametri = parametri;
	}
	
	/**
	 * 	Metode che esegue la connessione con Http Client
	 * @param url Indirizzo del server CMS
	 * @param parametri elenco dei parametri utilizzati nella richiesta
	 * @return risposta String
	 * @throws UnsupportedEncodingException
	 */
	public String connetti(String url, List<NameValuePair> parametri) throws UnsupportedEncodingException{
		//	imposto i parametri
		this.url = url;
		this.parametri = parametri;
	
		/*uno dei problemi riscontrati durante l'utilizzo del passaggio dei parametri 
		 * alla creazione del client Http tramite il metodo POST, riguarda i caratteri 
		 * speciali come la &#180 et cetera. 
		 * Il tutto viene risolto con l'utilizzo del metodo UrlEncodedFormEntity(parametri, "UTF-8");,
		 *  il quale permette di passare i parametri al client del web con il metodo post 
		 *  inoltre permette di recuperare il valore inviato con la funzione di default 
		 *  $_POST di PHP.
		 */
		
		//	Permette di determinare la politica di accesso alle thread activity
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		try{
			//	Creazione di una nuova richiesta post
			HttpPost httpPost = new HttpPost(url);
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parametri,"UTF-8");
        	httpPost.setEntity(entity);
        	
            // Effettua la richiesta HTTP
            response = httpClient.execute(httpPost);
            //	Recupera il contenuto del messaggio
           risposta =  EntityUtils.toString(response.getEntity(),codifica);
            
			Log.d("Http Response:", risposta);
        } catch (ClientProtocolException e) 
        {
			Log.d("ClientEx: ", e.getMessage()+ "");
        	risposta = "error";
        } catch (IOException e) 
        {
			e.printStackTrace();
			Log.d("IOEx: ", e.getMessage()+ "");
        	risposta = "no_connection";
        }
		catch (Exception e){
			Log.d("Ex: ", e.getMessage()+ "");
        	risposta = "error";
		}
        return risposta;
	}
	
	public Bitmap getBarcode(String url, List<NameValuePair> parametri) throws UnsupportedEncodingException{
		this.url = url;
		this.parametri = parametri;
		Bitmap b = null;
		
		/*uno dei problemi riscontrati durante l'utilizzo del passaggio dei parametri 
		 * alla creazione del client Http tramite il metodo POST, riguarda i caratteri 
		 * speciali come la &#180 et cetera. 
		 * Il tutto viene risolto con l'utilizzo del metodo UrlEncodedFormEntity(parametri, "UTF-8");,
		 *  il quale permette di passare i parametri al client del web con il metodo post 
		 *  inoltre permette di recuperare il valore inviato con la funzione di default 
		 *  $_POST di PHP.
		 */
		
		//	Permette di determinare la politica di accesso alle thread activity
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
			HttpPost httpPost = new HttpPost(url);
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parametri,"UTF-8");
        	httpPost.setEntity(entity);
        	
        	try {
        	    // Effettua la richiesta HTTP
        	    response = httpClient.execute(httpPost);
        	    InputStream ins = response.getEntity().getContent();
        	    b = BitmapFactory.decodeStream(ins);
        	    ins.close();
        	    Log.d("Http Response:", risposta + "");
        	} catch (ClientProtocolException e) {
        	    e.printStackTrace();
        	} catch (IOException e) {
        	    e.printStackTrace();
        	    risposta = "no_connection";
        	} catch (Exception e) {
        	    e.printStackTrace();
        	    risposta = "error";
        	}
		return b;
	}
}
