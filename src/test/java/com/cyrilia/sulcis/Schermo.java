package com.cyrilia.sulcis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

/** Test helper: runs the app's background tasks in step and reads what a screen shows. */
public final class Schermo {

	private Schermo() {
	}

	/** AsyncTasks run where they are started; their results are posted to the main looper. */
	public static void inSequenza() {
		differiti.clear();
		// doInBackground runs synchronously on the calling thread. onPostExecute only runs after
		// idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static final List<Runnable> differiti = new ArrayList<Runnable>();

	/** AsyncTasks wait until {@link #eseguiDifferiti()}: what a tap does meanwhile is what the UI thread does by itself. */
	public static void differiti() {
		ShadowPausedAsyncTask.overrideExecutor(differiti::add);
	}

	/** Runs the AsyncTasks waiting so far, each in a thread of its own as on a phone, then what they post to the main looper. */
	public static void eseguiDifferiti() {
		// Tasks run one at a time, in the order they were queued. Tasks queued by the idle() at
		// the end wait for the next call.
		while (!differiti.isEmpty()) {
			Thread t = new Thread(differiti.remove(0));
			t.start();
			try {
				t.join();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts a screen shows, one per line: labels, buttons, list rows, the text of web pages. */
	public static String testo(Activity activity) {
		// Runs posted results first, so the screen shows loaded data.
		idle();
		StringBuilder sb = new StringBuilder();
		leggi(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	public static String testo(View view) {
		StringBuilder sb = new StringBuilder();
		leggi(view, sb);
		return sb.toString();
	}

	private static void leggi(View v, StringBuilder sb) {
		// This skips GONE and INVISIBLE subtrees alike.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				sb.append(t).append('\n');
			}
		} else if (v instanceof WebView) {
			ShadowWebView.LoadData data = shadowOf((WebView) v).getLastLoadData();
			ShadowWebView.LoadDataWithBaseURL dataUrl = shadowOf((WebView) v).getLastLoadDataWithBaseURL();
			String html = data != null ? data.data : dataUrl != null ? dataUrl.data : null;
			if (html != null) {
				// loadData is read before loadDataWithBaseURL.
				sb.append(Html.fromHtml(html, 0).toString().trim()).append('\n');
			}
		} else if (v instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) v).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				// Rows are built from the adapter, so rows not laid out yet are still read.
				// Building them also starts their icon downloads.
				leggi(adapter.getView(i, null, (ViewGroup) v), sb);
			}
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				leggi(g.getChildAt(i), sb);
			}
		}
	}
}
