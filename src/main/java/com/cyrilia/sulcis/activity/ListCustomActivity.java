/*
 * Shows a list of labels with icons, both taken from intent extras, and returns the tapped row to
 * the calling activity. onCreate builds an ImageAndTextAdapter from the two lists, and
 * onListItemClick sends the position back and closes the screen.
 */
package com.cyrilia.sulcis.activity;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cyrilia.customView.ImageAndTextAdapter;
import com.cyrilia.sulcis.R;

import java.util.ArrayList;

public class ListCustomActivity extends ListActivity 
{
	private ArrayList<String> options=null;
	private ArrayList<Integer> icons=null;
	
	
	
	   @Override
	   public void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
	      setContentView(R.layout.list_language);
	      Context ctx = getApplicationContext();
	      
	      Bundle parameters = this.getIntent().getExtras();
	      // Without extras both lists stay null and are passed to the adapter as null.
	      if(parameters != null){
	    	  options=parameters.getStringArrayList("options");
	    	  icons=parameters.getIntegerArrayList("icons");
	      }
	      
	      
	      ImageAndTextAdapter adapter = new ImageAndTextAdapter(ctx,R.layout.list_language_item,options,icons);
	      setListAdapter(adapter);
	   }
	
	  public ListCustomActivity() {}
	   
	  @Override
	  protected void onListItemClick(ListView l, View v, int position, long id) {
	    super.onListItemClick(l, v, position, id);
	    
	    Intent returnIntent = new Intent();
        returnIntent.putExtra("result","ok");
        // The caller reads the zero-based row index under "selected", along with "result" set to
        // "ok".
        returnIntent.putExtra("selected", position);
        setResult(RESULT_OK,returnIntent);
        finish();
	  }
}
