/*
 * Shows the category list. onCreate creates and then opens the database and starts
 * getCategoryData. That task fills three static parallel lists from getCategoryData and attaches
 * HomeAdapter once they are full. Tapping a row closes the database and opens Listado2 with that
 * row's id, name and image name. The main button opens Menuprincipal and finishes this screen, and
 * onDestroy closes the database too.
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

public class Home extends Activity {
	static DBHelper db;
	/**
	 * The three static lists are parallel: index i in each describes the same category. Being
	 * static they outlive the activity, so each load clears them first.
	 */
	static ArrayList<Integer> ID = new ArrayList<Integer>();
	static ArrayList<String> CategoryName = new ArrayList<String>();
	static ArrayList<String> Imagen = new ArrayList<String>();
	ArrayList<ArrayList<Object>> data;
	HomeAdapter ha;
	
	ListView list;
	ImageButton botonprincipal;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        
    	botonprincipal= (ImageButton) this.findViewById(R.id.botonprincipal);
        botonprincipal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
							
				Intent startActivity = new Intent (Home.this,Menuprincipal.class);
				startActivity (startActivity);
				finish();
			}
		});


        list = (ListView) this.findViewById(R.id.list);

        // This only warns; the list still loads from the local database.
        if (!About.isNetworkAvailable(this)) {
    		Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        
        ha = new HomeAdapter(this);
        db = new DBHelper(this);
        try {
			// createDataBase must run before openDataBase. An IOException here becomes an Error
			// that stops the app.
			db.createDataBase();
		} catch (IOException e) {
			throw new Error("Unable to create database");
		}
    
        try {
			db.openDataBase();
		} catch (SQLException sqle) {
			throw sqle;
		}
        
        new getCategoryData().execute();     
        
        list.setOnItemClickListener(new OnItemClickListener() {
        	@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		// The database closes before Listado2 starts, and Listado2 opens its own helper.
        		db.close();
        		if (position != CategoryName.size()) {
        			Intent i = new Intent(Home.this, Listado2.class);
        			i.putExtra("ID", ID.get(position));
        			i.putExtra("CategoryName", CategoryName.get(position));
        			i.putExtra("Imagen", Imagen.get(position));
        			startActivity(i);
        		} else {
        			Intent i = new Intent(Home.this, Listado2.class);
        			i.putExtra("ID", 2);
        			i.putExtra("CategoryName", CategoryName.get(position));
        			i.putExtra("Imagen", Imagen.get(position));
        			startActivity(i);
        		}
        	}
        });
	
    }
    
    void clearData() {
        ID.clear();
        CategoryName.clear();
        Imagen.clear();
    }
    
    public class getCategoryData extends AsyncTask<Void, Void, Void> {
		@Override
        protected void onPreExecute() {
        }
        
        @Override
        protected Void doInBackground(Void... params) {
        	getDataFromDatabase();
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
        	// The adapter is attached only after the lists are full, so the first draw sees the
        	// whole set.
        	list.setAdapter(ha);
        }
	}
    
    public void getDataFromDatabase() {
    	// Without the clear, a second load would append to the static lists, e.g. 5 categories
    	// loaded twice would show 10 rows.
    	clearData();
		data = db.getCategoryData();
		for (int i = 0; i < data.size(); i++) {
			ArrayList<Object> row = data.get(i);
			// Column 0 must be integer text; parseInt throws NumberFormatException otherwise.
			ID.add( Integer.parseInt( row.get(0).toString() ) );
			CategoryName.add(row.get(1).toString());
			Imagen.add(row.get(2).toString());
		}
	}
    
    @Override
	protected void onDestroy() {
		db.close();
		super.onDestroy();
	}
}
