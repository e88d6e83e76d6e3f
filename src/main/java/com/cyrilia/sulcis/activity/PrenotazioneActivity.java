/*
 * Runs a multi-step booking wizard, with one instance of this activity per step. onCreate loads
 * the booking, either by parsing a config string or from a parcelled copy passed by the previous
 * step. It then builds the view for the step at indice according to its type code: list choice,
 * text fields, date/time pickers, or name fields. Pressing avanti validates the step through
 * verificaCampiObbligatori, which appends label/value pairs to nomeCampo and valoreCampo, and then
 * starts the next instance for a result, passing those lists along. On the last step the pairs
 * become an email summary, and a non-null result intent makes every earlier instance finish in
 * turn. A null result from indietro makes the caller drop the pairs its own step added.
 */
package com.cyrilia.sulcis.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.cyrilia.sulcis.Globalsvars;
import com.cyrilia.sulcis.R;
import com.cyrilia.sulcis.pojo.Formato;
import com.cyrilia.sulcis.pojo.Interfaccia;
import com.cyrilia.sulcis.pojo.Prenotazione;
import com.cyrilia.sulcis.pojo.StepFormato;
import com.cyrilia.sulcis.utility.ConfigParser;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;

import org.xmlpull.v1.XmlPullParserException;

public class PrenotazioneActivity extends UtilActivity implements View.OnClickListener{
	
	/**
	 * The step shown by this instance, taken as steps.get(indice); both view building and
	 * validation read its nodes and type code.
	 */
	private StepFormato step;
	private Context context;
	/**
	 * Parent of the generated views; verificaCampiObbligatori finds pickers and fields by their
	 * child position here, so the order in which views are added matters.
	 */
	private LinearLayout container;
	private ListView lista;
	private ArrayAdapter<String> adapter;
	/**
	 * Number of pairs this instance's validation appended to the two lists; onActivityResult
	 * removes exactly that many from the tail when the next step is abandoned.
	 */
	private int counterCampi = 0;
	/**
	 * Kept in parallel with valoreCampo: entry k of one goes with entry k of the other, and both
	 * are carried through the intent to every later step.
	 */
	private ArrayList<String> nomeCampo;
	private ArrayList<String> valoreCampo;
	private Prenotazione prenotazione;
	private ArrayList<StepFormato> steps;
	/**
	 * Zero-based position of this step in steps; incremented just before launching the next step
	 * and decremented when that step returns without data.
	 */
	private int indice;
	private ArrayList<String> selectedItems;
	private Button indietro;
	private Button avanti;
	private TextView titolo;
	private SharedPreferences pref;
	/**
	 * Background and text colors as "r,g,b" component strings, parsed with Integer.parseInt each
	 * time a color is applied; fewer than three parts or a non-integer part throws.
	 */
	private String[] rgb;
	private String[] rgbText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getApplicationContext();
		pref = getSharedPreferences("preferenze", Context.MODE_PRIVATE);
		
		Bundle parameters = getIntent().getExtras();
		String prenota = parameters.getString("prenotazione");
		
		Interfaccia interfaccia = Globalsvars.getinterfaccia();
		rgb = interfaccia.getVipcardbgcolor().split("[,]");
		rgbText = interfaccia.getVipcardtextcolor().split("[,]");
		
		nomeCampo = new ArrayList<String>();
		valoreCampo = new ArrayList<String>();
		
		// A non-empty config string means this is the first step, so the booking is parsed fresh
		// and the lists start empty; otherwise the booking and the pairs collected so far come
		// from the previous step's intent.
		if(prenota != null && !prenota.equals("")){
			ConfigParser cp = new ConfigParser();	
		
			this.prenotazione = new Prenotazione();
			//recupero il titolo passato dall'activity
			this.prenotazione.setTitolo(parameters.getString("titolo"));
			try {
				// A parse error is only printed, and the booking keeps whatever the parser set; a
				// null node list is then caught by the check below.
				cp.getPrenotazione(prenota, this.prenotazione); 
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else if(parameters.getParcelableArrayList("prenotazione") != null && parameters.getParcelableArrayList("prenotazione").size() > 0){
			this.prenotazione = (Prenotazione)parameters.getParcelableArrayList("prenotazione").get(0);
			
			nomeCampo = parameters.getStringArrayList("nomeCampo");
			valoreCampo = parameters.getStringArrayList("valoreCampo");
		}
		
		this.steps =  this.prenotazione.getNodi();
		// With no steps there is nothing to show, so the user gets the no-connection toast and
		// onCreate returns before any layout is set.
		if(this.steps == null){
			//prenotazione non leggibile (es. server non raggiungibile)
			Toast.makeText(context, Globalsvars.getLanguage().getEtichette().getLbl_no_connect(), Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		// The first step is started without this extra, so it defaults to 0.
		indice = parameters.getInt("indice", 0);
		this.step = this.steps.get(indice);
		
		//in base alla tipologia di formato creo una vista differente
		if(this.step.getTipo().equals("1")){
			createTipo1();
		}else if(this.step.getTipo().equals("2")){
			createTipo2();
		}else if(this.step.getTipo().equals("3")){
			createTipo3();
		}else if(this.step.getTipo().equals("4")){
			createTipo4();
		}
		// Alpha is fixed at 255, so the configured color is always opaque.
		container.setBackgroundColor(Color.argb(255, Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));

		titolo = (TextView)findViewById(R.id.titolo);
		titolo.setText(this.step.getTitolo());
		titolo.setTextColor(Color.argb(255, Integer.parseInt(rgbText[0]), Integer.parseInt(rgbText[1]), Integer.parseInt(rgbText[2])));
		
		// The same TextView field is reused: the first title shows the step title, and this one
		// shows the booking title.
		titolo = (TextView)findViewById(R.id.titolo_marker);
		titolo.setText(this.prenotazione.getTitolo());
		titolo.setTextColor(Color.argb(255, Integer.parseInt(rgbText[0]), Integer.parseInt(rgbText[1]), Integer.parseInt(rgbText[2])));
		
		indietro = (Button)findViewById(R.id.indietro);
		indietro.setText(Globalsvars.getLanguage().getEtichette().getLbl_indietro());
		avanti = (Button)findViewById(R.id.avanti);
		avanti.setText(Globalsvars.getLanguage().getEtichette().getLbl_avanti());
		
		
		indietro.setOnClickListener(this);
		avanti.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Type 4 only inflates its layout; the nome, cognome and novipcard views come from that XML
	 * and are checked in verificaCampiObbligatori and read again for the email.
	 */
	private void createTipo4() {
		setContentView(R.layout.prenotazione_type4);
	
		
		
		container = (LinearLayout)findViewById(R.id.tipoLayout);
	}
	
	/**
	 * Type 3 adds, per node, a label followed by pickers chosen by format code: "0" a date picker,
	 * "2" a time picker, "1" a date picker then a time picker. Each node therefore adds two or
	 * three children, which is the pattern the index arithmetic in verificaCampiObbligatori
	 * depends on.
	 */
	private void createTipo3() {
		setContentView(R.layout.prenotazione_type3);
		
		
		container = (LinearLayout)findViewById(R.id.tipoLayout);
		findViewById(R.id.containerBox).setBackgroundColor(Color.argb(255, Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));

		for(int i = 0; i < step.getNodi().size(); i++){
			//recupero ogni campo per configurare il template corretto
			Formato formato = step.getNodi().get(i);
			
			TextView etichetta = new TextView(this.context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(0,0,0, 10);
			etichetta.setLayoutParams(lp);
			etichetta.setGravity(Gravity.LEFT);
			etichetta.setTextColor(Color.argb(255, Integer.parseInt(rgbText[0]), Integer.parseInt(rgbText[1]), Integer.parseInt(rgbText[2])));
			etichetta.setText(formato.getLabel());
			container.addView(etichetta);
			
			
			if(formato.getFormato().equals("0")){
				DatePicker data = new DatePicker(this.context); 
				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp1.setMargins(0,0,0, 10);
				int currentapiVersion = android.os.Build.VERSION.SDK_INT;
				// On API 11 and above the calendar view is hidden through reflection, so the call
				// needs no newer SDK at compile time; any failure is ignored, and only in this
				// branch is the picker set to today's date.
				if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB){
				    try {
				        Method m = data.getClass().getMethod("setCalendarViewShown", new Class[]{boolean.class});
				        m.invoke(data, false);
				      } catch (Exception e){
				      }
				    Calendar c = Calendar.getInstance();
					int mYear = c.get(Calendar.YEAR);
					int mMonth = c.get(Calendar.MONTH);
					int mDay = c.get(Calendar.DAY_OF_MONTH); 
					data.updateDate(mYear, mMonth, mDay);
				}
				container.addView(data);
				
			}else if(formato.getFormato().equals("2")){
				
				// A 24-hour picker, set to the current hour and minute.
				TimePicker ora = new TimePicker(this.context);
				ora.setIs24HourView(true);
				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp1.setMargins(0,0,0, 10);
				Calendar c = Calendar.getInstance();
				int hour = c.get(Calendar.HOUR_OF_DAY);
				int minute = c.get(Calendar.MINUTE);
				ora.setCurrentHour(hour);
				ora.setCurrentMinute(minute);
				container.addView(ora);
				
			}else if(formato.getFormato().equals("1")){
				DatePicker data = new DatePicker(this.context); 
				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp1.setMargins(0,0,0, 10);
				int currentapiVersion = android.os.Build.VERSION.SDK_INT;
				if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB){
				    try {
				        Method m = data.getClass().getMethod("setCalendarViewShown", new Class[]{boolean.class});
				        m.invoke(data, false);
				      } catch (Exception e){
				      }
				    Calendar c = Calendar.getInstance();
					int mYear = c.get(Calendar.YEAR);
					int mMonth = c.get(Calendar.MONTH);
					int mDay = c.get(Calendar.DAY_OF_MONTH); 
					data.updateDate(mYear, mMonth, mDay);
				}
				
				TimePicker ora = new TimePicker(this.context);
				ora.setIs24HourView(true);
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp2.setMargins(0,0,0, 10);
				Calendar c = Calendar.getInstance();
				int hour = c.get(Calendar.HOUR_OF_DAY);
				int minute = c.get(Calendar.MINUTE);
				ora.setCurrentHour(hour);
				ora.setCurrentMinute(minute);
				
				
				// The date is added before the time, because validation reads the time picker at
				// the date's child index plus one.
				container.addView(data);
				container.addView(ora);
				
			}
			
			
		}
	} 

	
	/**
	 * Type 2 adds, per node, a label ending in " * " when obbligatorio is "1", then an EditText
	 * whose keyboard depends on the format code: "1" capitalized text, "3" numbers, "2" email
	 * address, any other code the default.
	 */
	private void createTipo2() {
		setContentView(R.layout.prenotazione_type2);
		
		
		container = (LinearLayout)findViewById(R.id.tipoLayout);
		findViewById(R.id.containerBox).setBackgroundColor(Color.argb(255, Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));
		for(int i = 0; i < step.getNodi().size(); i++){
			//recupero ogni campo per configurare il template corretto
			Formato formato = step.getNodi().get(i);
			
			TextView etichetta = new TextView(this.context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(0,0,0, 10);
			etichetta.setLayoutParams(lp);
			etichetta.setGravity(Gravity.LEFT);
			etichetta.setTextColor(Color.argb(255, Integer.parseInt(rgbText[0]), Integer.parseInt(rgbText[1]), Integer.parseInt(rgbText[2])));
			String valoreEtichetta = formato.getLabel();
			if(formato.getObbligatorio().equals("1")){
				valoreEtichetta += " * ";
			}
			etichetta.setText(valoreEtichetta);
			container.addView(etichetta);
			
			
			EditText field = new EditText(this.context);
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp1.setMargins(0,0,0, 10);
			field.setLayoutParams(lp1);
			field.setGravity(Gravity.LEFT);
			
			if(formato.getFormato().equals("1")){
				field.setInputType(InputType.TYPE_CLASS_TEXT|
						InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS|
						InputType.TYPE_TEXT_FLAG_CAP_WORDS);
			}else if(formato.getFormato().equals("3")){
				field.setInputType(InputType.TYPE_CLASS_NUMBER);
			}else if(formato.getFormato().equals("2")){
				field.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS|
						InputType.TYPE_CLASS_TEXT);
			}
			
			container.addView(field);
			
			
		}
	} 

	
	/**
	 * Type 1 turns the node labels into list rows; a step format of "1" allows multiple checks,
	 * and any other value allows a single choice.
	 */
	private void createTipo1() {
		setContentView(R.layout.prenotazione_type1);
		
		container = (LinearLayout)findViewById(R.id.tipoLayout);
		
		lista = (ListView)findViewById(R.id.list);
		selectedItems = new ArrayList<String>();
		String[] elements = new String[step.getNodi().size()]; 
		for(int i = 0; i < step.getNodi().size(); i++){
			//recupero ogni campo per configurare il template corretto
			Formato formato = step.getNodi().get(i);
			elements[i] = formato.getLabel();
		}
		
		
		//se formato è a 1 allora multi selezione
		//altrimenti singola selezione
		if(step.getFormato().equals("1")){
			adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, elements);  
			lista.setChoiceMode(lista.CHOICE_MODE_MULTIPLE);
		}else{
			adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, elements);  
			lista.setChoiceMode(lista.CHOICE_MODE_SINGLE);
		}
		
		lista.setAdapter(adapter);

	}



	/**
	 * System back is swallowed, so the only way back is the indietro button, which lets the caller
	 * roll back its pairs.
	 */
	@Override
	public void onBackPressed() {
		
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.indietro:
			// Finishing without setResult returns RESULT_CANCELED with null data to the previous
			// step, which then takes the rollback branch of onActivityResult.
			this.finish();
			break;
		case R.id.avanti:
			//verifica se ci sono campi obbligatori non popolati
			if(verificaCampiObbligatori(this.step)){
				// If this is not the last step, another instance is launched for the next index.
				// It receives the booking wrapped in a one-element parcelable list, matching what
				// onCreate reads, together with the lists.
				if(this.indice < this.prenotazione.getNodi().size()-1){
					Intent intent = new Intent(getApplicationContext(), PrenotazioneActivity.class);
					
					//incremento l'indice per cambiare il titolo
					this.indice++;
					intent.putExtra("indice", this.indice);
					ArrayList<Prenotazione> prenotazioni = new ArrayList<Prenotazione> ();
					prenotazioni.add(this.prenotazione);
					intent.putStringArrayListExtra("nomeCampo", nomeCampo);
					intent.putStringArrayListExtra("valoreCampo", valoreCampo);
					intent.putExtra("counterCampi", counterCampi);
					intent.putParcelableArrayListExtra("prenotazione", prenotazioni);
					startActivityForResult(intent,1);
				}else if(indice == this.prenotazione.getNodi().size()-1){
					
						// Last step: the non-null result intent makes the previous instance finish
						// too, and each instance does the same in turn, closing the whole chain;
						// the caller checks only that the intent is not null, not the result code.
						Intent i = new Intent();
						this.setResult(RESULT_CANCELED, i);
						this.finish();
						
						//all'ultimo step viene aperta la mail di riepilogo
						String corpoMail = "";
						//se la card non c'è vengono recuperati i dati da utilizzare
						if(this.findViewById(R.id.novipcard).getVisibility() == View.VISIBLE){
							EditText nome = (EditText)this.findViewById(R.id.nome);
							EditText cognome = (EditText)this.findViewById(R.id.cognome);
							corpoMail = nome.getText().toString() + " " +  cognome.getText().toString() + "\n";
						}else{
							pref = this.getSharedPreferences("preferenze", Context.MODE_PRIVATE);
						}
						
						corpoMail += "Riepilogo:\n";
						// One line is written per pair as "label - value"; for example, a checked
						// list row gives "Label - selezionato".
						for(int c = 0; c < nomeCampo.size(); c++){
							corpoMail += nomeCampo.get(c) + " - " + valoreCampo.get(c) + "\n";
						}
						final Intent gmailIntent = new Intent();
						// The Gmail compose screen is targeted directly; the recipient is the last
						// step's format string, and the subject combines the app name with the
						// booking title.
						gmailIntent.setClassName("com.google.android.gm","com.google.android.gm.ComposeActivityGmail");
						gmailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.appName) + " Prenotazione " + prenotazione.getTitolo());
						gmailIntent.putExtra(Intent.EXTRA_TEXT, corpoMail);
						String[] address = new String[]{this.step.getFormato()};
						gmailIntent.putExtra(Intent.EXTRA_EMAIL, address);
						try {
						    startActivity(gmailIntent);
						    this.finish();
						}
						catch (final ActivityNotFoundException ex) {
						    //senza Gmail il riepilogo va alla mail scelta dall'utente
						    gmailIntent.setComponent(null);
						    gmailIntent.setAction(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:"));
						    startActivity(Intent.createChooser(gmailIntent, null));
						}
				}
			}
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
				// Non-null data comes only from the final step's cascade, so this step finishes as
				// well.
				if(intent!=null) {
					Intent i = new Intent();
					this.setResult(RESULT_CANCELED, i);
					this.finish();
				}else{
					//il passo successivo è stato chiuso tornando indietro: tolgo i valori
					//inseriti in questo passo (counterCampi) e l'indice torna a questo passo
					if(counterCampi > 0){
						for(int cc = 0; cc < counterCampi; cc++){
							if(nomeCampo.size() > 0) {
								nomeCampo.remove(nomeCampo.size()-1);
								valoreCampo.remove(valoreCampo.size()-1);
							}
						}
						counterCampi = 0;
					}
					// Undoes the increment made in onClick, so the next avanti launches the same
					// following index again.
					indice--;
				}
		
	}
	
	
	/**
	 * Returns false only when a required input is missing; as a side effect it appends this step's
	 * pairs and raises counterCampi, and type 3 never returns false.
	 */
	private boolean verificaCampiObbligatori(StepFormato stepVerifica) {
		boolean completamentePopolato = true;
		
		//in base alla tipologia di formato recupero i valori inseriti
		if(stepVerifica.getTipo().equals("3")){
			//per ogni step ho delle chile che possono essere dei picker per le date, timepicker 
			//o miste quindi prima deve recuperare l'oggetto in base al tipo poi devo applicare lo switch sui formati
			//quindi per ognuno di questi devo recuperare i valori
			//calcolo la posizione del picker nel container
			int idCampo = 4;
			for(int i = 1; i <= this.step.getNodi().size(); i++){
				// Counted once per node, matching the single pair that each node with code "0",
				// "1" or "2" appends.
				counterCampi++;
				//recupero ogni campo per configurare il template corretto
				Formato formato = step.getNodi().get(i-1);
				
				if(formato.getFormato().equals("0")){
					//recupero il picker e ne ricavo il valore
					if(i != 1){
						Formato formatoPre = step.getNodi().get(i-2);
						//etichetta e picker: se il precedente aveva anche l'orario l'indice avanza di 3 anziché di 2
						if(formatoPre.getFormato().equals("1")){
							idCampo+=3;
						}else{
							idCampo+=2;
						}
					}else {
						idCampo++;
					}
					DatePicker datePicker = (DatePicker)container.getChildAt(idCampo);
					//recupero il valore
					int day  = datePicker.getDayOfMonth();
					// DatePicker months are zero-based, hence the plus one.
					int month= datePicker.getMonth()+1;
					int year =  datePicker.getYear();
					
					if(month < 10){
						month =0+month;
					}
					if(day < 10){
						day =0+day;
					}
					
					nomeCampo.add(formato.getLabel());
					// Stored as day-month-year joined by hyphens; for example, day 7 of month 3
					// gives "7-3-" followed by the year.
					valoreCampo.add(day+"-"+month+"-"+year);
				}else if(formato.getFormato().equals("1")){
					if(i != 1){
						Formato formatoPre = step.getNodi().get(i-2);
						//etichetta e picker: se il precedente aveva anche l'orario l'indice avanza di 3 anziché di 2
						if(formatoPre.getFormato().equals("1")){
							idCampo+=3;
						}else{
							idCampo+=2;
						}
					}else {
						idCampo++;
					}
					//recupero la data
					DatePicker datePicker = (DatePicker)container.getChildAt(idCampo);
					//recupero il valore
					int day  = datePicker.getDayOfMonth();
					int month= datePicker.getMonth()+1;
					int year =  datePicker.getYear();
					
					if(month < 10){
						month =0+month;
					}
					if(day < 10){
						day =0+day;
					}
					
					//recupero l'ora
					TimePicker timePicker = (TimePicker)container.getChildAt(idCampo+1);
					//recupero il valore
					int ora  = timePicker.getCurrentHour();
					int minuti= timePicker.getCurrentMinute();
					
					nomeCampo.add(formato.getLabel());
					// Minutes below 10 get a leading zero, so hour 14 and minute 5 give "14:05";
					// hours are not padded.
					if(minuti < 10){
						valoreCampo.add(day+"-"+month+"-"+year+" " + ora + ":0" + minuti);
					}else{
						valoreCampo.add(day+"-"+month+"-"+year+" " + ora + ":" + minuti);
					}
					
					
				}else if(formato.getFormato().equals("2")){
					if(i != 1){
						Formato formatoPre = step.getNodi().get(i-2);
						//etichetta e picker: se il precedente aveva anche l'orario l'indice avanza di 3 anziché di 2
						if(formatoPre.getFormato().equals("1")){
							idCampo+=3;
						}else{
							idCampo+=2;
						}
					}else {
						idCampo++;
					}
					//recupero il timepicker -> ore, minuti
					TimePicker timePicker = (TimePicker)container.getChildAt(idCampo);
					//recupero il valore
					int ora  = timePicker.getCurrentHour();
					int minuti= timePicker.getCurrentMinute();
					
					
					nomeCampo.add(formato.getLabel());
					if(minuti < 10){
						valoreCampo.add(ora + ":0" + minuti);
					}else{
						valoreCampo.add(ora + ":" + minuti);
					}
					
					
				}
			}
		}else if(stepVerifica.getTipo().equals("1")){
		//recupero l'elemento selezionato dalla lista
		int position = lista.getCheckedItemPosition();
		boolean selezionatoSemplice = true;
		
		try{
			nomeCampo.add(lista.getAdapter().getItem(position).toString());
			valoreCampo.add("selezionato");
			counterCampi++;
		}catch(Exception ex){
			selezionatoSemplice = false;
		}
		if(!selezionatoSemplice){
			// Each row whose checked state is true is appended with the value "selezionato" and
			// counted.
			for(int s = 0; s < lista.getAdapter().getCount(); s++){
				if(lista.getCheckedItemPositions().get(s)){
					nomeCampo.add(lista.getAdapter().getItem(s).toString());
					valoreCampo.add("selezionato");
					counterCampi++;
				}
			}
		}
		// No checked row leaves the counter at 0, so the step fails with the required-fields
		// toast.
		if(counterCampi == 0){
			completamentePopolato = false;
			Toast.makeText(getApplicationContext(), 
					Globalsvars.getLanguage().getEtichette().getLbl_campi_obbligatori(), Toast.LENGTH_LONG).show();
		}

		}else if(stepVerifica.getTipo().equals("2")){
		//verifica non popolati
			ArrayList<EditText> list = new ArrayList<EditText>();
			// Labels are plain TextViews, so casting them fails and is ignored; the list ends up
			// holding only the EditTexts in the order they were added, so list index i matches
			// node i.
			for(int z=0; z< this.container.getChildCount(); z++){
				try{
					EditText campo = (EditText)this.container.getChildAt(z);
					list.add(campo);
				}catch(Exception ex){
				}
			}
		// Stops at the first empty required field, showing a single toast.
		for(int i = 0; i <stepVerifica.getNodi().size(); i++){
			Formato formato = step.getNodi().get(i);
			if(formato.getObbligatorio().equals("1") && !list.get(i).getText().toString().equals("")){
				//funziono tutto ok
			}else if(formato.getObbligatorio().equals("1") && list.get(i).getText().toString().equals("")){
				completamentePopolato = false;
				Toast.makeText(getApplicationContext(), 
						Globalsvars.getLanguage().getEtichette().getLbl_campi_obbligatori(), Toast.LENGTH_LONG).show();
				break;
			}
		}
		
		if(completamentePopolato){
			// After a successful check, every non-empty field is recorded whether it is required
			// or not; empty optional fields are skipped and not counted.
			for(int i = 0; i < list.size(); i++){
				Formato formato = step.getNodi().get(i);
				//se non necessariamente obbligatorio lo aggiungo solo se è valorizzato
				if(!list.get(i).getText().toString().equals("")){
					counterCampi++;
					nomeCampo.add(formato.getLabel());
					valoreCampo.add(list.get(i).getText().toString());
				}
			}
		}
		
		
	}else if(stepVerifica.getTipo().equals("4")){
	
		// Name and surname are required only while novipcard is visible, and each empty one shows
		// its own toast; nothing is appended here, so counterCampi does not change.
		if(this.findViewById(R.id.novipcard).getVisibility() == View.VISIBLE){
			EditText nome = (EditText)this.findViewById(R.id.nome);
			EditText cognome = (EditText)this.findViewById(R.id.cognome);
			
			//controllo se sono popolati se non sono popolati metto false per completamentePopolato e allerto
			if(nome.getText().toString().equals("")){
				completamentePopolato = false;
				Toast.makeText(getApplicationContext(), 
						Globalsvars.getLanguage().getEtichette().getLbl_campi_obbligatori(), Toast.LENGTH_LONG).show();
			}
			if(cognome.getText().toString().equals("")){
				completamentePopolato = false;
				Toast.makeText(getApplicationContext(), 
						Globalsvars.getLanguage().getEtichette().getLbl_campi_obbligatori(), Toast.LENGTH_LONG).show();
			}
			
		}
		
		
		
	}
		
		
		return completamentePopolato;
	}

	
	
	
}
