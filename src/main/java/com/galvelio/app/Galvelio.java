/*
 * Sends the user on to Menuprincipal by either of two paths. The image button opens a dialog built
 * from the activity_membresia layout and, on confirm, starts Menuprincipal with the typed text as
 * the "Membresia" extra. The back button starts Menuprincipal with no extra. Both paths call
 * finish, so this screen does not stay on the back stack.
 */
package com.galvelio.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

/**
 * Membership screen: its button asks for the member's name in the activity_membresia prompt and
 * hands it to Menuprincipal as the "Membresia" extra, which registers it.
 */
public class Galvelio extends Activity {

	ImageButton imageButton1;
	Button btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galvelio);
        imageButton1 = (ImageButton) findViewById(R.id.imageButton1);
        btnBack = (Button) findViewById(R.id.btnBack);

        imageButton1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Inflated with a null parent because AlertDialog.Builder.setView attaches the
				// view itself.
				View prompt = getLayoutInflater().inflate(R.layout.activity_membresia, null);
				final EditText userInput = (EditText) prompt.findViewById(R.id.editTextDialogUserInput);
				new AlertDialog.Builder(Galvelio.this)
					.setView(prompt)
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent startActivity = new Intent(Galvelio.this, Menuprincipal.class);
							// The text is read when the positive button is pressed, so an empty
							// field sends an empty string rather than no extra.
							startActivity.putExtra("Membresia", userInput.getText().toString());
							startActivity(startActivity);
							finish();
						}
					})
					.setNegativeButton(R.string.no, null)
					.show();
			}
        });

        btnBack.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent startActivity = new Intent(Galvelio.this, Menuprincipal.class);
                startActivity(startActivity);
                finish();
			}
        });
	}
}
