/*
 * Binds a list of Route objects to nearby_list_item rows. Recycled rows reuse the ViewHolder
 * stored in the view tag, so findViewById runs only when a row is first inflated. The list is held
 * by reference, so changes made to it elsewhere appear after the adapter is told its data changed.
 */
package com.telnetro.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnetro.bus.R;
import com.telnetro.bus.bean.Route;

import java.util.List;

/**
 * List adapter for the lines through a nearby station: each row shows the line and its direction.
 */
public class NearbyAdapter extends BaseAdapter {
	private List<Route> mRouteList;
	private Context mContext;

	public NearbyAdapter(List<Route> routeList, Context context) {
		mRouteList = routeList;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mRouteList.size();
	}

	@Override
	public Route getItem(int position) {
		return mRouteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so an id is not stable when the list is reordered or
		// changed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating against parent with attachToRoot false gives the row the list's layout
			// params without adding it, since the ListView adds the row itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.nearby_list_item, parent, false);
			holder = new ViewHolder();
			holder.tvRoute = (TextView) convertView.findViewById(R.id.tvRoute);
			holder.tvDirection = (TextView) convertView.findViewById(R.id.tvDirection);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Route route = getItem(position);
		holder.tvRoute.setText(route.getLineName());
		// Joins the first and last stops with an arrow, e.g. start "A" and end "B" give "A → B".
		holder.tvDirection.setText(route.getStartStation() + " → " + route.getEndStation());
		return convertView;
	}

	private static class ViewHolder {
		TextView tvRoute, tvDirection;
	}
}
