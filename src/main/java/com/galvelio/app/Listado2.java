/*
 * Lists the places of the category passed in the intent extras. onCreate sets the title and
 * thumbnail, picks a title bar style from the category id, creates and then opens the database,
 * and starts getPlaceData. That task refills three static parallel lists from
 * getPlaceDataByCategory and attaches Listado2Adapter once they are full. Tapping a row closes the
 * database and opens About with the place id.
 */
package com.galvelio.app;

import android.app.Activity;
import android.content.Intent;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

public class Listado2 extends Activity {
	static DBHelper db;
	/**
	 * The lists are parallel by index and static, so each load clears them before refilling.
	 */
	static ArrayList<Integer> ID = new ArrayList<Integer>();
	static ArrayList<String> Name = new ArrayList<String>();
	static ArrayList<String> Imagen = new ArrayList<String>();
	ArrayList<ArrayList<Object>> data;
	Listado2Adapter ha;
	
	String CategoryName, Imagenc;
	int CategoryID;
	
	TextView txtText;
	ImageView imgThumb;
	ListView list;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listado2);
        
        Intent iGet = getIntent();
        CategoryName = iGet.getStringExtra("CategoryName");
        Imagenc = iGet.getStringExtra("Imagen");
        // A missing "ID" extra gives 0, which picks list_style1 below.
        CategoryID = iGet.getIntExtra("ID", 0);
        
        txtText = (TextView) this.findViewById(R.id.txtText);
        txtText.setText(CategoryName);
        
        // Title bar style cycles through five backgrounds by category
        RelativeLayout lytTitlebar = (RelativeLayout) this.findViewById(R.id.lytTitlebar);
        // Example: category 7 gives 7 % 5 = 2, so list_style3. A negative id gives a negative
        // remainder in Java, no branch matches, and the bar keeps its layout background.
        int tmp = CategoryID % 5;
        if (tmp == 0) { lytTitlebar.setBackgroundResource( R.drawable.list_style1 ); }
        if (tmp == 1) { lytTitlebar.setBackgroundResource( R.drawable.list_style2 ); }
        if (tmp == 2) { lytTitlebar.setBackgroundResource( R.drawable.list_style3 ); }
        if (tmp == 3) { lytTitlebar.setBackgroundResource( R.drawable.list_style4 ); }
        if (tmp == 4) { lytTitlebar.setBackgroundResource( R.drawable.list_style5 ); }

        imgThumb = (ImageView) this.findViewById(R.id.imgThumb);
		// Imagenc is the drawable name Home passed in; an unknown name gives id 0.
		int image = getResources().getIdentifier(Imagenc, "drawable", getPackageName());
		imgThumb.setImageResource(image);
		
		list = (ListView) this.findViewById(R.id.list);
        
        ha = new Listado2Adapter(this);
        db = new DBHelper(this);
        try {
			// The database must be created before it is opened; an IOException becomes an Error.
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
        		// The database closes before About starts, and the list is already loaded by then.
        		db.close();
        		if (position != Name.size()) {
        			Intent i = new Intent(Listado2.this, About.class);
        			i.putExtra("ID", ID.get(position));
        			startActivity(i);
        		} else {
        			// A position equal to the list size opens About with no "ID" extra.
        			startActivity(new Intent(Listado2.this, About.class));
        		}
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
        	list.setAdapter(ha);
        }
	}
	
	public void getDataFromDatabase() {
    	clearData();
		// For this query, column 0 holds the place id, column 1 the name and column 2 the image
		// name.
		data = db.getPlaceDataByCategory(CategoryID);
		for (int i = 0; i < data.size(); i++) {
			ArrayList<Object> row = data.get(i);
			// Column 0 must be integer text or parseInt throws NumberFormatException.
			ID.add( Integer.parseInt( row.get(0).toString() ) );
			Name.add(row.get(1).toString());
			Imagen.add(row.get(2).toString());
		}
	}
	
	
}
