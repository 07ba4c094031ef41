/*
 * Shows the sponsors page in a WebView when About.isNetworkAvailable reports a connection, and an
 * offline image when it does not. The back button returns to Menuprincipal and finishes this
 * screen.
 */
package com.galvelio.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

public class Sponsors extends Activity{
	
	WebView webin;
	Button btnBack;
	ImageView imagen;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsors);
        btnBack = (Button) findViewById(R.id.btnBack);
        webin  = (WebView) findViewById(R.id.webView1);
        imagen = (ImageView) findViewById(R.id.imageView1);
        
        // Each branch makes one of the two views visible and hides the other.
        if(!About.isNetworkAvailable(this)){
        	imagen.setVisibility(View.VISIBLE);
        	webin.setVisibility(View.GONE);
        }else{
        	imagen.setVisibility(View.GONE);
        	webin.setVisibility(View.VISIBLE);
            String url = "http://203.0.113.10/galvelio/Sponsors";
            // JavaScript is enabled before loadUrl so the setting applies to this load, which
            // happens only on the connected path.
            webin.getSettings().setJavaScriptEnabled(true);
            webin.loadUrl(url);
        }
        btnBack.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent startActivity = new Intent(Sponsors.this,Menuprincipal.class);
                startActivity(startActivity);
                finish();
			}
        });
	}

}
