/*
 * Shows the details of one place picked by the "ID" extra. onCreate binds the views, opens the
 * database, sets up the map and starts getDetailData. That task fills the fields from the database
 * on a worker thread, then on the UI thread it hides the progress dialog, fills the views, drops a
 * pin and zooms to it, and closes the database. The image, phone and website handlers read the
 * loaded fields when tapped, so before the load ends they see the starting values.
 */
package com.galvelio.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.SQLException;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class Detail extends FragmentActivity {
	/**
	 * Opened in onCreate and closed in onPostExecute once the load is done; none of the click
	 * handlers use it.
	 */
	DBHelper db;
	Button btnBack, btnPhone, btnWebsite;
	ImageView imgImage;
	TextView txtName, txtAddress, txtInfo;
	GoogleMapOptions options = new GoogleMapOptions();
	GoogleMap map;
	SupportMapFragment fragMap;
	Geocoder gc;
	ArrayList<ArrayList<Object>> data;
	
	int ID;
	double Latitude, Longitude;
	/**
	 * Phone, Image and Website start empty so the click handlers always have a string to test;
	 * Name, Address and Info stay null until the load sets them.
	 */
	String Name, Address, Info, Phone="", Image="", Website="";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        
        btnBack = (Button) this.findViewById(R.id.btnBack);
        btnPhone = (Button) this.findViewById(R.id.btnPhone);
        btnWebsite = (Button) this.findViewById(R.id.btnWebsite);
        imgImage = (ImageView) this.findViewById(R.id.imgImage);
        fragMap = (SupportMapFragment) this.getSupportFragmentManager().findFragmentById(R.id.map);
        txtName = (TextView) this.findViewById(R.id.txtName);
        txtAddress = (TextView) this.findViewById(R.id.txtAddress);
        txtInfo = (TextView) this.findViewById(R.id.txtInfo);
        
        Intent iGet = getIntent();
        // With no "ID" extra the id falls back to 0.
        ID = iGet.getIntExtra("ID", 0);
               
        db = new DBHelper(this);
		try {
			db.openDataBase();
		} catch (SQLException sqle) {
			throw sqle;
		}
		
		// The map must be set up before the task starts, so that showData, which runs after the
		// load, finds map set whenever the fragment could supply one.
		setUpMapIfNeeded();
		new getDetailData().execute();     		
        
		imgImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Detail.this, ImageFullScreen.class);
				// Passes the drawable name, not a resource id; ImageFullScreen turns the name into
				// an id.
				i.putExtra("Image", Image);
				startActivity(i);
			}
		});
		
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btnPhone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty phone, either the default or an empty column, gives a toast instead of
				// a call.
				if (Phone.equals("")) {
					Toast.makeText(Detail.this, "Phone number is not available", Toast.LENGTH_SHORT).show();
				} else {
					// PHONE_TYPE_NONE means the device has no telephony radio, so a call intent is
					// not sent.
					if( ((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
				        String number = "tel:" + Phone;
				        Intent iCall = new Intent(Intent.ACTION_CALL, Uri.parse(number));
				        startActivity(iCall);
				    } else {
				    	Toast.makeText(Detail.this, "device does not support phone feature", Toast.LENGTH_SHORT).show();
				    } 					
				}
			}
		});
		
		btnWebsite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Website.equals("")) {
					Toast.makeText(Detail.this, "Website is not available", Toast.LENGTH_SHORT).show();
				} else {
					Intent iWeb = new Intent(Intent.ACTION_VIEW);
					iWeb.setData(Uri.parse(Website));
					startActivity(iWeb);
				}
			}
		});
        
    }
    
    private void setUpMapIfNeeded() {
		// The map is fetched only once. getMap can return null when the map is not ready; then
		// setUpMap is skipped and showData adds no marker.
		if (map == null) {
			map = fragMap.getMap();
			if (map != null) {
				setUpMap();
			}
		}
	}
    
    void setUpMap() {
    	map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		map.getUiSettings().setCompassEnabled(false);
		map.getUiSettings().setRotateGesturesEnabled(false);
		map.getUiSettings().setTiltGesturesEnabled(false);
		map.getUiSettings().setZoomControlsEnabled(false);
    }
    
    void showData() {
		// Looks up a drawable by the name held in Image, e.g. "c1" gives R.drawable.c1; an unknown
		// name gives 0.
		int imagePreview = getResources().getIdentifier(Image, "drawable", getPackageName());
		imgImage.setImageResource(imagePreview);
		txtName.setText(Name);
		txtAddress.setText(Address);
		txtInfo.setText(Info);
		LatLng latlng = new LatLng(Latitude, Longitude);
		if (map != null) {
			map.addMarker(new MarkerOptions()
				.position(latlng)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin)));
			// Zoom level 15 centres the camera close in on the pin.
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15));
		}
	}
	
	public class getDetailData extends AsyncTask<Void, Void, Void> {
		ProgressDialog progress;
		
		@Override
		protected void onPreExecute() {
			progress = ProgressDialog.show(Detail.this, "", getString(R.string.loading_data), true);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a worker thread and only writes fields; the views are touched later in
			// onPostExecute on the UI thread.
			getDataFromDatabase();
			return null;
		}
        
        @Override
        protected void onPostExecute(Void result) {
        	progress.dismiss();
        	showData();
        	// The database closes only after showData, so it stays open for the whole load.
        	db.close();
        }
	}
	
	/**
	 * Columns are read by position: 0 name, 1 image, 2-4 address, 5 phone, 6 website, 7 latitude,
	 * 8 longitude, 21 restrictions as the info. If several rows come back, the last one wins. If
	 * none come back, the fields keep their defaults.
	 */
	public void getDataFromDatabase() {
		data = db.getDetailDataByID(ID);
		for (int i = 0; i < data.size(); i++) {
			ArrayList<Object> row = data.get(i);
			Name = row.get(0).toString();
			Image = row.get(1).toString();
			Info = row.get(21).toString();
			Address = row.get(2).toString()+" "+row.get(3).toString()+" "+row.get(4).toString();
			Phone = row.get(5).toString();
			Website = row.get(6).toString();
			// parseDouble throws NumberFormatException if a coordinate column holds text that is
			// not a number.
			Latitude = Double.parseDouble(row.get(7).toString());
			Longitude = Double.parseDouble(row.get(8).toString());
		}
	}
}
