/*
 * Lists the places of one fixed category under the title "Mas Populares". onCreate sets the title,
 * thumbnail and title bar style, creates and then opens the database, and starts getPlaceData.
 * That task refills three static parallel lists from getPlaceDataByCategory and attaches
 * Listado4Adapter once they are full. Tapping a row closes the database and opens About with the
 * place id, and back opens Menuprincipal and finishes this screen.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

public class Listado4 extends Activity {
	static DBHelper db;
	static ArrayList<Integer> ID = new ArrayList<Integer>();
	/**
	 * The lists are parallel by index and static, so each load clears them first.
	 */
	static ArrayList<String> Name = new ArrayList<String>();
	static ArrayList<String> Imagen = new ArrayList<String>();
	ArrayList<ArrayList<Object>> data;
	Listado4Adapter ha;
	
	String CategoryName, Imagenc;
	int CategoryID;
	
	TextView txtText;
	Button btnBack;
	ImageView imgThumb;
	ListView list;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listado4);
        
        CategoryName = "Mas Populares";
        Imagenc = "c23";
        // The category is fixed here rather than read from the intent, so every launch shows the
        // same list.
        CategoryID = 19;
        
        txtText = (TextView) this.findViewById(R.id.txtText);
        txtText.setText(CategoryName);
        
        // Title bar style cycles through five backgrounds by category
        RelativeLayout lytTitlebar = (RelativeLayout) this.findViewById(R.id.lytTitlebar);
        // With id 19: 19 % 5 = 4, so list_style5 is the style that applies.
        int tmp = CategoryID % 5;
        if (tmp == 0) { lytTitlebar.setBackgroundResource( R.drawable.list_style1 ); }
        if (tmp == 1) { lytTitlebar.setBackgroundResource( R.drawable.list_style2 ); }
        if (tmp == 2) { lytTitlebar.setBackgroundResource( R.drawable.list_style3 ); }
        if (tmp == 3) { lytTitlebar.setBackgroundResource( R.drawable.list_style4 ); }
        if (tmp == 4) { lytTitlebar.setBackgroundResource( R.drawable.list_style5 ); }

        imgThumb = (ImageView) this.findViewById(R.id.imgThumb);
		// Resolves the fixed thumbnail name to a drawable id; an unknown name would give 0.
		int image = getResources().getIdentifier(Imagenc, "drawable", getPackageName());
		imgThumb.setImageResource(image);
		
		list = (ListView) this.findViewById(R.id.list);
        
        ha = new Listado4Adapter(this);
        db = new DBHelper(this);
        try {
			// The database must be created before it is opened; an IOException becomes an Error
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
        
        new getPlaceData().execute();
        
        list.setOnItemClickListener(new OnItemClickListener() {
        	@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		// The database closes before About starts; the list has already been loaded.
        		db.close();
        		if (position != Name.size()) {
        			Intent i = new Intent(Listado4.this, About.class);
        			i.putExtra("ID", ID.get(position));
        			startActivity(i);
        		} else {
        			// A position equal to the list size opens About with no "ID" extra.
        			startActivity(new Intent(Listado4.this, About.class));
        		}
        	}
        });
        
        btnBack = (Button) this.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				            
				Intent startActivity = new Intent (Listado4.this,Menuprincipal.class);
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
        }
        
        @Override
        protected Void doInBackground(Void... params) {
        	getDataFromDatabase();
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
        	// The adapter is attached only once the lists are full.
        	list.setAdapter(ha);
        }
	}
	
	public void getDataFromDatabase() {
    	clearData();

		// This runs on the worker thread, after onCreate has opened the database.
		data = db.getPlaceDataByCategory(CategoryID);
		for (int i = 0; i < data.size(); i++) {
			ArrayList<Object> row = data.get(i);
			// Column 0 must be integer text or parseInt throws NumberFormatException.
			ID.add( Integer.parseInt( row.get(0).toString() ) );
			Name.add(row.get(1).toString());
			// For this query the image name comes from column 5, not column 2.
			Imagen.add(row.get(5).toString());
		}
	}
	
	
}
