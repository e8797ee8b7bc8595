/*
 * Supplies a grid view with one cell per entry, pairing names[i] with image resource images[i] and
 * reusing cells the view hands back.
 */
package com.cymeTix.browser.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymeTix.browser.R;

public class GridAdapter extends BaseAdapter {
	private Context context;
	private String[] names;
	private int[] images;

	public GridAdapter(Context context, String[] names, int[] images) {
		this.context = context;
		this.names = names;
		this.images = images;
	}

	@Override
	public int getCount() {
		// The count comes from names alone, so images must be at least as long or getView throws
		// an index error.
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated only when none is handed back for reuse; a reused cell gets both
		// its image and its text overwritten, so no stale content shows.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.menu_poupup_activity, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.grid_image)).setImageResource(images[position]);
		((TextView) convertView.findViewById(R.id.grid_text)).setText(names[position]);
		return convertView;
	}
}
