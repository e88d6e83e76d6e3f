/*
 * Binds each string of the list to a row inflated from the given layout. The text goes into
 * option_text, and the icon at the same index of a parallel list of resource ids goes into
 * option_icon.
 */
package com.cyrilia.customView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrilia.sulcis.R;

import java.util.ArrayList;

/**
 * Righe con icona (option_icon) e testo (option_text) nel layout indicato.
 */
public class ImageAndTextAdapter extends ArrayAdapter<String> {

	private LayoutInflater inflater;
	private int layout;
	private ArrayList<Integer> icone;

	public ImageAndTextAdapter(Context context, int layout, ArrayList<String> voci, ArrayList<Integer> icone) {
		// A null list is replaced by an empty one, so the adapter reports zero rows instead of
		// failing.
		super(context, layout, voci != null ? voci : new ArrayList<String>());
		this.inflater = LayoutInflater.from(context);
		this.layout = layout;
		this.icone = icone;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, so every view in the row must be set again below.
		View riga = convertView != null ? convertView : inflater.inflate(layout, parent, false);
		((TextView) riga.findViewById(R.id.option_text)).setText(getItem(position));
		ImageView icona = (ImageView) riga.findViewById(R.id.option_icon);
		// Icons are matched to rows by position. With no list, or with fewer icons than rows (3
		// icons and row 4, for example), the image is cleared so a recycled row shows no old icon.
		if(icone != null && position < icone.size()){
			icona.setImageResource(icone.get(position));
		}else{
			icona.setImageDrawable(null);
		}
		return riga;
	}
}
