/*
 * Pairs two parallel arrays into grid cells: names[i] is the label and icons[i] is the drawable
 * resource. The count comes from names alone, so icons needs at least as many entries or getView
 * throws an index exception at the first missing icon.
 */
package com.telnetro.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnetro.bus.R;

/**
 * Grid adapter for the share targets: an icon over a name.
 */
public class ShareAdapter extends BaseAdapter {
	private Context mContext;
	private String[] mNames;
	private int[] mIcons;

	public ShareAdapter(Context context, String[] names, int[] icons) {
		mContext = context;
		mNames = names;
		mIcons = icons;
	}

	@Override
	public int getCount() {
		return mNames.length;
	}

	@Override
	public String getItem(int position) {
		return mNames[position];
	}

	@Override
	public long getItemId(int position) {
		// The cell id is the array index.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// With no ViewHolder, both child views are looked up again on every bind, whether the
			// cell is new or recycled.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.share_to_platform_item, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.iv_grid_icon)).setImageResource(mIcons[position]);
		((TextView) convertView.findViewById(R.id.tv_grid_txt)).setText(mNames[position]);
		return convertView;
	}
}
