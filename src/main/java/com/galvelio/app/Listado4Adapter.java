package com.galvelio.app;

import android.app.Activity;

/**
 * Rows of Listado4: the names and drawables of its static lists.
 */
public class Listado4Adapter extends HomeAdapter {
	public Listado4Adapter(Activity act) {
		super(act, Listado4.Name, Listado4.Imagen);
	}
}
