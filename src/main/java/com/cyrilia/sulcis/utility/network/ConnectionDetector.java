package com.cyrilia.sulcis.utility.network;

import android.content.Context;

/**
 * Classe utilizzata allo scopo di supportare l'utente per la verifica della 
 * connessione utilizzata all'interno della classe Utility
 *
 */
public class ConnectionDetector {
 
    private Context _context;
 
    public ConnectionDetector(Context context){
        this._context = context;
    }
 
    public boolean isConnectingToInternet(){
    	//	Metodo che si avvale della classe Utility per il controllo della rete
    	return NetworkUtility.isNetworkConnected(_context);
    }
}
