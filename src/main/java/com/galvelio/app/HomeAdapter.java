package com.galvelio.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of a list screen: each shows a name and the drawable of the image name at the same
 * position. Listado2Adapter, Listado3Adapter and Listado4Adapter read their screen's lists the
 * same way.
 */
public class HomeAdapter extends BaseAdapter {
	private final Activity activity;
	private final ArrayList<String> nombres, imagenes;

	public HomeAdapter(Activity act) {
		this(act, Home.CategoryName, Home.Imagen);
	}

	HomeAdapter(Activity act, ArrayList<String> nombres, ArrayList<String> imagenes) {
		this.activity = act;
		this.nombres = nombres;
		this.imagenes = imagenes;
	}

	@Override
	public int getCount() {
		return nombres.size();
	}

	@Override
	public Object getItem(int position) {
		return nombres.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.home_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.txtText)).setText(nombres.get(position));
		int image = activity.getResources().getIdentifier(imagenes.get(position), "drawable", activity.getPackageName());
		((ImageView) convertView.findViewById(R.id.imgThumb)).setImageResource(image);
		return convertView;
	}
}
