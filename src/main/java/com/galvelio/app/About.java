/*
 * Shows one place's details from the local SQLite copy and lets the user share it, call it, open
 * its website or rate it. onCreate reads the "ID" extra and queries the detail row through
 * DBHelper. It then fills the views and wires the buttons and the rating bar. A rating change
 * stores the doubled bar value locally, reads the membership name from the DBHelper3 database and
 * posts both from an AsyncTask, toasting the reply. The field db stays open from onCreate until
 * onDestroy, while registracalificacion opens and closes its own helpers; the shared data list is
 * refilled by each load.
 */
package com.galvelio.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class About extends Activity {

    Button btnBack;
    ImageButton btnRate, btnPhone, btnWebsite, btnShare;
    TextView txtName, txtAddress, txtInfo,txtTitle;
    ImageView imageView1;
	RatingBar califica;
	
    DBHelper db ;
    /**
     * Place id from the "ID" extra, 0 when the extra is absent; it keys the detail query, the
     * shared link and the posted rating.
     */
    int ID =0;
    /**
     * Image, Phone and Website start as empty strings so the drawable lookup and the two button
     * checks still work when the query returns no row.
     */
    String Name,Image="",Info,Address,Phone="",Website="";
    /**
     * Filled with detail rows in onCreate, then replaced by the membership rows in
     * registracalificacion and by getDataFromDatabase, so its content depends on which ran last.
     */
    ArrayList<ArrayList<Object>> data ;
	/**
	 * Score on the scale stored in column 22; the bar shows half of it.
	 */
	float calificacion;
    @Override
    @SuppressLint("WrongViewCast")
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        btnBack = (Button)findViewById(R.id.btnBack);
        btnRate = (ImageButton)findViewById(R.id.btnRate);
        btnPhone = (ImageButton)findViewById(R.id.btnPhone);
        btnWebsite = (ImageButton)findViewById(R.id.btnWebsite);
        btnShare = (ImageButton)findViewById(R.id.btnShare);

        txtName = (TextView)findViewById(R.id.txtName);
        txtAddress = (TextView)findViewById(R.id.txtAddress);
        txtInfo = (TextView)findViewById(R.id.txtInfo);
        txtTitle= (TextView)findViewById(R.id.txtTitle);

        imageView1 = (ImageView)findViewById(R.id.imageView1);
        
        califica=(RatingBar)findViewById(R.id.ratingBar1);

        // get ID from intent
        ID = getIntent().getIntExtra("ID", 0);

        // create database helper object
        db = new DBHelper(this);
		try {
			// No createDataBase call comes before this, so the copied database file must already
			// exist; a failure to open propagates unchanged.
			db.openDataBase();
		} catch (SQLException sqle) {
			throw sqle;

		}

		// load data from database
        data = db.getDetailDataByID(ID);
		
		// Each pass overwrites the fields, so only the last returned row is shown. With no rows
		// the fields keep their defaults: no image, phone or website, and a score of 0.
		for(int i=0; i<data.size(); i++){
			ArrayList<Object> row = data.get(i);

			Name = row.get(0).toString();
            Image = row.get(1).toString();
			// Value 9 always leads with its label 15; each of values 10 to 14 starts a new
			// bulleted line only when non-empty, and its label (16 to 20) is appended either way.
			// With labels Horario and Precio and values 9-18 and $50, the text begins "*Horario
			// 9-18\n *Precio $50".
			Info = "*"+row.get(15).toString()+" "+row.get(9).toString()+(row.get(10).toString().length()>0?"\n *":"")
					+row.get(16).toString()+" "+row.get(10).toString()
					+(row.get(11).toString().length()>0?"\n *":"")
					+row.get(17).toString()+" "+ row.get(11).toString()
					+(row.get(12).toString().length()>0?"\n *":"")
					+row.get(18).toString()+" "+row.get(12).toString()
					+(row.get(13).toString().length()>0?"\n *":"")
					+row.get(19).toString()+" "+row.get(13).toString()
					+(row.get(14).toString().length()>0?"\n *":"")
					+row.get(20).toString()+" "+row.get(14).toString() +"\n\n Restricciones: "+ row.get(21).toString();

			// Street, neighbourhood and city joined by spaces, then the phone, e.g. "Juarez 10
			// Centro Leon, Telefono:4771234".
			Address = row.get(2).toString()+" "+row.get(3).toString()+" "+row.get(4).toString()+", Telefono:"+row.get(5).toString() ;
			Phone = row.get(5).toString();
			Website = row.get(6).toString();
			try{
			// A NULL score column makes toString throw, which the catch also turns into 0, as it
			// does for non-numeric text.
			calificacion=Float.parseFloat(row.get(22).toString());
			}catch(Exception e){
			    calificacion=0;
			}
		}
	            
            // getIdentifier returns 0 when no drawable has this name, including the empty default.
            int imagePreview = getResources().getIdentifier(Image, "drawable", getPackageName());
		imageView1.setImageResource(imagePreview);

		txtName.setText(Name);
        txtTitle.setText(Name);
        txtAddress.setText(Address);
        txtInfo.setText(Info);
		// A stored score of 8 shows as 4 stars.
		califica.setRating(calificacion/2);
	
        // click events
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent iShare = new Intent(Intent.ACTION_SEND);
                iShare.setType("text/plain");
                // The place id is appended to the detalleurl string, so ID 42 shares that string
                // followed by "42".
                iShare.putExtra(Intent.EXTRA_TEXT, getString(R.string.detalleurl) + ID);
                startActivity(Intent.createChooser(iShare, getString(R.string.share_via)));
            }
        });
		

		// Attached after setRating above, so filling the bar on load does not post a rating. A
		// user choice of 3.5 stars posts 7.0.
		califica.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
	        @Override
	        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) 
						{
		        // the bar shows half the stored score
		        registracalificacion(rating*2,ID);
			                                          }
		});
		
	btnWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Website.equals("")) {
                    Toast.makeText(About.this, "Website is not available", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Website)));
                }
            }
        });

	btnPhone.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(Phone.equals("")){
                    Toast.makeText(About.this, "Phone number is not available", Toast.LENGTH_SHORT).show();
                    return;
                }
                
                // check the device can make calls
                TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // Devices without a telephony radio get a toast instead of the call intent.
                if (telMgr.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                    Toast.makeText(About.this, "device does not support phone feature", Toast.LENGTH_SHORT).show();
                    
                    return;
                }
                
                // build calling intent
                String Number = "tel:" + Phone;
                // For Phone "4771234" the URI is "tel:4771234".
                Intent call = new Intent(Intent.ACTION_CALL, Uri.parse(Number));
                startActivity(call);
            }
        });
	}


	/**
	 * Saves the score through a fresh DBHelper, then posts it in the background with the first
	 * membership name that Menuprincipal stored through DBHelper3, and the current Unix time. The
	 * result toast shows the server's reply or the exception message once the post ends. The final
	 * toast is shown in every case, without waiting for the post.
	 */
	public void registracalificacion(float calificacion, int id){
		// This local helper shadows the field db, which stays open for onDestroy.
		DBHelper db = new DBHelper(this);
		try {
			// createDataBase copies the asset file only when it cannot be opened, then closes the
			// helper, so openDataBase must come after it.
			db.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}

		try {
			db.openDataBase();
		} catch (SQLException sqle) {
			throw sqle;

		}
		db.getWritableDatabase();
		// Writes the score and the current Unix seconds into the empresa row with this id.
		db.setCalificacion(calificacion,id);
		DBHelper3 dbm = new DBHelper3(this);
		try {
			dbm.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		dbm.openDataBase();
			// Replaces the activity's detail rows with the membership rows.
			data = dbm.getMembresia();
		dbm.close();
	        // Needs at least one membership row; its second column, the name, is the value posted.
	        ArrayList<Object> row = data.get(0);
	        String membresia=row.get(1).toString();

		// The post below runs in a background task, so the UI thread does not wait for the network.
		if (Build.VERSION.SDK_INT > 9) {
		    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    StrictMode.setThreadPolicy(policy);
		}
		if(isNetworkAvailable(this)){
			// The reply or the exception message is toasted when the post ends.
			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
								HttpClient cliente = new DefaultHttpClient();

						    HttpPost httpPost = new HttpPost("https://store.example/galvelio/Store/regrankingandroid");
						    try{

						    List<NameValuePair> nameValuepairs = new ArrayList<NameValuePair> (4);
							// Milliseconds divided by 1000 and truncated, so 2500 ms gives "2".
							String fecha=(System.currentTimeMillis() / 1000L)+"";
						    nameValuepairs.add(new BasicNameValuePair("duendedesuperando", "YOUR_API_SECRET"));
						    // Sent as Java formats the float, so 7.0f becomes "7.0".
						    nameValuepairs.add(new BasicNameValuePair("calificacion", calificacion+""));
						    nameValuepairs.add(new BasicNameValuePair("empresa_id", id+""));
							nameValuepairs.add(new BasicNameValuePair("membresia",membresia));
							nameValuepairs.add(new BasicNameValuePair("timeunix",fecha));
							nameValuepairs.add(new BasicNameValuePair("android", "1"));
						 
						    httpPost.setEntity(new UrlEncodedFormEntity(nameValuepairs));
							// This UTF-8 entity replaces the one set just above, so non-ASCII
							// membership names are encoded as UTF-8.
							UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuepairs, "UTF-8");
				            httpPost.setEntity(entity);
				            HttpResponse response = cliente.execute(httpPost);
				            String texto = EntityUtils.toString(response.getEntity());
				           
				            return texto;
						    }
						    catch(ClientProtocolException e){
						    	// On a network failure the exception message becomes the toast
						    	// text in onPostExecute.
						    	return e.getMessage();
						    } catch (IOException e) {
						    	return e.getMessage();
							}
				}

				@Override
				protected void onPostExecute(String texto) {
					Toast.makeText(About.this, texto, Toast.LENGTH_SHORT).show();
				}
			}.execute();
	}else{
	                    Toast.makeText(this, "Sin coneccion a internet", Toast.LENGTH_SHORT).show();
	               }
	// Closes only the local DBHelper; the DBHelper3 helper was already closed after reading the
	// membership.
	db.close();
	Toast.makeText(this, "Calificacion registrada: "+calificacion, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in onCreate.
		db.close();
	}

	void showData(){
	}
	
    /**
     * Shows a non-cancelable progress dialog, runs getDataFromDatabase off the UI thread, then
     * dismisses the dialog and calls showData on the UI thread.
     */
    public class getDetailData extends AsyncTask<Void, Void, Void>{
        
        ProgressDialog progress ;
        
        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(About.this, "", getString(R.string.loading_data), true);
            
        }

        @Override
        protected Void doInBackground(Void... params) {
            getDataFromDatabase();
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
            progress.dismiss();
            showData();
        }
        
    }
    
    /**
     * Uses the field db opened in onCreate and copies columns 0 to 5 of each row into the six text
     * fields in order, so the last row wins and no row leaves them unchanged.
     */
    public void getDataFromDatabase(){
        // get detail data from database
        data = db.getDetailDataByID(ID);
        
        for(int i=0; i<data.size(); i++){
            ArrayList<Object> row = data.get(i);
            
            Name = row.get(0).toString();
            Image = row.get(1).toString();
            Info = row.get(2).toString();
            Address = row.get(3).toString();
            Phone = row.get(4).toString();
            Website = row.get(5).toString();
        }
    }
    
        /**
         * getActiveNetworkInfo returns null when no network is active, and the && chain then
         * returns false before isAvailable is reached.
         */
        public static boolean isNetworkAvailable(Context context) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                                && cm.getActiveNetworkInfo().isConnected();
        }
}
