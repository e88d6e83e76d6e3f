package com.cyrilia.sulcis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Color;

import com.cyrilia.sulcis.ProvaApp;
import com.cyrilia.sulcis.R;
import com.cyrilia.sulcis.Schermo;

import org.junit.Test;

/** Issue 2: first start, language choice, main list. */
public class AvvioTest extends ProvaApp {

	@Test
	public void primoAvvioSceglieLaLinguaEMostraLaHome() throws Exception {
		Activity main = primoAvvio(2);
		assertTrue(main instanceof MyMainActivity);
		assertEquals(2, pref.getInt("id_lingua", 0));
		String schermo = Schermo.testo(main);
		assertTrue(schermo, schermo.contains("Where to stay") && schermo.contains("Excursions"));
		assertEquals(Color.rgb(20, 60, 110), ((ColorDrawable) main.findViewById(R.id.mainview).getBackground()).getColor());

		Activity secondo = avvia();
		assertTrue(segui() instanceof MyMainActivity);
	}
}
