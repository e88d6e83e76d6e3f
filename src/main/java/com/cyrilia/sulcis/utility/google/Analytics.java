package com.cyrilia.sulcis.utility.google;

import android.app.Activity;
import android.content.Context;

/**
 * Classe utilizzata allo scopo di tracciare l'utilizzo delle attività all'interno dell'applicazione
 * 
 */
@SuppressWarnings("unused")
public class Analytics {
    
    public static void start(Activity activity)
    {
    }

    public static void stop(Activity activity)
    {
    }

    public static void raiseEvent(Context context, String category,
            String action, String label, String msg)
    {
    }
}
