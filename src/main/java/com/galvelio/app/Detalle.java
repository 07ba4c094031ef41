/*
 * Holds three buttons. Back closes the screen, rate opens the gplay_url string in a viewer, and
 * share sends that same URL as plain text.
 */
package com.galvelio.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

/**
 * Screen with back, rate and share buttons, using the activity_detalle layout.
 */
public class Detalle extends Activity {
	Button btnBack, btnRate, btnShare;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle);
        
        btnBack = (Button) this.findViewById(R.id.btnBack);
        btnRate = (Button) this.findViewById(R.id.btnRate);
        btnShare = (Button) this.findViewById(R.id.btnShare);

		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btnRate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				Intent iRate = new Intent(Intent.ACTION_VIEW);
				// Rate and share both read the link from the same string resource, so changing
				// that one resource changes both.
				iRate.setData(Uri.parse(getString(R.string.gplay_url)));
				startActivity(iRate);
			}
		});
		
		btnShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				Intent iShare = new Intent(Intent.ACTION_SEND);
				iShare.setType("text/plain");
				iShare.putExtra(Intent.EXTRA_TEXT, getString(R.string.gplay_url));
				// createChooser always shows an app picker titled with share_via, even when the
				// user has set a default app.
				startActivity(Intent.createChooser(iShare, getString(R.string.share_via)));
			}
		});
    }
}
