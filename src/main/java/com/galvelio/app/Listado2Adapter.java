package com.galvelio.app;

import android.app.Activity;

/**
 * Rows of Listado2: the names and drawables of its static lists.
 */
public class Listado2Adapter extends HomeAdapter {
	public Listado2Adapter(Activity act) {
		super(act, Listado2.Name, Listado2.Imagen);
	}
}
