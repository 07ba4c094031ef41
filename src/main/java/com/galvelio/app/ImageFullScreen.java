/*
 * Shows one drawable full screen, chosen by the name in the "Image" extra, with a back button that
 * closes the screen.
 */
package com.galvelio.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

public class ImageFullScreen extends Activity {
	String Image;
    ImageView imgImage;
    Button btnBack;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagefullscreen);
        
        imgImage = (ImageView) this.findViewById(R.id.imgImage);
        btnBack = (Button) this.findViewById(R.id.btnBack);
        
        Intent iGet = getIntent();
        Image = iGet.getStringExtra("Image");
        // The name is turned into an id at runtime; a name with no matching drawable gives 0.
        int imagePreview = getResources().getIdentifier(Image, "drawable", getPackageName());
		imgImage.setImageResource(imagePreview);
        
        btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }
}
