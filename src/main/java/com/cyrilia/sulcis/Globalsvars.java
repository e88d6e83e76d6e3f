package com.cyrilia.sulcis;

import android.graphics.Bitmap;

import com.cyrilia.sulcis.pojo.Contenuto;
import com.cyrilia.sulcis.pojo.Interfaccia;
import com.cyrilia.sulcis.pojo.Language;

import java.util.ArrayList;

/**
 * Variabili globali condivise dalle activity
 */
public class Globalsvars {

	private static Interfaccia interfaccia;
	private static Language language;
	private static Bitmap logo;
	private static Contenuto contenutoselezionato;
	//	cronologia degli idx visitati
	private static ArrayList<String> cronologia = new ArrayList<String>();

	public static Interfaccia getinterfaccia() {
		return interfaccia;
	}

	public static void setInterfaccia(Interfaccia interfaccia) {
		Globalsvars.interfaccia = interfaccia;
	}

	public static Language getLanguage() {
		return language;
	}

	public static void setLanguage(Language language) {
		Globalsvars.language = language;
	}

	public static Bitmap getLogo() {
		return logo;
	}

	public static void setLogo(Bitmap logo) {
		Globalsvars.logo = logo;
	}

	public static Contenuto getContenutoselezionato() {
		return contenutoselezionato;
	}

	public static void setContenutoselezionato(Contenuto contenutoselezionato) {
		Globalsvars.contenutoselezionato = contenutoselezionato;
	}

	/**
	 * 	Svuota la cronologia (ritorno alla home)
	 */
	public static synchronized void start() {
		cronologia.clear();
	}

	public static synchronized void addIdx(String idx) {
		cronologia.add(idx);
	}

	/**
	 * 	Toglie dalla cronologia l'ultimo idx visitato e lo restituisce
	 * @return idx, null se la cronologia e' vuota
	 */
	public static synchronized String getLastIdx() {
		if (cronologia.isEmpty()) {
			return null;
		}
		return cronologia.remove(cronologia.size() - 1);
	}
}
