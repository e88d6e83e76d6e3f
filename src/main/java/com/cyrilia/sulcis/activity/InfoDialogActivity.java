/*
 * Shows a dialog-style screen with a title and body passed as intent extras, and a close button
 * that finishes it. onCreate binds the views, fills in the texts, then tints the close button, the
 * popup panel and both text views with colours read from the shared Interfaccia object returned by
 * Globalsvars.
 */
package com.cyrilia.sulcis.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrilia.sulcis.Globalsvars;
import com.cyrilia.sulcis.R;
import com.cyrilia.sulcis.pojo.Interfaccia;

public class InfoDialogActivity extends UtilActivity implements View.OnClickListener {

	private TextView titolo_edit;
	private TextView corpo_edit;
	private String titolo="";
	private String corpo="";
	private Button chiudi;
	private Button ok;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_dialog);
		
		titolo_edit = (TextView) findViewById(R.id.titolo);
		corpo_edit = (TextView) findViewById(R.id.corpo);
		chiudi = (Button) findViewById(R.id.chiudi);
		chiudi.setOnClickListener(this);
		
		
		Bundle extras = getIntent().getExtras();
		
		// Any exception while reading the extras is swallowed, so the text from the layout stays.
		try{
			if(extras !=null)
			{
			    titolo = extras.getString("titolo");
			    corpo = extras.getString("corpo");
			}
			// The texts are replaced only when the title and body are both non-null and non-empty,
			// so one missing value leaves both unchanged.
			if(titolo!=null && corpo!=null && !titolo.equals("") && !corpo.equals("")){
				titolo_edit.setText(titolo);
				corpo_edit.setText(corpo);
			}
		}catch(Exception e1){}
		
		Interfaccia intf = Globalsvars.getinterfaccia(); 
		
		//Setto il background...
		String[]rgbSecond 	  = intf.getTabbarcolor().split("[,]");
		// Each colour is a comma-separated red, green and blue string; for example "10,20,30"
		// splits into three parts and becomes the opaque argb(255,10,20,30).
		String[]rgbBackgroud  = intf.getBgcolor().split("[,]");
		String[]rgbText  	  = intf.getTextcolor().split("[,]");

		// These casts need the backgrounds of the button and the popup to be shape drawables.
		GradientDrawable exitShape=(GradientDrawable)chiudi.getBackground();
		exitShape.setColor(Color.argb(255, Integer.parseInt(rgbSecond[0]), Integer.parseInt(rgbSecond[1]), Integer.parseInt(rgbSecond[2])));
		
		LinearLayout ll = (LinearLayout)findViewById(R.id.popup);
		
		
		
		GradientDrawable bgShape=(GradientDrawable)ll.getBackground();
		bgShape.setColor(Color.argb(255, Integer.parseInt(rgbBackgroud[0]), Integer.parseInt(rgbBackgroud[1]), Integer.parseInt(rgbBackgroud[2])));
		// The 2-pixel panel border uses the same tab bar colour as the close button.
		bgShape.setStroke(2, Color.argb(255, Integer.parseInt(rgbSecond[0]), Integer.parseInt(rgbSecond[1]), Integer.parseInt(rgbSecond[2])));
		titolo_edit.setTextColor(Color.argb(255, Integer.parseInt(rgbText[0]), Integer.parseInt(rgbText[1]), Integer.parseInt(rgbText[2])));
		corpo_edit.setTextColor(Color.argb(255, Integer.parseInt(rgbText[0]), Integer.parseInt(rgbText[1]), Integer.parseInt(rgbText[2])));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.chiudi:
			finish();
			break;
		default:
			break;
		}
	}
}
