package com.cyrilia.sulcis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Spinner;

import com.cyrilia.sulcis.cms.CmsServer;

import java.util.ArrayDeque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): starts the CMS stand-in, launches the manifest's launcher
 * activity under Robolectric, follows the activities the app itself opens until it settles,
 * and prints what each screen shows. -Dlingua=N chooses the N-th language in the chooser,
 * -Dtipo=2 asks the CMS for the icon grid.
 */
@RunWith(RobolectricTestRunner.class)
public class Avvio {

	@Test
	public void avvia() throws Exception {
		CmsServer cms = CmsServer.start();
		if (System.getProperty("tipo") != null) {
			cms.setTipoVisualizzazione(System.getProperty("tipo"));
		}
		Schermo.inSequenza();
		Application app = RuntimeEnvironment.getApplication();
		ArrayDeque<Activity> pila = new ArrayDeque<>();
		Intent prossimo = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The 20-step cap stops a loop between activities from running forever.
		for (int passi = 0; passi < 20 && prossimo != null; passi++) {
			// No component means an implicit intent, such as a link or the store, which only
			// another app would handle.
			if (prossimo.getComponent() == null) {
				System.out.println("== the app hands on to another app: " + prossimo);
				break;
			}
			Class<? extends Activity> classe = Class.forName(prossimo.getComponent().getClassName()).asSubclass(Activity.class);
			Activity corrente = Robolectric.buildActivity(classe, prossimo).setup().get();
			System.out.println("== " + classe.getSimpleName() + "\n" + Schermo.testo(corrente));
			// Setting the selection is what makes the chooser pick. The idle step then runs what
			// it posts.
			if (corrente instanceof com.cyrilia.sulcis.activity.LanguageActivity && System.getProperty("lingua") != null) {
				((Spinner) corrente.findViewById(R.id.language)).setSelection(Integer.parseInt(System.getProperty("lingua")));
				Schermo.idle();
			}
			Activity genitore = pila.peek();
			// A finished screen hands its result to the one below, which stays current. The next
			// started activity is then the one it opens in answer.
			if (corrente.isFinishing() && genitore != null) {
				shadowOf(genitore).receiveResult(prossimo, shadowOf(corrente).getResultCode(), shadowOf(corrente).getResultIntent());
				Schermo.idle();
				corrente = genitore;
			}
			pila.push(corrente);
			prossimo = shadowOf(app).getNextStartedActivity();
		}
		cms.stop();
	}
}
