/*
 * Lets the user pick a language from a spinner filled with the "options" extra, with a "Select
 * language" placeholder inserted at position 0. Picking an entry returns RESULT_OK with the chosen
 * position and closes the screen. When the "inizio" extra is "1", the first selection callback is
 * swallowed instead. It also records a screen description for analytics, built from the name saved
 * in preferences, and disables the back key.
 */
package com.cyrilia.sulcis.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.cyrilia.sulcis.Appidays;
import com.cyrilia.sulcis.R;

import java.util.ArrayList;

public class LanguageActivity extends UtilActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	private String cognome;
	private String nome;
	private String utente;
	private String inizio;
	private SharedPreferences pref;
	private int selectedLanguage = 0;
	private ArrayList<String> list;

	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_language);
        
        list = new ArrayList<String>();
        
        Spinner spinner = (Spinner) findViewById(R.id.language);
        
    	Bundle b = this.getIntent().getExtras();
    	list = b.getStringArrayList("options");
    	list.add(0,"Select language");
    	inizio = b.getString("inizio");
    	
        
    	pref = getSharedPreferences("preferenze", Context.MODE_PRIVATE);
    	nome = pref.getString("nome","");
    	cognome = pref.getString("cognome","");
    	// Stays "Anonimo" unless both nome and cognome are non-empty; a saved nome with an empty
    	// cognome still reports "Anonimo".
    	utente = "Anonimo";
    	if(!nome.equals("") && !cognome.equals("")){
    		utente = nome+" "+cognome;
    	}
    	//imposto la descrizione della schermata per l'analytics
    	Appidays.getGaTracker().set("&cd", null);         
    	Appidays.getGaTracker().set("&cd","L'utente "+utente+" \u00e8 entrato in MODIFICA LINGUA");         
        
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        
        spinner.setOnItemSelectedListener(this);
        
        LinearLayout splashView=(LinearLayout)findViewById(R.id.container);
		// Uses splash.jpg from a folder on external storage named after the appName string
		// resource as the background.
		splashView.setBackgroundDrawable(Drawable.createFromPath(Environment.getExternalStorageDirectory().toString()+"/"+getString(R.string.appName)+"/splash.jpg"));
    }
	
	/**
	 * Left empty so the back key does nothing and the screen closes only through a selection.
	 */
	@Override
 	public void onBackPressed(){
 	}

	@Override
	public void onClick(View arg0) {
	}
	
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position,long id) {
		// inizio must not be null. The position counts the placeholder, so the first real language
		// is 1. Without "1", a callback for the initial placeholder selection returns 0 at once.
		if(!inizio.equals("1")){
			Bundle conData = new Bundle();
        	conData.putString("result", "ok");
        	conData.putInt("selected", position);
        	Intent intent =new Intent();
        	intent.putExtras(conData);
        	
        	setResult(RESULT_OK,intent);
        	finish();
		}else{
			inizio="0";
		}
	}

    public void onNothingSelected(AdapterView<?> arg0) {
	}


}
