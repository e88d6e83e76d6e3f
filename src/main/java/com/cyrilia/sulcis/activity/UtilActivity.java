package com.cyrilia.sulcis.activity;

import android.app.Activity;

/**
 * Activity di base delle schermate dell'applicazione
 */
public class UtilActivity extends Activity {
}
