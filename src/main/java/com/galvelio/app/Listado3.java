/*
 * Searches places by the text the user types. Nothing loads until the search button is pressed.
 * Each press copies the text into Busqueda, creates and opens the database, and runs a new
 * getPlaceData. That task detaches the adapter, refills three static parallel lists from
 * getPlaceDataByBusqueda and attaches Listado3Adapter again. Tapping a result closes the database
 * and opens About with the place id, and back opens Menuprincipal and finishes this screen.
 */
package com.galvelio.app;

import android.app.Activity;
import android.content.Intent;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

public class Listado3 extends Activity {
	static DBHelper db;
	static ArrayList<Integer> ID = new ArrayList<Integer>();
	/**
	 * The lists are parallel by index and static; each search clears them before refilling.
	 */
	static ArrayList<String> Name = new ArrayList<String>();
	static ArrayList<String> Imagen = new ArrayList<String>();
	ArrayList<ArrayList<Object>> data;
	Listado3Adapter ha;
	
	String CategoryName, Imagenc, Busqueda;
	
	TextView txtText,editText1;

	ImageView imgThumb;
	ListView list;
	ImageButton imageButton1;
	Button btnBack;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listado3);
        
        CategoryName = "CategoryName";
        Imagenc = "c1";
        // The search text. This initial value stays until the first search replaces it.
        Busqueda = "a";
        
        imageButton1 = (ImageButton) this.findViewById(R.id.imageButton1);
        // Held as a TextView, but getText still returns what the user typed, since an EditText is
        // a TextView.
        editText1 = (TextView) this.findViewById(R.id.editText1);
       
        
        list = (ListView) this.findViewById(R.id.list);
        
        ha = new Listado3Adapter(this);
        // The helper is only built here; it is created and opened on each search press.
        db = new DBHelper(this);
        
    	imageButton1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	            
	            // The typed text is used as the search term
	            Busqueda=editText1.getText().toString();
             
	            try {
        			// Create-then-open runs on every press, which also reopens the database after
        			// a result tap closed it.
        			db.createDataBase();
        		} catch (IOException e) {
        			throw new Error("Unable to create database");
        		}
            
                try {
        			db.openDataBase();
        		} catch (SQLException sqle) {
        			throw sqle;
        		}
                        
                  // Each press needs a new task object, since an AsyncTask instance can run only
                  // once.
                  new getPlaceData().execute();
			    }
		});

        list.setOnItemClickListener(new OnItemClickListener() {
        	@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		// Closing here is safe for later searches because the next press opens the
        		// database again.
        		db.close();
        		if (position != Name.size()) {
        			Intent i = new Intent(Listado3.this, About.class);
        			i.putExtra("ID", ID.get(position));
        			startActivity(i);
        		} else {
        			// A position equal to the list size opens About with no "ID" extra.
        			startActivity(new Intent(Listado3.this, About.class));
        		}
        	}
        });
        
        btnBack = (Button) this.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				            
				Intent startActivity = new Intent (Listado3.this,Menuprincipal.class);
				startActivity (startActivity);
				finish();
			}
		});
        
    }
    

    void clearData() {
        ID.clear();
        Name.clear();
        Imagen.clear();
    }
    
    public class getPlaceData extends AsyncTask<Void, Void, Void> {
		@Override
        protected void onPreExecute() {
        	// The list lets go of the adapter while the load clears and refills the lists it reads.
        	list.setAdapter(null);
        }
        
        @Override
        protected Void doInBackground(Void... params) {
        	
        	getDataFromDatabase();
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
        
        	
        	// Attaching the adapter again makes the list redraw from the refilled lists.
        	list.setAdapter(ha);
        }
	}
	
	
	public void getDataFromDatabase() {
    	clearData();
    	// With no search yet, Busqueda would be the starting value; in practice this runs only
    	// after a press has replaced it.
    	data = db.getPlaceDataByBusqueda(Busqueda);

		for (int i = 0; i < data.size(); i++) {
			ArrayList<Object> row = data.get(i);
			ID.add( Integer.parseInt( row.get(0).toString() ) );
			Name.add(row.get(1).toString());
			// For this query the image name comes from column 5, not column 2.
			Imagen.add(row.get(5).toString());
		}
	}
	
}
