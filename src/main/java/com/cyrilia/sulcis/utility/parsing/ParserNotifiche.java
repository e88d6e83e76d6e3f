package com.cyrilia.sulcis.utility.parsing;

import android.util.Xml;

import com.cyrilia.sulcis.pojo.Notifica;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Questa classe ha il compito di interpretare i risultati della query riguardanti l&#180;elenco XML
 * 
 *
 */
public class ParserNotifiche {
	private static final String ns1 = null;
	
	ArrayList<Notifica> elenco_notifiche;
	    public ParserNotifiche(String input) throws XmlPullParserException, IOException {
	        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
	        parser.setInput(new ByteArrayInputStream(input.getBytes("UTF-8")), null);
	        parser.nextTag();
	    }     
	  //	Oggetto utilizzato per recuperare i parsare il documento recuperato
		XmlPullParser parser = Xml.newPullParser();
		
		
		public ArrayList<Notifica> mappaRisultati() throws XmlPullParserException, IOException {
	        parser.require(XmlPullParser.START_TAG, ns1, "root");
		    elenco_notifiche = new ArrayList<Notifica>();
		    while (parser.next() != XmlPullParser.END_TAG)
		    {
		        // recuperare il nome del tag
		        String name = parser.getName();

		        if (name.equals("item"))
		        {
		        	Notifica notif = new Notifica();
		        	notif.setId_push(Integer.parseInt(parser.getAttributeValue( null, "id_push")));
		        	notif.setTitolo(parser.getAttributeValue( null, "title"));
		        	notif.setData_creazione(parser.getAttributeValue( null, "date_create"));
		        	notif.setData_invio(parser.getAttributeValue( null, "send_date"));
		        	notif.setData_visualizzazione(parser.getAttributeValue( null, "view_date"));
					
					if(parser.next()==XmlPullParser.TEXT){
						notif.setContenuto(parser.getText());
						parser.nextTag();
					}
					
					elenco_notifiche.add(notif);
		        }
		    }
			return elenco_notifiche;
		}		
		
		public ArrayList<String> elencoTitoli() throws XmlPullParserException, IOException {
		    ArrayList<String> elenco_titoli = new ArrayList<String>(); 
		    for(int i =0; i <elenco_notifiche.size(); i ++){
		    	elenco_titoli.add(elenco_notifiche.get(i).getContenuto());
		    }
			return elenco_titoli;
		}
		
		private void skip(XmlPullParser parser) throws XmlPullParserException, IOException
		{
		    if (parser.getEventType() != XmlPullParser.START_TAG) {
		        throw new IllegalStateException();
		    }
		    int depth = 1;
		    while (depth != 0) {
		        switch (parser.next()) {
		        case XmlPullParser.END_TAG:
		            depth--;
		            break;
		        case XmlPullParser.START_TAG:
		            depth++;
		            break;
		        }
		    }
		}
}
