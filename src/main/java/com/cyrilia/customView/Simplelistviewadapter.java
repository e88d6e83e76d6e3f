package com.cyrilia.customView;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyrilia.sulcis.Globalsvars;
import com.cyrilia.sulcis.R;
import com.cyrilia.sulcis.pojo.Interfaccia;
import com.cyrilia.sulcis.pojo.Nodo;

import java.util.ArrayList;

/**
 * Righe semplici del menu (lista_semplice): solo il titolo del nodo.
 * home e' true per il menu principale (idx 112), false per le sottocategorie: la resa e' la stessa.
 */
public class Simplelistviewadapter extends ArrayAdapter<Nodo> {

	private Activity activity;

	public Simplelistviewadapter(Activity activity, ArrayList<Nodo> nodi, boolean home) {
		super(activity, R.layout.lista_semplice, nodi);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View riga = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.lista_semplice, parent, false);
		TextView titolo = (TextView) riga.findViewById(R.id.vocemenu);
		titolo.setText(getItem(position).getTitolo());
		Interfaccia intf = Globalsvars.getinterfaccia();
		if(intf != null && intf.getTextcolor() != null){
			String[] rgb = intf.getTextcolor().split("[,]");
			titolo.setTextColor(Color.argb(255, Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));
		}
		return riga;
	}
}
