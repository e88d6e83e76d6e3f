/*
 * Lists the video or audio items of the selected content by title and plays the tapped one in a
 * VideoView. Start, pause and stop buttons then drive playback. A progress indicator is shown from
 * the tap until the player reports that the media is prepared.
 */
package com.cyrilia.sulcis.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.VideoView;

import com.google.analytics.tracking.android.MapBuilder;
import com.cyrilia.sulcis.Appidays;
import com.cyrilia.sulcis.Globalsvars;
import com.cyrilia.sulcis.R;
import com.cyrilia.sulcis.pojo.Contenuto;
import com.cyrilia.sulcis.pojo.Multimedia;

import java.util.ArrayList;

/**
 * Elenco dei video (o degli audio con extra audio=1) del contenuto selezionato:
 * la voce scelta si riproduce nella VideoView, comandata da start, pausa e stop.
 */
public class VideoActivity extends UtilActivity implements View.OnClickListener{

	private VideoView video;
	private View progressbar;
	private ArrayList<Multimedia> elenco;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multimedia);
		video = (VideoView) findViewById(R.id.vwvideo);
		progressbar = findViewById(R.id.progressbar);
		// The indicator stays hidden until an item is tapped.
		progressbar.setVisibility(View.GONE);

		Contenuto cont = Globalsvars.getContenutoselezionato();
		// Only an extra "audio" equal to 1 selects the audio list. A missing extra defaults to 0,
		// so the videos are shown.
		if(getIntent().getIntExtra("audio", 0) == 1)
			elenco = cont.getListaAudio();
		else
			elenco = cont.getListaVideo();

		//una voce senza titolo mostra il suo indirizzo
		ArrayList<String> titoli = new ArrayList<String>();
		// Titles are added in list order, so a row's position is also its index in elenco, which
		// the click listener relies on.
		for(Multimedia m : elenco){
			titoli.add(m.getTitolo() != null && !m.getTitolo().equals("") ? m.getTitolo() : m.getUrl());
		}
		ListView lista = (ListView) findViewById(R.id.player);
		lista.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titoli));
		lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The indicator stays visible until onPrepared hides it. Tapping another item
				// replaces the URI, so only the latest choice plays.
				progressbar.setVisibility(View.VISIBLE);
				video.setVideoURI(Uri.parse(elenco.get(position).getUrl()));
				video.start();
			}
		});
		video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				progressbar.setVisibility(View.GONE);
			}
		});

		findViewById(R.id.start).setOnClickListener(this);
		findViewById(R.id.pausa).setOnClickListener(this);
		findViewById(R.id.stop).setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each time the screen becomes visible, an app-view hit is sent through the shared
		// tracker.
		Appidays.getGaTracker().send(MapBuilder.createAppView().build());
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.start:
			video.start();
			break;
		case R.id.pausa:
			video.pause();
			break;
		case R.id.stop:
			// Stop is a pause plus a seek to 0, so the next start plays from the beginning while
			// the media stays loaded.
			video.pause();
			video.seekTo(0);
			break;
		default:
			break;
		}
	}
}
