/*
 * Stand-in for the app's CMS server, which is not part of this code: the CMS database, read from the
 * data file cms.xml on the test classpath, and the XML replies built from it in the formats the app's
 * parsers (ConfigParser, ParserNotifiche) read. Replies are compact: no whitespace between tags.
 */
package com.cyrilia.sulcis.cms;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Dati
{
	private final Element radice;
	private final Map<String, Element> nodi = new HashMap<String, Element>();
	private final Map<String, Element> prenotazioni = new HashMap<String, Element>();
	final Map<String, String> config = new LinkedHashMap<String, String>();
	final List<Element> lingue;
	final List<Element> utenti;
	final List<Element> notifiche;
	final String linguaPredefinita;
	String tipoVisualizzazione;
	String versioneMinima;

	public Dati(InputStream in) throws Exception
	{
		// the JDK's own parser: the test classpath may carry other XML factories
		Document doc = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().parse(in);
		radice = doc.getDocumentElement();
		for(Element e : figli(radice, null))
		{
			if(e.getTagName().equals("categoria"))
			{
				indicizza(e);
			}
			else if(e.getTagName().equals("prenotazione"))
			{
				prenotazioni.put(e.getAttribute("id"), e);
			}
			else if(e.getTagName().equals("config"))
			{
				config.put(e.getAttribute("name"), e.getTextContent().trim());
			}
		}
		lingue = figli(radice, "lingua");
		utenti = figli(radice, "utente");
		notifiche = figli(radice, "notifica");
		String predefinita = lingue.get(0).getAttribute("id");
		for(Element l : lingue)
		{
			if(l.getAttribute("predefinita").equals("1"))
			{
				predefinita = l.getAttribute("id");
			}
		}
		linguaPredefinita = predefinita;
		tipoVisualizzazione = primo("interfaccia").getAttribute("tipo_visualizzazione");
		versioneMinima = primo("versione").getAttribute("minima");
	}

	private void indicizza(Element nodo)
	{
		nodi.put(nodo.getAttribute("idx"), nodo);
		for(Element e : figli(nodo, null))
		{
			if(e.getTagName().equals("categoria") || e.getTagName().equals("contenuto"))
			{
				indicizza(e);
			}
		}
	}

	// ---------------------------------------------------------------- replies

	/** URL_CONFIGURATION_PARSER: the interface attributes, image names as img URLs */
	String config(String base)
	{
		Element intf = primo("interfaccia");
		StringBuilder sb = new StringBuilder("<config");
		for(String nome : new String[] {"bgcolor", "tabbarcolor", "textcolor", "vipcardtext", "vipcardbg",
				"vipcardbar", "selcolor", "htmltextcolor"})
		{
			attributo(sb, nome, intf.getAttribute(nome));
		}
		for(String nome : new String[] {"imglogo", "vipcardlogo", "splash", "imgsfondo"})
		{
			attributo(sb, nome, immagine(base, intf.getAttribute(nome)));
		}
		attributo(sb, "tipo_visualizzazione", tipoVisualizzazione);
		return sb.append("/>").toString();
	}

	/** URL_VERIFICA_VERSIONE: update data and the config items */
	String versione(String versioneApp)
	{
		Element v = primo("versione");
		StringBuilder sb = new StringBuilder("<root><version><item");
		attributo(sb, "callback", v.getAttribute("callback"));
		attributo(sb, "messaggio_app", v.getAttribute("messaggio"));
		attributo(sb, "force_update", confronta(versioneApp, versioneMinima) < 0 ? "1" : "0");
		sb.append("/></version><config>");
		for(Map.Entry<String, String> item : config.entrySet())
		{
			sb.append("<item name=\"").append(esc(item.getKey())).append("\">").append(esc(item.getValue())).append("</item>");
		}
		return sb.append("</config></root>").toString();
	}

	/** URL_LINGUE: each language item followed by its labels */
	String lingue()
	{
		StringBuilder sb = new StringBuilder("<root><language>");
		for(Element l : lingue)
		{
			sb.append("<item");
			attributo(sb, "id_lingua", l.getAttribute("id"));
			attributo(sb, "codice_lingua", l.getAttribute("codice"));
			attributo(sb, "etichetta", l.getAttribute("etichetta"));
			attributo(sb, "is_abilitata", l.getAttribute("abilitata"));
			attributo(sb, "is_attiva", l.getAttribute("attiva"));
			attributo(sb, "is_predefinita", l.getAttribute("predefinita"));
			sb.append("/>");
			for(Element label : figli(l, "label"))
			{
				sb.append("<pulsante");
				attributo(sb, "nome_pulsante", label.getAttribute("nome"));
				attributo(sb, "etichetta_pulsante", label.getTextContent().trim());
				sb.append("/>");
			}
		}
		return sb.append("</language></root>").toString();
	}

	/** URL_EILACALLBACK: a category answers its children, a content its text and media */
	String nodo(String base, String idx, String lingua)
	{
		Element nodo = nodi.get(idx);
		if(lingua == null || !esisteLingua(lingua))
		{
			lingua = linguaPredefinita;
		}
		StringBuilder sb = new StringBuilder("<root>");
		if(nodo != null && nodo.getTagName().equals("categoria"))
		{
			for(Element figlio : figli(nodo, null))
			{
				if(nodi.get(figlio.getAttribute("idx")) == figlio)
				{
					sb.append("<item");
					attributo(sb, "type", figlio.getTagName().equals("categoria") ? "0" : "1");
					attributo(sb, "idx", figlio.getAttribute("idx"));
					attributo(sb, "icon", immagine(base, figlio.getAttribute("icon")));
					sb.append(">").append(esc(testo(figlio, "titolo", lingua))).append("</item>");
				}
			}
		}
		else if(nodo != null)
		{
			sb.append("<item type=\"3\"");
			attributo(sb, "title", testo(nodo, "titolo", lingua));
			attributo(sb, "menu_active", nodo.getAttribute("menu_active").equals("1") ? "1" : "0");
			sb.append(">").append(esc(testo(nodo, "testo", lingua))).append("</item>");
			for(Element media : figli(nodo, null))
			{
				String tag = media.getTagName();
				if(tag.equals("immagine"))
				{
					sb.append("<item type=\"2\"");
					attributo(sb, "link", immagine(base, media.getAttribute("nome")));
					sb.append("/>");
				}
				else if(tag.equals("video") || tag.equals("audio"))
				{
					sb.append(tag.equals("video") ? "<item type=\"4\"" : "<item type=\"6\"");
					attributo(sb, "link", media.getAttribute("link"));
					sb.append(">").append(esc(testo(media, "titolo", lingua))).append("</item>");
				}
				else if(tag.equals("punto"))
				{
					sb.append("<item type=\"5\"");
					attributo(sb, "title", testo(media, "titolo", lingua));
					attributo(sb, "latitude", media.getAttribute("latitude"));
					attributo(sb, "longitude", media.getAttribute("longitude"));
					sb.append("/>");
				}
				else if(tag.equals("prenota"))
				{
					sb.append("<item type=\"7\"");
					attributo(sb, "titolo", testo(media, "titolo", lingua));
					attributo(sb, "id_prenotazione", media.getAttribute("id"));
					attributo(sb, "descrizionebottone", testo(media, "bottone", lingua));
					sb.append("/>");
				}
			}
		}
		return sb.append("</root>").toString();
	}

	/** URL_INFO_CLIENTE */
	String cliente(String base)
	{
		Element c = primo("cliente");
		return "<cliente><testofacebook>" + esc(testo(c, "testofacebook", null)) + "</testofacebook><urlstoreandroid>"
				+ esc(c.getAttribute("urlstoreandroid")) + "</urlstoreandroid><ragionesociale>"
				+ esc(c.getAttribute("ragionesociale")) + "</ragionesociale><testoinfo>" + esc(testo(c, "testoinfo", null))
				+ "</testoinfo><landing>" + esc(immagine(base, c.getAttribute("landing"))) + "</landing></cliente>";
	}

	/** URL_PRENOTAZIONE: the booking form's steps, or an empty form for an unknown id */
	String prenotazione(String id)
	{
		StringBuilder sb = new StringBuilder("<prenotazione>");
		Element p = id == null ? null : prenotazioni.get(id);
		if(p != null)
		{
			for(Element step : figli(p, "step"))
			{
				sb.append("<step");
				attributo(sb, "tipo", step.getAttribute("tipo"));
				attributo(sb, "formato", step.getAttribute("formato"));
				attributo(sb, "titolo", step.getAttribute("titolo"));
				sb.append(">");
				for(Element value : figli(step, "value"))
				{
					sb.append("<value");
					attributo(sb, "formato", value.getAttribute("formato"));
					attributo(sb, "label", value.getAttribute("label"));
					attributo(sb, "obligatorio", value.getAttribute("obligatorio"));
					sb.append("/>");
				}
				sb.append("</step>");
			}
		}
		return sb.append("</prenotazione>").toString();
	}

	// ---------------------------------------------------------------- helpers

	boolean esisteLingua(String id)
	{
		for(Element l : lingue)
		{
			if(l.getAttribute("id").equals(id))
			{
				return true;
			}
		}
		return false;
	}

	/** the child <nome lingua="L"> text, else the untagged child's text, else the attribute nome */
	static String testo(Element e, String nome, String lingua)
	{
		String valore = null;
		for(Element figlio : figli(e, nome))
		{
			if(!figlio.hasAttribute("lingua") || figlio.getAttribute("lingua").equals(lingua))
			{
				valore = figlio.getTextContent().trim();
			}
		}
		return valore != null ? valore : e.getAttribute(nome);
	}

	/** an image name of the data as the stand-in's own img URL; empty stays empty */
	static String immagine(String base, String nome)
	{
		return nome == null || nome.isEmpty() ? "" : base + "img?nome=" + nome;
	}

	/** compares dotted version numbers ("1.0" < "1.2" < "1.10") */
	static int confronta(String a, String b)
	{
		String[] pa = a == null ? new String[0] : a.split("\\.");
		String[] pb = b == null ? new String[0] : b.split("\\.");
		for(int i = 0; i < Math.max(pa.length, pb.length); i++)
		{
			int d = Integer.compare(numero(i < pa.length ? pa[i] : "0"), numero(i < pb.length ? pb[i] : "0"));
			if(d != 0)
			{
				return d;
			}
		}
		return 0;
	}

	private static int numero(String s)
	{
		String cifre = s.replaceAll("[^0-9].*$", "");
		return cifre.isEmpty() ? 0 : Integer.parseInt(cifre);
	}

	Element primo(String tag)
	{
		return figli(radice, tag).get(0);
	}

	static List<Element> figli(Element padre, String tag)
	{
		List<Element> lista = new ArrayList<Element>();
		for(Node n = padre.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if(n instanceof Element && (tag == null || ((Element) n).getTagName().equals(tag)))
			{
				lista.add((Element) n);
			}
		}
		return lista;
	}

	static void attributo(StringBuilder sb, String nome, String valore)
	{
		sb.append(' ').append(nome).append("=\"").append(esc(valore)).append('"');
	}

	static String esc(String s)
	{
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
