/*
 * Shows a marker for each point of the content stored in Globalsvars and lets three buttons switch
 * the map type. It also passes the activity's lifecycle calls on to the MapView. onCreate reads
 * the points without a null check, so a content must have been selected before this screen opens.
 */
package com.cyrilia.sulcis.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.cyrilia.sulcis.Appidays;
import com.cyrilia.sulcis.Globalsvars;
import com.cyrilia.sulcis.R;
import com.cyrilia.sulcis.pojo.Contenuto;
import com.cyrilia.sulcis.pojo.Etichette;
import com.cyrilia.sulcis.pojo.Mappa;

/**
 * Mappa dei punti del contenuto selezionato, con i bottoni stradale, ibrida e satellite.
 */
public class MapViewActivity extends UtilActivity implements View.OnClickListener{

	private MapView mapView;
	private GoogleMap mappa;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapview);
		mapView = (MapView) findViewById(R.id.mapview);
		// The MapView gets the saved state here and, further down, the resume, pause and destroy
		// calls, as an embedded map view needs its host's lifecycle.
		mapView.onCreate(savedInstanceState);
		mappa = mapView.getMap();

		Contenuto cont = Globalsvars.getContenutoselezionato();
		// Latitude and longitude are stored as float and widened to double for LatLng.
		for(Mappa punto : cont.getListamappe()){
			mappa.addMarker(new MarkerOptions()
					.position(new LatLng(punto.getLatititudine(), punto.getLongitudine()))
					.title(punto.getTitolo()));
		}

		Button normale = (Button) findViewById(R.id.btn_normale);
		Button ibrida = (Button) findViewById(R.id.btn_ibrida);
		Button satellite = (Button) findViewById(R.id.btn_maptype);
		// Without a loaded language the buttons keep their layout labels.
		if(Globalsvars.getLanguage() != null){
			Etichette e = Globalsvars.getLanguage().getEtichette();
			normale.setText(e.getLbl_stradale());
			ibrida.setText(e.getLbl_ibrida());
			satellite.setText(e.getLbl_satellite());
		}
		normale.setOnClickListener(this);
		ibrida.setOnClickListener(this);
		satellite.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Appidays.getGaTracker().send(MapBuilder.createAppView().build());
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		// Pause and destroy reach the map before the activity's own teardown, the reverse of the
		// order used in onCreate and onResume.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_normale:
			mappa.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			break;
		case R.id.btn_ibrida:
			mappa.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			break;
		// The button with id btn_maptype selects the satellite view.
		case R.id.btn_maptype:
			mappa.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			break;
		default:
			break;
		}
	}
}
