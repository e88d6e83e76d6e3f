package com.cyrilia.customView;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Scorrimento orizzontale a pagine: al rilascio si ferma sulla pagina (larga quanto la vista) piu' vicina.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

	public CustomHorizontalScrollView(Context context) {
		super(context);
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean gestito = super.onTouchEvent(ev);
		int azione = ev.getAction();
		if((azione == MotionEvent.ACTION_UP || azione == MotionEvent.ACTION_CANCEL) && getWidth() > 0){
			int pagina = (getScrollX() + getWidth() / 2) / getWidth();
			smoothScrollTo(pagina * getWidth(), 0);
			return true;
		}
		return gestito;
	}
}
