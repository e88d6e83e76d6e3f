/*
 * Fetches XML over HTTP or takes it as a string, and turns it into app model objects: interface
 * styling, page contents, menu nodes, languages with their button labels, dynamic settings,
 * booking steps, client data and a points balance. Each network method builds a URL, opens a GET
 * stream with downloadUrl, and hands it to an XmlPullParser with namespace processing off. A
 * private reader method then walks the events and fills the object. Most methods catch their
 * exceptions and return null, a partly filled object or a default value. The last parsed interface
 * is kept in the public intf field. getStep keeps the current value list in the static element
 * field, which every instance and thread shares.
 */
package com.cyrilia.sulcis.utility;

import android.util.Xml;

import com.cyrilia.sulcis.Globalsvars;
import com.cyrilia.sulcis.pojo.Cliente;
import com.cyrilia.sulcis.pojo.Contenuto;
import com.cyrilia.sulcis.pojo.DynamicConfiguration;
import com.cyrilia.sulcis.pojo.Etichette;
import com.cyrilia.sulcis.pojo.Formato;
import com.cyrilia.sulcis.pojo.Interfaccia;
import com.cyrilia.sulcis.pojo.Language;
import com.cyrilia.sulcis.pojo.Nodo;
import com.cyrilia.sulcis.pojo.Prenotazione;
import com.cyrilia.sulcis.pojo.StepFormato;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds no configuration of its own beyond intf and the static element list, so one instance can
 * serve several parse calls in sequence.
 */
public class ConfigParser
{
	/**
	 * Passed to parser.require as the namespace; a null namespace is not checked by
	 * XmlPullParser.require, so only the event type and tag name must match.
	 */
	private static final String namespaceConfig = null;
	/**
	 * Replaced with a new Interfaccia on every leggiConfigurazione call, so it always holds the
	 * result of the latest parse, or an older one if a later parse failed before reaching that
	 * method.
	 */
	public Interfaccia intf;
	/**
	 * Same role as namespaceConfig, used when requiring the root or language start tag.
	 */
	private static final String namespaceDefault = null;
	/**
	 * Value list of the step that getStep is currently reading; a new list is created at each step
	 * start tag, and each StepFormato ends up referring to the list created for it.
	 */
	private static ArrayList<Formato> element;
	/**
	 * Gets the styling attributes from a stream whose root element is config. An IOException while
	 * reading becomes a null result, while an XmlPullParserException reaches the caller. The
	 * stream is closed in every case, so callers must not reuse it.
	 */
	public Interfaccia parse(InputStream in) throws XmlPullParserException, IOException
	{

		try
		{
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			// A null encoding lets the parser detect the encoding from the stream itself.
			parser.setInput(in, null);
			// Moves past the prolog to the root start tag; leggiConfigurazione requires that the
			// parser already stands on it.
			parser.nextTag();
			return leggiConfigurazione(parser);

		}
		catch(IOException e)
		{
			return null;
		}
		finally
		{
			in.close();
		}
	}

	/**
	 * Same steps as parse, but the root must be root and the result is the list of menu nodes. It
	 * returns null on an IOException and closes the stream either way.
	 */
	public ArrayList<Nodo> parsenodi(InputStream in) throws XmlPullParserException, IOException
	{

		try
		{
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			parser.nextTag();
			return legginodo(parser);

		}
		catch(IOException e)
		{
			return null;
		}
		finally
		{
			in.close();
		}
	}

	/**
	 * Downloads and parses one content page. The URL is URL_EILACALLBACK, then idx, then
	 * URL_LINGUA, then the current language id; for idx "12" and language id 2 the URL ends in
	 * "12", the language parameter and "2". Globalsvars.getLanguage() must already be set. Parse
	 * errors reach the caller, while download and read errors give null.
	 */
	public Contenuto ritornacontenuto(String idx) throws XmlPullParserException
	{
		CommonUtilities cu = new CommonUtilities();
		// String.concat throws a NullPointerException when idx is null, so callers must pass a
		// non-null id.
		String typedurl = cu.URL_EILACALLBACK.concat(idx) + cu.URL_LINGUA
				+ Globalsvars.getLanguage().getId_lingua();
		InputStream in = null;
		try
		{
			in = downloadUrl(typedurl);

			// The inner block handles read errors during parsing: an IOException there is dropped
			// and control falls through to the final return null.
			try
			{
				XmlPullParser parser = Xml.newPullParser();
				parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
				parser.setInput(in, null);
				parser.nextTag();
                return leggicontenuto(parser);

            } catch (IOException e) {
            } finally {
                in.close();
            }
        }
        catch (IOException e1) {
            // Download failures, such as a timeout or an HTTP error status, end here and the
            // method returns null.
            e1.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

	/**
	 * Fetches the menu nodes for a page, using the same URL layout as ritornacontenuto. A parse
	 * error or a download error is printed and gives null, so callers must check for null.
	 */
	public ArrayList<Nodo> ritornanodi(String idx)
	{
		CommonUtilities cu = new CommonUtilities();
		InputStream in = null;
		String typedurl = cu.URL_EILACALLBACK.concat(idx) + cu.URL_LINGUA
				+ Globalsvars.getLanguage().getId_lingua();
		try
		{

			in = downloadUrl(typedurl);
			try
			{
				// parsenodi also closes the stream in its own finally block, before the finally
				// blocks here run.
				return parsenodi(in);
			}
			catch(XmlPullParserException e)
			{
				e.printStackTrace();
			}
			finally
			{

				if(in != null)
				{
					try
					{
						in.close();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		catch(IOException e1)
		{
			e1.printStackTrace();
		}
		finally
		{
			if(in != null)
			{
				try
				{
					in.close();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Loads the app interface from URL_CONFIGURATION_PARSER. Both I/O and XML errors are dropped,
	 * so a null return is the only sign that loading failed.
	 */
	public Interfaccia ritornaInterfacciaApp()
	{
		try
		{
			CommonUtilities cu = new CommonUtilities();
			return loadXmlFromNetwork(cu.URL_CONFIGURATION_PARSER);
		}
		catch(IOException e)
		{

		}
		catch(XmlPullParserException e)
		{

		}
		return null;
	}

	/**
	 * Reads only the attributes of the root config element; child elements are not visited. A
	 * missing attribute gives null from getAttributeValue, and that null is stored as is. Some XML
	 * names differ from the setters: vipcardtext fills the vipcard text color, htmltextcolor fills
	 * the content text color, imgsfondo fills the home visual, and selcolor fills the selected
	 * text color.
	 */
	private Interfaccia leggiConfigurazione(XmlPullParser parser) throws XmlPullParserException,
			IOException
	{

		// Throws an XmlPullParserException unless the parser stands on a config start tag, so no
		// Interfaccia is built for a document with another root.
		parser.require(XmlPullParser.START_TAG, namespaceConfig, "config");
		intf = new Interfaccia();
		intf.setBgcolor(parser.getAttributeValue(null, "bgcolor"));
		intf.setTabbarcolor(parser.getAttributeValue(null, "tabbarcolor"));
		intf.setImglogo(parser.getAttributeValue(null, "imglogo"));
		intf.setTextcolor(parser.getAttributeValue(null, "textcolor"));
		intf.setVipcardtextcolor(parser.getAttributeValue(null, "vipcardtext"));
		intf.setContenttextcolor(parser.getAttributeValue(null, "htmltextcolor"));
		intf.setVipcardbgcolor(parser.getAttributeValue(null, "vipcardbg"));
		intf.setVipcardbarcolor(parser.getAttributeValue(null, "vipcardbar"));
		intf.setVipcardlogo(parser.getAttributeValue(null, "vipcardlogo"));
		intf.setSplash(parser.getAttributeValue(null, "splash"));
		intf.setTipo_visulizzazione(parser.getAttributeValue(null, "tipo_visualizzazione"));
		intf.setImgVisualHOme(parser.getAttributeValue(null, "imgsfondo"));
		intf.setTextColorSelected(parser.getAttributeValue(null, "selcolor"));
		return intf;
	}

	/**
	 * Builds one Contenuto from the item children of root and picks each item's handler by its
	 * type attribute. Type 3 is titled text, 4 is video, 2 is image, 5 is a map point, 6 is audio
	 * and 7 is a booking; any other type is skipped whole. The loop stops at the first END_TAG it
	 * meets at its head, so every branch must consume its item through the item's own end tag.
	 * Otherwise that end tag would end the loop early.
	 */
	private Contenuto leggicontenuto(XmlPullParser parser) throws XmlPullParserException,
			IOException
	{
		Contenuto cont = new Contenuto();
		// Called before any item is added, presumably so that the media lists exist when the add
		// methods run.
		cont.create();
		// The document root must be root; other roots make require throw, and ritornacontenuto
		// lets that exception through.
		parser.require(XmlPullParser.START_TAG, namespaceDefault, "root");
		while(parser.next() != XmlPullParser.END_TAG)
		{
			if(parser.getName().equals("item"))
			{

				if(parser.getAttributeValue(null, "type").equals("3"))
				{

					cont.setTitolo(parser.getAttributeValue(null, "title"));
					// Only the exact value "1" turns the menu on; a missing attribute or any other
					// value leaves the state that create set.
					if(parser.getAttributeValue(null, "menu_active") != null && parser.getAttributeValue(null, "menu_active").equals("1"))
					{
						cont.setMenuActive(1);
					}

					// With text, nextTag then lands on the item's end tag; for an empty item,
					// next() has already returned that end tag. Either way the loop head then
					// moves past the item.
					if(parser.next() == XmlPullParser.TEXT)
					{
					    cont.setTesto(parser.getText());
						parser.nextTag();
					}
				}

				else if(parser.getAttributeValue(null, "type").equals("4"))
				{
					String url = parser.getAttributeValue(null, "link");
					// The element text becomes the video's first argument and the link attribute
					// its URL; an empty item adds nothing, because the add call only runs on a
					// TEXT event.
					if(parser.next() == XmlPullParser.TEXT)
					{

						if(parser.getText() != null)
						{
							cont.addvideotolist(parser.getText(), url);
						}
						else
							cont.addvideotolist("", url);
						parser.nextTag();
					}
				}
				else if(parser.getAttributeValue(null, "type").equals("2"))
				{
					// Unlike video, an image is added even without text, with "" as its first
					// argument.
					String url = parser.getAttributeValue(null, "link");
					if(parser.next() == XmlPullParser.TEXT)
					{
						cont.addimagetolist(parser.getText(), url);
					}
					else
					{
						cont.addimagetolist("", url);
					}
					// Only after a TEXT event is the parser still short of the item's end tag; for
					// an empty item next() has already returned it, and calling nextTag would move
					// too far.
					if(parser.getEventType() == XmlPullParser.TEXT)
						parser.nextTag();

				}
				else if(parser.getAttributeValue(null, "type").equals("5"))
				{

					// String title, float latitude, float longitude
					cont.addmappatolist(parser.getAttributeValue(null, "title"),
							Float.parseFloat(parser.getAttributeValue(null, "latitude")),
							Float.parseFloat(parser.getAttributeValue(null, "longitude")));

					// Before this point, a missing or non-numeric latitude or longitude makes
					// Float.parseFloat throw, and no map entry is added. The text of a map item,
					// if any, is not used and is only skipped.
					if(parser.next() == XmlPullParser.TEXT)
						parser.nextTag();

				}
				else if(parser.getAttributeValue(null, "type").equals("6"))
				{
					// Audio follows the image pattern: the text or "" comes first, then the link.
					String url = parser.getAttributeValue(null, "link");
					if(parser.next() == XmlPullParser.TEXT)
					{
						cont.addaudiotolist(parser.getText(), url);
					}
					else
					{
						cont.addaudiotolist("", url);
					}
					if(parser.getEventType() == XmlPullParser.TEXT)
						parser.nextTag();

				}
                else if (parser.getAttributeValue(null, "type").equals("7")) {

                    // Booking items use their own attribute names, titolo, id_prenotazione and
                    // descrizionebottone, rather than title and link.
                    cont.addprenotazionetolist(parser.getAttributeValue(null, "titolo"), parser.getAttributeValue(null, "id_prenotazione"),parser.getAttributeValue(null, "descrizionebottone"));
                    if (parser.next() == XmlPullParser.TEXT) parser.nextTag();
                }
				else
				{
					// Consumes the unknown item and everything nested in it, so the loop head
					// resumes after the item's end tag.
					skip(parser);
				}
			}
		}
		return cont;

	}

	/**
	 * Turns each item child of root into a Nodo, using its type, idx and icon attributes and its
	 * text as the title. Items without an idx attribute are read but not added, so the list can be
	 * shorter than the number of items, or empty.
	 */
	private ArrayList<Nodo> legginodo(XmlPullParser parser) throws XmlPullParserException,
			IOException
	{
		ArrayList<Nodo> arrnodi = new ArrayList<Nodo>();

		parser.require(XmlPullParser.START_TAG, namespaceDefault, "root");
		while(parser.next() != XmlPullParser.END_TAG)
		{
			if(parser.getName().equals("item"))
			{

				Nodo nod = new Nodo();
				nod.setTipo(parser.getAttributeValue(null, "type"));

				nod.setIdx(parser.getAttributeValue(null, "idx"));

				nod.setIcona(parser.getAttributeValue(null, "icon"));

				// For an empty item, next() returns the item's end tag and the title stays unset;
				// with text, nextTag moves onto that end tag.
				if(parser.next() == XmlPullParser.TEXT)
				{
					nod.setTitolo(parser.getText());
					parser.nextTag();
				}

				if(nod.getIdx() != null)
				{
					arrnodi.add(nod);
				}

			}

		}
		return arrnodi;

	}

	/**
	 * Parses language definitions from an XML string. The first child of the root must be a
	 * language element. Each item inside it becomes a Language with its own Etichette, and each
	 * later pulsante element sets one label on the Etichette of the most recent item. All
	 * exceptions are caught, and every path returns the languages collected so far.
	 */
	public ArrayList<Language> getLanguage(String xml)
	{
		ArrayList<Language> languageList = new ArrayList<Language>();
		XmlPullParser parser;
		Language language;
		try
		{
			parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			// Reads from a StringReader, so the xml argument must be non-null; a null string makes
			// the StringReader constructor throw before the try block can build anything.
			parser.setInput(new StringReader(xml));
			parser.nextTag();

			// Moves from the root start tag to the next event, which the require below expects to
			// be the language start tag; whitespace between the two makes require throw, and the
			// caught exception gives an empty list.
			int event = parser.next();
			parser.require(XmlPullParser.START_TAG, namespaceDefault, "language");
			// Labels from pulsante elements that come before the first item go into this object,
			// which no Language in the list holds.
			Etichette etichette = new Etichette();
			// event changes only after a successfully read item. The loop ends when event holds an
			// END_TAG and the current tag is not named language, when it reaches the return on a
			// tag named root, or when an exception is thrown.
			while(event != XmlPullParser.END_TAG || (parser.getName() != null && parser.getName().equals("language")))
			{
				String nametag = parser.getName();

				if(nametag != null && nametag.equals("item"))
				{
					// Button labels that follow belong to the last language item read
					Etichette etic = etichette;
					try
					{
						language = new Language();
						etic = new Etichette();
						// A missing or non-numeric id_lingua, is_abilitata, is_attiva or
						// is_predefinita throws a NumberFormatException. The catch below then
						// skips ahead, and this item is not added to the list.
						language.setId_lingua(Integer.parseInt(parser.getAttributeValue(null,
								"id_lingua")));
						language.setCodice_lingua(parser.getAttributeValue(null, "codice_lingua"));
						language.setEtichetta(parser.getAttributeValue(null, "etichetta"));

						language.setIs_abilitata(Integer.parseInt(parser.getAttributeValue(null,
								"is_abilitata")));

						language.setIs_attiva(Integer.parseInt(parser.getAttributeValue(null,
								"is_attiva")));

						language.setIs_predefinita(Integer.parseInt(parser.getAttributeValue(null,
								"is_predefinita")));
						// Text inside the item is kept as the language's CDATA, and nextTag moves
						// to the item's end tag.
						if(parser.next() == XmlPullParser.TEXT)
						{
							language.setCdata(parser.getText());
							parser.nextTag();
						}
                        language.setEtichette(etic);
                        languageList.add(language);
                        event = parser.next();

                    } catch (Exception e) {

                        // Moves on to the next tag so that the loop does not stop on the item that
                        // failed.
                        parser.nextTag();
                    }
                    etichette = etic;
                } else if (nametag.equals("pulsante")) {
                    try {
                        if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_INFO")) {
							etichette.setLbl_info(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_CONDIVIDI")) {
							etichette.setLbl_condividi(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_VIPCARD")) {
							etichette.setLbl_vipcard(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_QRCODE")) {
							etichette.setLbl_qrcode(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_NOTIFICHE")) {
							etichette.setLbl_notifiche(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_INDIETRO")) {
							etichette.setLbl_indietro(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_CENTRO_NOT")) {
							etichette.setLbl_centro_notifiche(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_MAIL")) {
							// LBL_MAIL fills the username label, not a mail label.
							etichette.setLbl_username(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_PASSWORD")) {
							etichette.setLbl_password(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_LOGIN")) {
							etichette.setLbl_login(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_REG")) {
							etichette.setLbl_reg(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_TUONOME")) {
							etichette.setLbl_tuo_nome(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_TUOCOGNOME")) {
							etichette.setLbl_tuo_cognome(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_TUAMAIL")) {
							etichette.setLbl_tua_mail(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_CONFMAIL")) {
							etichette.setLbl_conferma_mail(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_SELPASS")) {
							etichette.setLbl_sel_password(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_SCATTAFOTO")) {
							etichette.setLbl_scatta_foto(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_VAI")) {
							etichette.setLbl_vai(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_SALVA")) {
							etichette.setLbl_salva(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_CAMPIOBBLIG")) {
							etichette.setLbl_campi_obbligatori(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_MAILNONCOIN")) {
							etichette.setLbl_mail_non_coincidenti(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_PUNTIFEDELTA")) {
							etichette.setLbl_punti_fedelta(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_CODICEBARRE")) {
							etichette.setLbl_codice_barre(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_IMPOSTAZIONI")) {
							etichette.setLbl_impostazioni(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_COGNOME")) {
							etichette.setLbl_cognome(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_NOME")) {
							etichette.setLbl_nome(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_AVANTI")) {
							etichette.setLbl_avanti(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_AUDIO")) {
							etichette.setLbl_audio(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_VIDEO")) {
							etichette.setLbl_video(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_MAPPA")) {
							etichette.setLbl_mappa(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_IMMAGINI")) {
							etichette.setLbl_immagini(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_TITOLO")) {
							etichette.setLbl_titolo(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_RECUPERA_PASS")) {
							etichette.setLbl_recupera_password(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_ERROR_UTENTE_INESISTENTE")) {
							etichette.setLbl_utente_inesistente(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_AUTORIZZA_TRATTA_DATI")) {
							etichette.setLbl_autorizza_tratta_dati(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_SELEZIONA_FOTO")) {
							etichette.setLbl_seleziona_foto(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_GALLERIA_IMG")) {
							etichette.setLbl_galleria_img(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_MAPPA_STRADALE")) {
							etichette.setLbl_stradale(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_MAPPA_IBRIDA")) {
							etichette.setLbl_ibrida(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_MAPPA_SATELLITE")) {
							etichette.setLbl_satellite(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_ERROR_CHECK_PASSWORD")) {
							etichette.setLbl_check_password(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_ERROR_ENABLE_LOC")) {
							etichette.setLbl_enable_loc(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_ERROR_NO_CONNECT")) {
							etichette.setLbl_no_connect(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_HOME")) {
							etichette.setLbl_home(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_LINGUA")) {
							etichette.setLbl_lingua(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_CARICAMENTO")) {
							// LBL_CARICAMENTO fills the loading label.
							etichette.setLbl_loading(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_MODIFICA_OK")) {
							etichette.setLbl_modifica_ok(parser.getAttributeValue(null, "etichetta_pulsante"));

						} else if (parser.getAttributeValue(null, "nome_pulsante") != null && parser.getAttributeValue(null, "nome_pulsante").equals("LBL_MSG_RECUPERA_PASSWORD")) {
							etichette.setLbl_msg_recupera_password(parser.getAttributeValue(null, "etichetta_pulsante"));

						}

                        // Moves past the pulsante element to its end tag before the loop looks at
                        // the tag name again.
                        parser.nextTag();

                    } catch (Exception ec) {
                        // After a failure inside a pulsante, advances one event so that the loop
                        // makes progress.
                        parser.next();
                        ec.getMessage();
                    }
                } else if (nametag.equals("root")) {
                    // Meeting a tag named root ends parsing at once with the list built so far.
                    return languageList;
                } else
                    parser.nextTag();
            }
		}
		catch(XmlPullParserException ex)
		{
			// Parser, I/O and other errors are all dropped here, so a broken document gives a
			// short or empty list rather than an exception.
			ex.getMessage();
		}
		catch(IOException ex)
		{
			ex.getMessage();
		}
		catch(Exception ex)
		{
			ex.getMessage();
		}

		return languageList;

	}


    /**
     * Builds a DynamicConfiguration from an XML string in two passes. The overload first reads the
     * update fields from the version element, using a parser of its own. This parser then walks
     * every event and, for each item with a name attribute, copies the item's text into the field
     * of the same name. An item with an unknown name is left for the next loop step, and other
     * events are jumped over with nextTag. Errors are dropped and dc is returned with whatever was
     * set.
     */
    public DynamicConfiguration getConfigurationParameters(String xml) {
        DynamicConfiguration dc = new DynamicConfiguration();
        XmlPullParser parser;
        try {
            parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(new StringReader(xml));
            // Fills the update callback, message and force flag first; the pass below does not
            // touch these fields.
            getConfigurationParameters(dc, xml);
            while (parser != null && parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getName().equals("item") && parser.getAttributeValue(null, "name") != null) {
                    String parameter = parser.getAttributeValue(null, "name");
                    if (parameter != null && parameter.equals("ACTIVE_CARD")) {

                        // Items without text set nothing; with text, nextTag moves onto the item's
                        // end tag so that the next iteration starts after it.
                        if (parser.next() == XmlPullParser.TEXT) {
                            dc.setACTIVE_CARD(parser.getText());
                            parser.nextTag();
                        }

                    } else if (parameter != null && parameter.equals("VIEW_TESTO_TESSERA")) {
                        if (parser.next() == XmlPullParser.TEXT) {
                            dc.setVIEW_TESTO_TESSERA(parser.getText());
                            parser.nextTag();
                        }

                    } else if (parameter != null && parameter.equals("VIEW_TESTO_NOTIFICA")) {
                        if (parser.next() == XmlPullParser.TEXT) {
                            dc.setVIEW_TESTO_NOTIFICA(parser.getText());
                            parser.nextTag();
                        }

                    } else if (parameter != null && parameter.equals("PAY_CARD")) {
                        if (parser.next() == XmlPullParser.TEXT) {
                            dc.setPAY_CARD(parser.getText());
                            parser.nextTag();
                        }

                    } else if (parameter != null && parameter.equals("RICHIESTA_TESSERA_VIP")) {
                        if (parser.next() == XmlPullParser.TEXT) {
                            dc.setRICHIESTA_TESSERA_VIP(parser.getText());
                            parser.nextTag();
                        }

                    }
                    else if (parameter != null && parameter.equals("PAY_CARD_VALUE")) {
                        if (parser.next() == XmlPullParser.TEXT) {
                            dc.setPAY_CARD_VALUE(parser.getText());
                            parser.nextTag();
                        }

                    }

                    else if (parameter != null && parameter.equals("POINTS_VIP_CARD_REGISTRATION")) {
                        if (parser.next() == XmlPullParser.TEXT) {
                            dc.setPOINTS_VIP_CARD_REGISTRATION(parser.getText());
                            parser.nextTag();
                        }

                    } else if (parameter != null && parameter.equals("POINTS_REGISTRATION")) {
                        if (parser.next() == XmlPullParser.TEXT) {
                            dc.setPOINTS_REGISTRATION(parser.getText());
                            parser.nextTag();
                        }

                    } else if (parameter != null && parameter.equals("NOTIFY_REGISTRATION")) {
                        if (parser.next() == XmlPullParser.TEXT) {
                            dc.setNOTIFY_REGISTRATION(parser.getText());
                            parser.nextTag();
                        }

                    } else if (parameter != null && parameter.equals("TEXT_NOTIFY_REGISTRATION")) {
                        if (parser.next() == XmlPullParser.TEXT) {
                            dc.setTEXT_NOTIFY_REGISTRATION(parser.getText());
                            parser.nextTag();
                        }

                    } else if (parameter != null && parameter.equals("ACTIVE_POINT_VIPCARD")) {
                        if (parser.next() == XmlPullParser.TEXT) {
                            dc.setACTIVE_POINT_VIPCARD(parser.getText());
                            parser.nextTag();
                        }
                    }

                } else {
                    // nextTag throws on non-whitespace text, which ends the scan through the catch
                    // blocks and keeps the fields already set.
                    parser.nextTag();
                }
            }
        }
        catch(XmlPullParserException ex)
		{
			ex.getMessage();
		}
		catch(IOException ex)
		{
			ex.getMessage();
		}
		catch(Exception ex)
		{
			ex.getMessage();
		}

		return dc;

	}


	/**
	 * Reads the update settings from the first item inside version and stores them in the given
	 * dc, which is also returned. The loop stops at the first END_TAG it meets; for an item
	 * without children that is the item's own end tag, so only one item is read. Any error leaves
	 * dc as it was.
	 */
	public DynamicConfiguration getConfigurationParameters(DynamicConfiguration dc,String xml)
	{
		XmlPullParser parser;
		try
		{
			parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(new StringReader(xml));
			// The first next() goes from the document start to the root start tag, and the second
			// goes to the next event. The require below needs that event to be the version start
			// tag, so nothing may come between the root and version, not even whitespace.
			parser.next();
			parser.next();
			parser.require(XmlPullParser.START_TAG, namespaceDefault, "version");

			while(parser.next() != XmlPullParser.END_TAG)
			{
				
				if(parser.getName().equals("item"))
				{
				
					// A missing callback, messaggio_app or force_update attribute stores null in
					// the matching field.
					dc.setUPDATE_CALLBACK(parser.getAttributeValue(null, "callback"));
					dc.setUPDATE_MESSAGE(parser.getAttributeValue(null, "messaggio_app"));
					dc.setFORCE_UPDATE(parser.getAttributeValue(null, "force_update"));
				

				}

			}
		}
		catch(XmlPullParserException ex)
		{
			ex.getMessage();
		}
		catch(IOException ex)
		{
			ex.getMessage();
		}
		catch(Exception ex)
		{
			ex.getMessage();
		}

		return dc;

	}

	/**
	 * Requires the parser to stand on a start tag and consumes through that element's matching end
	 * tag by counting depth. For a, containing b, containing nothing: a sets depth 1, the start of
	 * b makes 2, the end of b makes 1, and the end of a makes 0 and stops, with the parser left on
	 * a's end tag.
	 */
	private void skip(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		if(parser.getEventType() != XmlPullParser.START_TAG)
		{
			throw new IllegalStateException();
		}
		int depth = 1;
		while(depth != 0)
		{
			switch(parser.next())
			{
			case XmlPullParser.END_TAG:
				depth--;
				break;
			case XmlPullParser.START_TAG:
				depth++;
				break;
			}
		}
	}

	/**
	 * Downloads the configuration and parses it into an Interfaccia. A download failure reaches
	 * the caller as an IOException; a read failure during parsing gives null from parse.
	 */
	private Interfaccia loadXmlFromNetwork(String urlString) throws XmlPullParserException, IOException
	{
		InputStream stream = null;
		Interfaccia intf = null;

		try
		{
			stream = downloadUrl(urlString);
			intf = parse(stream);

		}
		finally
		{
			// Makes sure that the InputStream is closed after the app is
			// finished using it.
			if(stream != null)
			{
				// The stream is closed here even though parse has already closed it in its own
				// finally block.
				stream.close();
			}
		}

		return intf;
	}

	/**
	 * Opens a GET request and returns the response body stream, which the caller must close.
	 * connect() throws on network failure or timeout. With HttpURLConnection, an error status
	 * makes getInputStream throw an IOException.
	 */
	private InputStream downloadUrl(String urlString) throws IOException
	{
		URL url = new URL(urlString);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// Start the query
		conn.setReadTimeout(10000 /* milliseconds */);
		// The connection fails if it cannot be opened within 15 seconds.
		conn.setConnectTimeout(15000 /* milliseconds */);
		conn.setRequestMethod("GET");
		conn.setDoInput(true);
		conn.connect();

		return conn.getInputStream();
	}

	/**
	 * Stores the steps parsed from xml on the given booking and returns the same object. When the
	 * XML has no step elements, the nodes are set to null.
	 */
	public Prenotazione getPrenotazione(String xml, Prenotazione prenotazione) throws XmlPullParserException,
			IOException
	{
		prenotazione.setNodi(getStep(xml));

		return prenotazione;
	}


	/**
	 * Builds the booking steps from an XML string in one pass over all events. A step element
	 * starts a new StepFormato and a new value list; the step is added to the result at once. A
	 * value element that comes after some step becomes a Formato in the current list, and each
	 * value end tag hands that list to the current step. Returns null when no step was found.
	 */
	public static ArrayList<StepFormato> getStep(String response) throws XmlPullParserException,
			IOException
	{

		ArrayList<StepFormato> list = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		parser.setInput(new StringReader(response));
		int eventType = parser.getEventType();
		StepFormato stepFormato = null;
		
		while(eventType != XmlPullParser.END_DOCUMENT)
		{
			switch(eventType)
			{
			case XmlPullParser.START_DOCUMENT:
				// START_DOCUMENT is the first event of a fresh parser, so the list exists before
				// any step is added.
				list = new ArrayList<StepFormato>();
				break;

			case XmlPullParser.START_TAG:

				String name = parser.getName();
				// Tag names are matched case-sensitively here, while end tags below are matched
				// with equalsIgnoreCase.
				if(name.equals("step"))
				{
					element = new ArrayList<Formato>();
					stepFormato = new StepFormato();
					stepFormato.setFormato(parser.getAttributeValue(null, "formato"));
					stepFormato.setTipo(parser.getAttributeValue(null, "tipo"));
					stepFormato.setTitolo(parser.getAttributeValue(null, "titolo"));
					
					list.add(stepFormato);
				}
				else if(stepFormato != null)
				{
					if(name.equals("value"))
					{
						Formato currFormato = new Formato();
						currFormato.setFormato(parser.getAttributeValue(null, "formato"));
						currFormato.setLabel(parser.getAttributeValue(null, "label"));
						// The attribute is read as obligatorio, with a single b; an attribute
						// spelled any other way gives null.
						currFormato.setObbligatorio(parser.getAttributeValue(null, "obligatorio"));
						element.add(currFormato);

					}
				}
				break;
			case XmlPullParser.END_TAG:
				if(parser.getName().equalsIgnoreCase("value"))
				{
					if(stepFormato != null)
					{
						if(!stepFormato.getTitolo().equals(""))
						{
						
						}

						// Each value end tag gives the step the same list object, so later values
						// still show up in it. A step with no value elements never receives a
						// list.
						stepFormato.setNodi(element);
					}
				}
				break;
			}
			eventType = parser.next();
		}

		// An empty result becomes null, so callers cannot tell "no steps" from "nothing parsed" by
		// the return value.
		if(list == null || list.size() <= 0)
		{
			list = null;
		}

		return list;

	}
	
	/**
	 * Collects every value element in the XML into one flat list, no matter which step holds it,
	 * and reads the same three attributes as getStep. Returns null when there are none.
	 */
	private static ArrayList<Formato> getFormatoPrenotazione(String xml) throws XmlPullParserException,
	IOException
	{

		ArrayList<Formato> list = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		parser.setInput(new StringReader(xml));
		int eventType = parser.getEventType();
		Formato stepFormato = null;

		while(eventType != XmlPullParser.END_DOCUMENT)
		{
			switch(eventType)
			{
			case XmlPullParser.START_DOCUMENT:
				list = new ArrayList<Formato>();
				break;

			case XmlPullParser.START_TAG:

				String name = parser.getName();
				if(name.equals("value"))
				{
					Formato currFormato = new Formato();
					currFormato.setFormato(parser.getAttributeValue(null, "formato"));
					currFormato.setLabel(parser.getAttributeValue(null, "label"));
					currFormato.setObbligatorio(parser.getAttributeValue(null, "obligatorio"));
					list.add(currFormato);
					stepFormato = currFormato;
				}
				break;

			case XmlPullParser.END_TAG:
				// The step end-tag check only looks at the last value read and changes nothing.
				if(parser.getName().equalsIgnoreCase("step"))
				{
					if(stepFormato != null)
					{
						if(!stepFormato.getLabel().equals(""))
						{
						}
					}
				}
				break;
			}
			eventType = parser.next();
		}

		if(list == null || list.size() <= 0)
		{
			list = null;
		}

		return list;

	}
	

	/**
	 * Fills a Cliente from an XML string. Each start tag named testofacebook, urlstoreandroid,
	 * ragionesociale, testoinfo or landing has the text that follows it copied into the matching
	 * field. Missing tags leave their fields unset. A parse error stops the scan and returns the
	 * fields found up to that point.
	 */
	public Cliente getCliente(String xml)
	{
		Cliente cliente = new Cliente();
		XmlPullParser parser;
		try
		{
			parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(new StringReader(xml));

			int evt = parser.getEventType();
			while(evt != XmlPullParser.END_DOCUMENT)
			{
				String nametag = parser.getName();
				// The END_TAG check keeps a closing tag with one of these names from being read as
				// a new field.
				if(nametag != null && nametag.equals("testofacebook") && evt != XmlPullParser.END_TAG)
				{
					if(parser.next() == XmlPullParser.TEXT)
					{
						cliente.setTestoFb(parser.getText());
					}
					// After the text, this moves onto the element's end tag, which the next
					// iteration passes through the else branch. For an empty element, the next()
					// above already returned the end tag, and this call steps past it.
					evt = parser.next();
				}
				else if(nametag != null && nametag.equals("urlstoreandroid") && evt != XmlPullParser.END_TAG)
				{
					if(parser.next() == XmlPullParser.TEXT)
					{
						cliente.setUrlStoreAndroid(parser.getText());
					}
					evt = parser.next();
				}
				else if(nametag != null && nametag.equals("ragionesociale") && evt != XmlPullParser.END_TAG)
				{
					if(parser.next() == XmlPullParser.TEXT)
					{
						cliente.setRagioneSociale(parser.getText());
					}
					evt = parser.next();
				}
				else if(nametag != null && nametag.equals("testoinfo") && evt != XmlPullParser.END_TAG)
				{
					if(parser.next() == XmlPullParser.TEXT)
					{
						cliente.setTestoInfo(parser.getText());
					}
					evt = parser.next();
				}
				else if(nametag != null && nametag.equals("landing") && evt != XmlPullParser.END_TAG)
				{
					if(parser.next() == XmlPullParser.TEXT)
					{
						cliente.setLanding(parser.getText());
					}
					evt = parser.next();
				}
				else
				{
					evt = parser.next();
				}
			}
		}
		catch(XmlPullParserException ex)
		{
			ex.getMessage();
		}
		catch(IOException ex)
		{
			ex.getMessage();
		}

		return cliente;
	}
	
	
	/**
	 * Returns the punti_saldo attribute of the punti element, or "0" when there is no such element
	 * or the XML fails to parse before one is found. A punti element without that attribute gives
	 * null. When several punti elements appear, the last one wins.
	 */
	public String getPunti(String xml)
	{
		String punti = "0";
		XmlPullParser parser;
		try
		{
			parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(new StringReader(xml));

			int evt = parser.getEventType();
			while(evt != XmlPullParser.END_DOCUMENT)
			{
				String nametag = parser.getName();
				// The END_TAG check stops the closing punti tag from being read again; attributes
				// are only read on its start tag.
				if(nametag != null && nametag.equals("punti") && evt != XmlPullParser.END_TAG)
				{
					
						punti = parser.getAttributeValue(null, "punti_saldo");
				
					evt = parser.next();
				}
				else
				{
					evt = parser.next();
				}
			}
		}
		catch(XmlPullParserException ex)
		{
			ex.getMessage();
		}
		catch(IOException ex)
		{
			ex.getMessage();
		}

		return punti;
	}

}
