/*
 * Fills each menu row of the listarow layout with its node's title and icon, and recolors the
 * title when the shared interface settings carry a text color. Icons are downloaded once per URL
 * in an AsyncTask. The icone map caches them by URL, and each finished download calls
 * notifyDataSetChanged so the rows are drawn again with the bitmap.
 */
package com.cyrilia.customView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrilia.sulcis.Globalsvars;
import com.cyrilia.sulcis.R;
import com.cyrilia.sulcis.pojo.Interfaccia;
import com.cyrilia.sulcis.pojo.Nodo;
import com.cyrilia.sulcis.utility.CommonUtilities;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Righe del menu con icona (listarow): icona del nodo e titolo.
 */
public class Listviewadapter extends ArrayAdapter<Nodo> {

	private Activity activity;
	/**
	 * Keyed by icon URL. A key mapped to null means the download has started but has not delivered
	 * a bitmap, so the URL is not requested again. getView and onPostExecute both run on the main
	 * thread, which is the only place this map is touched.
	 */
	private HashMap<String, Bitmap> icone = new HashMap<String, Bitmap>();

	public Listviewadapter(Activity activity, ArrayList<Nodo> nodi) {
		super(activity, R.layout.listarow, nodi);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View riga = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.listarow, parent, false);
		Nodo nodo = getItem(position);
		TextView titolo = (TextView) riga.findViewById(R.id.txtvocemenuic);
		titolo.setText(nodo.getTitolo());
		Interfaccia intf = Globalsvars.getinterfaccia();
		if(intf != null && intf.getTextcolor() != null){
			// The color is an "r,g,b" string, e.g. "255,255,255" gives opaque white; alpha is
			// always 255.
			String[] rgb = intf.getTextcolor().split("[,]");
			titolo.setTextColor(Color.argb(255, Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));
		}
		//ogni icona si scarica una volta sola, senza bloccare lo schermo: la riga si ridisegna quando arriva
		final String url = nodo.getIcona();
		if(url != null && !url.equals("") && !icone.containsKey(url)){
			// The URL is marked before the task starts, so further getView calls for the same row
			// during the download start no second fetch.
			icone.put(url, null);
			new AsyncTask<Void, Void, Bitmap>() {
				@Override
				protected Bitmap doInBackground(Void... params) {
					return CommonUtilities.loadBitmapFromUrl(url);
				}

				@Override
				protected void onPostExecute(Bitmap icona) {
					icone.put(url, icona);
					notifyDataSetChanged();
				}
			}.execute();
		}
		((ImageView) riga.findViewById(R.id.iconlist)).setImageBitmap(url != null ? icone.get(url) : null);
		return riga;
	}
}
