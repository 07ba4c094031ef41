/*
 * Main menu screen. On creation it opens the local database, stores a membership name if the
 * starting Intent carries one, then reads the first membership row. When that row's status is 1
 * and a network is up, it posts the membership name to a server in the background and, once a
 * reply arrives, calls setMembresia2 through intentaregistro. Eight image buttons each open a
 * screen, place a call or open a web page, and most of them finish the menu. Analytics tracking
 * starts and stops with the activity's visibility.
 */
package com.galvelio.app;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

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

public class Menuprincipal extends Activity{
	
    ImageButton catalogogeneral;
    ImageButton catalogobuscar;
    ImageButton catalogopopulares;
    ImageButton catalogooferta;
    ImageButton catalogopachucard;
    ImageButton catalogositio;
    ImageButton catalogosponsors;
    ImageButton catalogoemergencias;
    ImageView imageView1;
    private final String TABLE_MEMBRESIA = "membresia";
	private final String ESTATUS_MEMBRESIA  = "estatus";
	private final String MEMBRESIA_ID = "id";
    private final String MEMBRESIATXT = "nombre";
    
	int data;	
    ArrayList<ArrayList<Object>> datos;

	int ID;
	String Name;
	String Address;
	String Phone;
	String Image;
	String Info;
	String Website;
	private Button button;
	TextView txtName;
	TextView txtAddress;
	TextView txtInfo;
	TextView txtTitle;
	/**
	 * Opened in onCreate and closed in onDestroy, this helper is shared by the whole activity.
	 */
	DBHelper3 db;
	String Nombre;
    private EditText result;
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menuprincipal);
        catalogogeneral = (ImageButton) findViewById(R.id.catalogogeneral);
        catalogobuscar = (ImageButton) findViewById(R.id.catalogobuscar);
        catalogopopulares = (ImageButton) findViewById(R.id.catalogopopulares);
        catalogooferta = (ImageButton) findViewById(R.id.catalogooferta);
        catalogopachucard = (ImageButton) findViewById(R.id.catalogopachucard);
        catalogositio = (ImageButton) findViewById(R.id.catalogositio);
        catalogosponsors = (ImageButton) findViewById(R.id.catalogosponsors);
        catalogoemergencias = (ImageButton) findViewById(R.id.catalogoemergencias);
        db = new DBHelper3(this);
        
        // An IOException from createDataBase is turned into an Error, so creation of the activity
        // stops if the database cannot be created.
        try {
 			 
            db.createDataBase();
 
        } catch (IOException ioe) {
 
            throw new Error("Unable to create database");
 
        }
 
        try {
 
            db.openDataBase();
 
        }catch(SQLException sqle){
 
            throw sqle;
 
        }
        datos = db.getMembresia();
        // If the launching Intent has a Membresia extra, that name is stored through setMembresia
        // before the table is read again, so the read below sees it.
        if(getIntent().getExtras() != null){
        	if(getIntent().getExtras().containsKey("Membresia")){
				Intent iGet = getIntent();
				Nombre = iGet.getStringExtra("Membresia");
				db.setMembresia(Nombre);
				Toast.makeText(Menuprincipal.this, "Registrando membresia: "+Nombre, Toast.LENGTH_SHORT).show();
			}
        }
        
        // At least one row is required, because an empty result makes get(0) throw
        // IndexOutOfBoundsException. Column 1 is used as the name, and column 2 must parse as an
        // integer or NumberFormatException is thrown.
        datos = db.getMembresia();
        ArrayList<Object> row = datos.get(0);
        int Estatus = Integer.parseInt(row.get(2).toString());
        Nombre = row.get(1).toString();
    	// Only status 1 starts the server registration, and any other value goes straight to
    	// wiring the buttons.
    	if(Estatus == 1){
    		// On API levels above 9 the thread policy is set to permit all operations.
    		if (Build.VERSION.SDK_INT > 9) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
    		// Nothing is sent unless there is an active, connected network.
    		if(isNetworkAvailable(this)){
    			// The post runs in the background so a slow network does not freeze the menu; its
    			// reply or error is toasted when it ends.
    			new AsyncTask<Void, Void, String>() {
    				@Override
    				protected String doInBackground(Void... params) {
        		try{
        		    HttpClient cliente = new DefaultHttpClient();
        		    HttpPost httpPost = new HttpPost("http://store.example/galvelio/Store/regmembresiaandroid");
        		    // Four form fields are sent: a fixed key, the membership name, the current
        		    // Unix time in seconds and an Android flag of 1.
        		    List<NameValuePair> nameValuepairs = new ArrayList<NameValuePair>(4);
        		    // Dividing milliseconds by 1000 gives whole seconds, so 5999 ms becomes 5.
        		    long time= System.currentTimeMillis()/1000;
        		    String timeunix = time+"";
            		nameValuepairs.add(new BasicNameValuePair("duendedesuperando", "YOUR_SECRET_HERE"));
        		    nameValuepairs.add(new BasicNameValuePair("membresia", Nombre));
        		    nameValuepairs.add(new BasicNameValuePair("timeunix", timeunix));
        		    nameValuepairs.add(new BasicNameValuePair("android", "1"));
                                
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuepairs));
        		    // This UTF-8 entity replaces the one set just before, so accented names are
        		    // encoded as UTF-8.
        		    UrlEncodedFormEntity sendentity = new UrlEncodedFormEntity(nameValuepairs, "UTF-8");
        		    httpPost.setEntity(sendentity);
        		    // Ejecuta la petición
        		    HttpResponse response = cliente.execute(httpPost);
        		    // The body is read as text, and intentaregistro runs after any reply whatever
        		    // its status code. The body is then returned for the toast.
        		    String texto = EntityUtils.toString(response.getEntity());
					intentaregistro();
					return texto;
        		}catch (ClientProtocolException e) {
        			return e.getMessage();
        		} catch (IOException e) {
        			return e.getMessage();
        		}
    				}

    				@Override
    				protected void onPostExecute(String texto) {
    					// onPostExecute runs on the UI thread, which is why the toast can be shown
    					// here.
    					Toast.makeText(Menuprincipal.this, texto, Toast.LENGTH_SHORT).show();
    				}
    			}.execute();
    		}
    	}
    	
    	catalogoemergencias.setOnClickListener(new View.OnClickListener() {
   		 	@Override
			public void onClick(View v) {			    
   		 		// Devices with no phone radio get a toast instead of a call attempt.
   		 		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			
   		 		if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE){
   		 			Toast.makeText(Menuprincipal.this, "device does not support phone feature", Toast.LENGTH_SHORT).show();
   		 		}else{			
	   		 		String number = "066";			
	   		 		// ACTION_CALL places the call directly rather than opening the dialer, and the
	   		 		// menu is not finished.
	   		 		Intent intent = new Intent(Intent.ACTION_CALL);
	   		 		intent.setData(Uri.parse("tel:" + number));
	   		 		startActivity(intent);
   		 		}
   		 	}
   		});
        
        catalogogeneral.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each of these navigation buttons finishes the menu after starting its screen, so
				// those screens start a new menu to return.
				Intent startActivity = new Intent(Menuprincipal.this, Home.class);
                startActivity(startActivity);
                finish();
			}
		});
        
        catalogobuscar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent startActivity = new Intent(Menuprincipal.this, Listado3.class);
                startActivity(startActivity);
                finish();
			}
		});
        
        catalogopopulares.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent startActivity = new Intent(Menuprincipal.this, Maspopulares.class);
                startActivity(startActivity);
                finish();
			}
		});
        
        catalogooferta.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent startActivity = new Intent(Menuprincipal.this, Ofertas.class);
                startActivity(startActivity);
                finish();
			}
		});
        
        catalogopachucard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent startActivity = new Intent(Menuprincipal.this, Galvelio.class);
                startActivity(startActivity);
                finish();
			}
		});
        
        catalogosponsors.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent startActivity = new Intent(Menuprincipal.this, Sponsors.class);
                startActivity(startActivity);
                finish();
			}
		});
        
        catalogositio.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The site link opens through ACTION_VIEW with a URI taken from string resources,
				// and the menu stays open.
				Intent iRate = new Intent(Intent.ACTION_VIEW);                
				iRate.setData(Uri.parse(getString(R.string.pachucardsitio)));
                startActivity(iRate);
			}
		});
        
    }
    @Override
    protected void onStart(){
    	super.onStart();
    	// Starting and stopping analytics in onStart and onStop makes tracking follow the screen's
    	// visibility.
    	EasyTracker.getInstance().activityStart(this);
    }
    
    @Override
    protected void onStop(){
    	super.onStop();
    	EasyTracker.getInstance().activityStop(this);
    }
    
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    	// Closes the helper opened in onCreate; the one built in intentaregistro is a separate
    	// instance.
    	db.close();
    }
    
    /**
     * Runs from the background task after a server reply. It builds its own DBHelper3, creates and
     * opens the database the same way onCreate does, then calls setMembresia2. Failures surface as
     * an Error or a rethrown SQLException on the worker thread.
     */
    protected void intentaregistro(){
    	DBHelper3 db = new DBHelper3(Menuprincipal.this);
		try {
			 
            db.createDataBase();
 
        } catch (IOException ioe) {
 
            throw new Error("Unable to create database");
 
        }
 
        try {
 
            db.openDataBase();
 
        }catch(SQLException sqle){
 
            throw sqle;
 
        }
        db.setMembresia2();
    }
    /**
     * Returns true only when an active network exists and reports both available and connected. If
     * there is no active network, the result is false and the later checks are skipped.
     */
    public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
	}
}
