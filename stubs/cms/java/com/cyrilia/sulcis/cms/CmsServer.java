/*
 * Stand-in for the app's CMS server, which is not part of this code. It serves, on a free localhost
 * port, the URLs CommonUtilities builds from the system property "sulcis.server": content, languages,
 * colours and booking forms from the data file cms.xml (see Dati), users, tokens, sessions, points and
 * the read/delete state of notifications in memory. Tests and the README's start command run it in
 * the same JVM: CmsServer.start().
 */
package com.cyrilia.sulcis.cms;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.w3c.dom.Element;

public class CmsServer
{
	private static final String COOKIE = "CMSSESSION";
	private static final String ALFANUMERICI = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	private final Dati dati;
	private final HttpServer server;
	private final ExecutorService esecutore = Executors.newCachedThreadPool();
	private final String base;
	private final SecureRandom random = new SecureRandom();

	/** registered users by e-mail */
	private final Map<String, Utente> utenti = new LinkedHashMap<String, Utente>();
	/** tokens issued by GET_TOKEN, oldest first */
	private final List<String> token = new ArrayList<String>();
	/** session cookie -> e-mail */
	private final Map<String, String> sessioni = new HashMap<String, String>();
	/** device code -> e-mail of its last AUTHENTICATION / REGISTRATION */
	private final Map<String, String> utenteDelDevice = new HashMap<String, String>();
	/** "device:code" or "utente:email" -> id_push -> view date */
	private final Map<String, Map<String, String>> letture = new HashMap<String, Map<String, String>>();
	/** "device:code" or "utente:email" -> deleted id_push */
	private final Map<String, Set<String>> cancellate = new HashMap<String, Set<String>>();
	private final Map<String, Integer> conteggi = new HashMap<String, Integer>();
	private int tessere;

	private static class Utente
	{
		String nome, cognome, email, password, tessera;
		int punti;
	}

	private CmsServer() throws Exception
	{
		System.setProperty("java.awt.headless", "true");
		InputStream in = CmsServer.class.getResourceAsStream("/cms.xml");
		try
		{
			dati = new Dati(in);
		}
		finally
		{
			in.close();
		}
		for(Element u : dati.utenti)
		{
			Utente utente = registra(u.getAttribute("nome"), u.getAttribute("cognome"), u.getAttribute("email"),
					u.getAttribute("password"));
			utente.punti = Integer.parseInt(u.getAttribute("punti"));
			utente.tessera = u.getAttribute("card");
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::gestisci);
		server.setExecutor(esecutore);
		base = "http://localhost:" + server.getAddress().getPort() + "/";
	}

	/** loads /cms.xml, listens on a free localhost port and points "sulcis.server" at it */
	public static CmsServer start()
	{
		try
		{
			CmsServer cms = new CmsServer();
			cms.server.start();
			System.setProperty("sulcis.server", cms.base);
			return cms;
		}
		catch(Exception e)
		{
			throw new IllegalStateException("CMS stand-in not started", e);
		}
	}

	public void stop()
	{
		server.stop(0);
		esecutore.shutdownNow();
	}

	public String getBase()
	{
		return base;
	}

	public synchronized void setTipoVisualizzazione(String tipo)
	{
		dati.tipoVisualizzazione = tipo;
	}

	public synchronized void setVersioneMinima(String versione)
	{
		dati.versioneMinima = versione;
	}

	public synchronized void setConfig(String name, String value)
	{
		dati.config.put(name, value);
	}

	public synchronized void aggiungiUtente(String nome, String cognome, String email, String password)
	{
		if(!utenti.containsKey(chiave(email)))
		{
			registra(nome, cognome, email, password);
		}
	}

	public synchronized String getPassword(String email)
	{
		Utente u = utenti.get(chiave(email));
		return u == null ? null : u.password;
	}

	public synchronized String getNome(String email)
	{
		Utente u = utenti.get(chiave(email));
		return u == null ? null : u.nome;
	}

	public synchronized String getCognome(String email)
	{
		Utente u = utenti.get(chiave(email));
		return u == null ? null : u.cognome;
	}

	/** how many times a server task (e.g. "AUTHENTICATION") or an endpoint (e.g. "nodo") was requested */
	public synchronized int richieste(String task)
	{
		Integer n = conteggi.get(task);
		return n == null ? 0 : n;
	}

	// ---------------------------------------------------------------- HTTP

	private void gestisci(HttpExchange ex) throws IOException
	{
		try
		{
			Map<String, String> par = new HashMap<String, String>();
			leggiParametri(ex.getRequestURI().getRawQuery(), par);
			leggiParametri(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), par);
			String percorso = ex.getRequestURI().getPath().substring(1);
			Risposta r;
			synchronized(this)
			{
				String nome = percorso.equals("server") ? par.getOrDefault("task", "") : percorso;
				conteggi.merge(nome, 1, Integer::sum);
				r = rispondi(percorso, par, sessione(ex), ex);
			}
			ex.getResponseHeaders().set("Content-Type", r.tipo);
			ex.sendResponseHeaders(r.codice, r.corpo.length);
			ex.getResponseBody().write(r.corpo);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		}
		finally
		{
			ex.close();
		}
	}

	private static class Risposta
	{
		final int codice;
		final String tipo;
		final byte[] corpo;

		Risposta(int codice, String tipo, byte[] corpo)
		{
			this.codice = codice;
			this.tipo = tipo;
			this.corpo = corpo;
		}

		static Risposta xml(String xml)
		{
			return new Risposta(200, "text/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
		}

		static Risposta testo(String testo)
		{
			return new Risposta(200, "text/plain; charset=UTF-8", testo.getBytes(StandardCharsets.UTF_8));
		}
	}

	private Risposta rispondi(String percorso, Map<String, String> par, Utente utente, HttpExchange ex) throws IOException
	{
		switch(percorso)
		{
		case "config":
			return Risposta.xml(dati.config(base));
		case "versione":
			return Risposta.xml(dati.versione(par.get("version")));
		case "lingue":
			return Risposta.xml(dati.lingue());
		case "nodo":
			return Risposta.xml(dati.nodo(base, par.get("idx"), par.get("lingua")));
		case "cliente":
			// the app reads this reply as ISO-8859-1
			return new Risposta(200, "text/xml; charset=ISO-8859-1", dati.cliente(base).getBytes(StandardCharsets.ISO_8859_1));
		case "prenotazione":
			return Risposta.xml(dati.prenotazione(par.get("id")));
		case "punti":
			return utente == null ? negato() : Risposta.xml("<punti punti_saldo=\"" + utente.punti + "\"/>");
		case "barcode":
			return utente == null ? negato() : new Risposta(200, "image/png", png(codice(utente.tessera)));
		case "img":
			return immagine(par.get("nome"));
		case "server":
			return Risposta.testo(task(par, utente, ex));
		default:
			return new Risposta(404, "text/plain", new byte[0]);
		}
	}

	private static Risposta negato()
	{
		return new Risposta(403, "text/plain; charset=UTF-8", "ACCESSDENIED_Utente non autenticato".getBytes(StandardCharsets.UTF_8));
	}

	/** form and query parameters: for a repeated name the last value wins, as in the app's reused lists */
	private static void leggiParametri(String testo, Map<String, String> par)
	{
		if(testo == null || testo.isEmpty())
		{
			return;
		}
		for(String coppia : testo.split("&"))
		{
			int uguale = coppia.indexOf('=');
			String nome = URLDecoder.decode(uguale < 0 ? coppia : coppia.substring(0, uguale), StandardCharsets.UTF_8);
			par.put(nome.trim(), uguale < 0 ? "" : URLDecoder.decode(coppia.substring(uguale + 1), StandardCharsets.UTF_8));
		}
	}

	private Utente sessione(HttpExchange ex)
	{
		String id = cookie(ex);
		return id == null || !sessioni.containsKey(id) ? null : utenti.get(sessioni.get(id));
	}

	private static String cookie(HttpExchange ex)
	{
		for(String riga : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<String>()))
		{
			for(String c : riga.split(";"))
			{
				if(c.trim().startsWith(COOKIE + "="))
				{
					return c.trim().substring(COOKIE.length() + 1);
				}
			}
		}
		return null;
	}

	private void apriSessione(HttpExchange ex, Utente u)
	{
		String id = casuale(24);
		sessioni.put(id, chiave(u.email));
		ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + id + "; Path=/");
	}

	// ---------------------------------------------------------------- tasks

	private String task(Map<String, String> par, Utente sessione, HttpExchange ex)
	{
		String task = par.getOrDefault("task", "");
		String device = par.getOrDefault("devtoken", par.getOrDefault("cod_device", par.get("dev_token")));
		Utente u = utenti.get(chiave(par.get("email")));
		switch(task)
		{
		case "GET_TOKEN":
			String t = casuale(16);
			token.add(t);
			return t;
		case "NO_REGISTRATION":
			return "NO_REGISTRATION_SUCCESS";
		case "AUTHENTICATION":
			if(u == null || !verifica(par.get("code"), u.password))
			{
				sessioni.remove(cookie(ex));
				return "AUTHENTICATIONDENIED_Utente inesistente o password errata";
			}
			utenteDelDevice.put(par.get("cod_device"), chiave(u.email));
			apriSessione(ex, u);
			return "AUTHENTICATIONSUCCESS_" + u.cognome + "_" + u.nome;
		case "REGISTRATION":
			String password = decifra(par.get("password"));
			if(u != null)
			{
				return "REGISTRATIONDENIED_Esiste già un utente con questa email";
			}
			if(vuoto(par.get("email")) || vuoto(par.get("nome")) || vuoto(par.get("cognome")) || password == null)
			{
				return "REGISTRATIONDENIED_Dati di registrazione non validi";
			}
			u = registra(par.get("nome"), par.get("cognome"), par.get("email"), password);
			utenteDelDevice.put(par.get("cod_device"), chiave(u.email));
			apriSessione(ex, u);
			return "REGISTRATIONSUCCESS";
		case "CHANGE_PASSWORD":
			if(u == null)
			{
				return "CHANGEPASSWORDDENIED_Utente inesistente";
			}
			// the real CMS mails the new password to the user
			u.password = casuale(8);
			return "CHANGEPASSWORDSUCCESS";
		case "CHANGE_SETTINGS_PROFILE":
			Utente delDevice = utenti.get(utenteDelDevice.get(par.get("cod_device")));
			if(delDevice == null || vuoto(par.get("nome")) || vuoto(par.get("cognome")))
			{
				return "CHANGEPROFILEDENIED_Utente non trovato";
			}
			delDevice.nome = par.get("nome");
			delDevice.cognome = par.get("cognome");
			return "CHANGEPROFILESUCCESS";
		case "GET_NOTIFICHE":
			boolean autenticato = u != null && verifica(par.get("code"), u.password);
			return notifiche(autenticato ? u : null, device);
		case "UPDATEVIEW_NOTIFICHE":
		case "DEL_NOTIFICHE":
			String proprietario = par.containsKey("devtoken") ? "device:" + par.get("devtoken")
					: sessione != null ? "utente:" + chiave(sessione.email) : null;
			if(proprietario != null && task.equals("DEL_NOTIFICHE"))
			{
				cancellate.computeIfAbsent(proprietario, k -> new HashSet<String>()).add(par.get("id_push"));
			}
			else if(proprietario != null)
			{
				letture.computeIfAbsent(proprietario, k -> new HashMap<String, String>())
						.putIfAbsent(par.get("id_push"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			}
			return "SUCCESS";
		default:
			return "TASKDENIED_Task sconosciuto";
		}
	}

	/** a user's notifications are the ones for every device plus the ones for that user */
	private String notifiche(Utente utente, String device)
	{
		String proprietario = utente != null ? "utente:" + chiave(utente.email) : "device:" + device;
		Map<String, String> lette = letture.getOrDefault(proprietario, new HashMap<String, String>());
		Set<String> tolte = cancellate.getOrDefault(proprietario, new HashSet<String>());
		StringBuilder sb = new StringBuilder("<root>");
		for(Element n : dati.notifiche)
		{
			String per = n.getAttribute("per");
			String id = n.getAttribute("id");
			if((per.equals("device") || (utente != null && per.equalsIgnoreCase(utente.email))) && !tolte.contains(id))
			{
				sb.append("<item");
				Dati.attributo(sb, "id_push", id);
				Dati.attributo(sb, "title", n.getAttribute("title"));
				Dati.attributo(sb, "date_create", n.getAttribute("date_create"));
				Dati.attributo(sb, "send_date", n.getAttribute("send_date"));
				Dati.attributo(sb, "view_date", lette.getOrDefault(id, "0"));
				sb.append(">").append(Dati.esc(n.getTextContent().trim())).append("</item>");
			}
		}
		return sb.append("</root>").toString();
	}

	private Utente registra(String nome, String cognome, String email, String password)
	{
		Utente u = new Utente();
		u.nome = nome;
		u.cognome = cognome;
		u.email = email;
		u.password = password;
		u.punti = Integer.parseInt(dati.config.getOrDefault("POINTS_REGISTRATION", "0").trim());
		u.tessera = String.format("SUL%08d", ++tessere);
		utenti.put(chiave(email), u);
		return u;
	}

	private static String chiave(String email)
	{
		return email == null ? "" : email.trim().toLowerCase();
	}

	private static boolean vuoto(String s)
	{
		return s == null || s.trim().isEmpty();
	}

	private String casuale(int lunghezza)
	{
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < lunghezza; i++)
		{
			sb.append(ALFANUMERICI.charAt(random.nextInt(ALFANUMERICI.length())));
		}
		return sb.toString();
	}

	// ---------------------------------------------------------------- password encryption (the app's MCrypt)

	/** true when the hex code is the password encrypted with one of the issued tokens */
	private boolean verifica(String hex, String password)
	{
		for(int i = token.size() - 1; i >= 0; i--)
		{
			if(password != null && password.equals(decifra(hex, token.get(i))))
			{
				return true;
			}
		}
		return false;
	}

	/** the hex code decrypted with the newest issued token that gives a text */
	private String decifra(String hex)
	{
		for(int i = token.size() - 1; i >= 0; i--)
		{
			String testo = decifra(hex, token.get(i));
			if(testo != null)
			{
				return testo;
			}
		}
		return null;
	}

	private static String decifra(String hex, String chiave)
	{
		try
		{
			byte[] dati = new byte[hex.length() / 2];
			for(int i = 0; i < dati.length; i++)
			{
				dati[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(chiave.getBytes(StandardCharsets.UTF_8), "AES"));
			return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(cipher.doFinal(dati))).toString();
		}
		catch(Exception e)
		{
			return null;
		}
	}

	// ---------------------------------------------------------------- images

	private static BufferedImage codice(String tessera) throws IOException
	{
		try
		{
			BitMatrix m = new MultiFormatWriter().encode(tessera, BarcodeFormat.QR_CODE, 300, 300);
			BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
			for(int x = 0; x < m.getWidth(); x++)
			{
				for(int y = 0; y < m.getHeight(); y++)
				{
					img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
				}
			}
			return img;
		}
		catch(Exception e)
		{
			throw new IOException(e);
		}
	}

	/** an image of the data: the file img/<nome> beside cms.xml (a plain shape, no art), or 404 */
	private static Risposta immagine(String nome) throws IOException
	{
		InputStream in = nome == null || nome.contains("/") ? null : CmsServer.class.getResourceAsStream("/img/" + nome);
		if(in == null)
		{
			return new Risposta(404, "text/plain", new byte[0]);
		}
		try
		{
			return new Risposta(200, "image/png", in.readAllBytes());
		}
		finally
		{
			in.close();
		}
	}

	private static byte[] png(BufferedImage img) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
