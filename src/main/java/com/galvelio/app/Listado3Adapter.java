package com.galvelio.app;

import android.app.Activity;

/**
 * Rows of Listado3: the names and drawables of its static lists.
 */
public class Listado3Adapter extends HomeAdapter {
	public Listado3Adapter(Activity act) {
		super(act, Listado3.Name, Listado3.Imagen);
	}
}
