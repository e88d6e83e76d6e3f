/*
 * Shows the area_utente layout when created, and holds no state or other behaviour.
 */
package com.cyrilia.sulcis.activity;

import android.app.Activity;
import android.os.Bundle;

import com.cyrilia.sulcis.R;

public class AreaUtentiActivity extends Activity{
	
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView( R.layout.area_utente );

	}
}
