/*
 * Builds the CMS server's endpoint URLs from one base address and provides shared helpers. They
 * read the user message out of a server reply, detect a missing reply, download a bitmap over
 * HttpURLConnection, crop it to a circle, save the user photo as JPEG on external storage and
 * launch the system crop activity. The URL fields are instance fields, so callers create a
 * CommonUtilities to read them, as ServerUtilities.getLanguages does.
 */
package com.cyrilia.sulcis.utility;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;

import com.cyrilia.sulcis.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Indirizzi del server CMS e funzioni di utilita' comuni.
 * L'indirizzo base e' la proprieta' di sistema sulcis.server
 */
public class CommonUtilities {

	private final String base = System.getProperty("sulcis.server", "http://localhost:8080/");

	public String SERVER_URL_BASE = base + "server";
	public String URL_CONFIGURATION_PARSER = base + "config";
	public String URL_VERIFICA_VERSIONE = base + "versione?version=";
	public String URL_LINGUE = base + "lingue";
	public String URL_EILACALLBACK = base + "nodo?idx=";
	/**
	 * Has no base: it is only a query fragment, meant to follow another URL that already has a
	 * query.
	 */
	public String URL_LINGUA = "&lingua=";
	public String URL_INFO_CLIENTE = base + "cliente";
	public String URL_PRENOTAZIONE = base + "prenotazione?id=";
	public String URL_PUNTI = base + "punti";
	public String URL_BARCODE = base + "barcode";

	/**
	 * 	Messaggio per l'utente contenuto nella risposta del server (es. REGISTRATIONDENIED_messaggio)
	 */
	public static String getMessage(String risposta) {
		if (risposta == null) {
			return "";
		}
		// Splits at the first underscore only: "REGISTRATIONDENIED_messaggio" gives "messaggio",
		// "A_B_C" gives "B_C", and a reply with no underscore comes back whole.
		int i = risposta.indexOf('_');
		return i < 0 ? risposta : risposta.substring(i + 1);
	}

	/**
	 * 	true se il server non ha risposto (nessuna risposta, o no_connection da MyHttpClient)
	 */
	public static boolean senzaConnessione(String risposta) {
		return risposta == null || risposta.equals("no_connection");
	}

	/**
	 * Returns null when the URL cannot be opened or read, because the IOException is caught and
	 * printed. It also returns null when BitmapFactory cannot decode the stream.
	 */
	public static Bitmap loadBitmap(String src) {
		Bitmap bitmap = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(src).openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(input);
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static Bitmap loadBitmapFromUrl(String src) {
		return loadBitmap(src);
	}

	/**
	 * 	Ritaglio circolare dell'immagine
	 */
	public static Bitmap circle(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// The square side is the shorter edge. A 300x200 bitmap gives lato 200, x 50 and y 0, so
		// the centered 200x200 region is drawn.
		int lato = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(lato, lato, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The circle must be drawn first as the destination. SRC_IN then keeps the bitmap's pixels
		// only where the circle is opaque, so swapping these two draws would lose the mask.
		canvas.drawCircle(lato / 2f, lato / 2f, lato / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int x = (bitmap.getWidth() - lato) / 2;
		int y = (bitmap.getHeight() - lato) / 2;
		canvas.drawBitmap(bitmap, new Rect(x, y, x + lato, y + lato), new Rect(0, 0, lato, lato), paint);
		return output;
	}

	/**
	 * 	Salva la foto dell'utente in <memoria esterna>/<appName>/foto.jpg
	 */
	public static void saveImageFoto(Bitmap bitmap, Activity activity) {
		if (bitmap == null) {
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.appName));
		dir.mkdirs();
		try {
			// Always writes the same foto.jpg, replacing any earlier photo.
			FileOutputStream out = new FileOutputStream(new File(dir, "foto.jpg"));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 	Apre il ritaglio dell'immagine; il risultato torna con request code 3
	 */
	public static void cropCapturedImage(String path, Activity activity) {
		// The extras ask for a 1:1 crop scaled to 256x256. With "return-data" the result comes
		// back as data in the result Intent rather than as a file.
		Intent crop = new Intent("com.android.camera.action.CROP");
		crop.setDataAndType(Uri.fromFile(new File(path)), "image/*");
		crop.putExtra("crop", "true");
		crop.putExtra("aspectX", 1);
		crop.putExtra("aspectY", 1);
		crop.putExtra("outputX", 256);
		crop.putExtra("outputY", 256);
		crop.putExtra("return-data", true);
		activity.startActivityForResult(crop, 3);
	}
}
