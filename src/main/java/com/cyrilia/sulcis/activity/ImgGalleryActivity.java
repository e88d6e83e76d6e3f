/*
 * Shows the selected content's images side by side in a horizontal scroller, each sized to the
 * screen. onCreate attaches a CustomHorizontalScrollView holding a LinearLayout container, reads
 * the image list from Globalsvars.getContenutoselezionato() and starts one DownloadTask per image.
 * Each task downloads and decodes its bitmap in the background, then appends an ImageView to the
 * container on the UI thread. Images therefore appear in the order the downloads finish, not in
 * list order. onConfigurationChanged resizes the ImageViews already added to the new display size.
 */
package com.cyrilia.sulcis.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.MapBuilder;
import com.cyrilia.customView.CustomHorizontalScrollView;
import com.cyrilia.sulcis.Appidays;
import com.cyrilia.sulcis.Globalsvars;
import com.cyrilia.sulcis.R;
import com.cyrilia.sulcis.pojo.Contenuto;
import com.cyrilia.sulcis.pojo.Image;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class ImgGalleryActivity extends UtilActivity{
	
	ArrayList<Image> arrimag = null;
	LinearLayout container;
	OrientationEventListener orientationListener;
	private String cognome;
	private String nome;
	private String utente;
	private SharedPreferences pref;
	private String PREFERENZE;
	private CustomHorizontalScrollView horizontalScrollView;
	private LinearLayout linearLayout;

	 
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pref = getSharedPreferences(PREFERENZE,Context.MODE_PRIVATE);
		// arrimag starts null in every new instance, so the layout and downloads are set up when
		// onCreate first runs.
		if(arrimag==null){
			setContentView(R.layout.imggallery);
			int width = getWindowManager().getDefaultDisplay().getWidth();
			int height = getWindowManager().getDefaultDisplay().getHeight();
			horizontalScrollView = new CustomHorizontalScrollView(this);
			linearLayout= (LinearLayout) this.findViewById(R.id.lyimageview);
			linearLayout.addView(horizontalScrollView);
			container = new LinearLayout(this);
			container.setLayoutParams(new LinearLayout.LayoutParams(width, height));
			Contenuto cont = Globalsvars.getContenutoselezionato();
			arrimag = cont.getListaImage();
			for(int i = 0; i<arrimag.size();i++){
				// The parameter is appended with "&", which assumes the URL already has a query
				// string; "...?id=3" becomes "...?id=3&X=460".
				new DownloadTask().execute(arrimag.get(i).getUrl().concat("&X=460"));	
			}
			// onPostExecute also runs on the main thread, so no task can add an image before
			// onCreate returns with the container attached.
			horizontalScrollView.addView(container);
		}
	}
    
    @Override
    protected void onStart() {
        super.onStart();
        Appidays.getGaTracker().send(MapBuilder.createAppView().build());   
    }	

	/**
	 * Runs only if the activity handles configuration changes itself; otherwise Android recreates
	 * it. Views that are not ImageViews are left untouched.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    int childcount = container.getChildCount();
        for(int i = 0;i<childcount;i++){
	          if(container.getChildAt(i) instanceof ImageView){
	              ImageView iv = (ImageView)container.getChildAt(i);
	              iv.setLayoutParams(new LinearLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight()));
	          }
	    }
	}	

	//METODI PER LA SCROLLVIEW
	private class DownloadTask extends AsyncTask<Object, Void, Object> {
		   Bitmap bm;
		   String url_immagine;

		   protected Object doInBackground(Object... args) {
				
					   Log.i("MyApp", "Background thread starting");
				     
				     url_immagine = (String) args[0];
				     BitmapFactory.Options bmOptions;
				     bmOptions = new BitmapFactory.Options();
				     // A sample size of 1 decodes the bitmap at full resolution.
				     bmOptions.inSampleSize = 1;
				     bm = LoadImage(url_immagine, bmOptions);
				         
				      // The returned object carries nothing; the bitmap is passed to onPostExecute
				      // through the bm field.
				      return new Object();
				   }

		   
		   protected void onPostExecute(Object result) {
		     // bm is null when the download or decode failed; an ImageView is still added, leaving
		     // an empty screen-sized slot.
		     aggiungiimg(bm);
		   }
		   
		    
		 }
		    
		 private void aggiungiimg(Bitmap btm)
		 {
		     ImageView imgv = new ImageView(this);
		     imgv.setImageBitmap(btm);
		     imgv.setLayoutParams(new ViewGroup.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight()));
		     imgv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		     imgv.setAdjustViewBounds(false);
		     Log.v("inserisci img","img");
		     container.addView(imgv);
		 }
		 // Scarica e decodifica l'immagine
		 private Bitmap LoadImage(String URL, BitmapFactory.Options options)
		 {

		     Bitmap bitmap = null;
		     InputStream in = null;
		     try {
		         in = OpenHttpConnection(URL);
		         bitmap = BitmapFactory.decodeStream(in, null, options);
		         if (in != null) {
		             in.close();
		         }
		     } catch (IOException e1) {}
		     return bitmap;
		 }

		/**
		 * Metodo che apre la connessione HTTP per le immagini
		 */
		 private InputStream OpenHttpConnection(String strURL) throws IOException{
		     InputStream inputStream = null;
		     URL url = new URL(strURL);
		     URLConnection conn = url.openConnection();
		     
		     try{
		         HttpURLConnection httpConn = (HttpURLConnection)conn;
		         httpConn.setRequestMethod("GET");
		         httpConn.connect();

		         // Only an HTTP 200 response yields a stream. Other codes and any exception after
		         // the connection is opened return null.
		         if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
		             inputStream = httpConn.getInputStream();
		         }
		     }
		     catch (Exception ex){}
		         return inputStream;
		 }
}
