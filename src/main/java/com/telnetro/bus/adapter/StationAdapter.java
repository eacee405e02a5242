/*
 * Shows each Station in the list as a numbered row with counts of buses at the stop and bound for
 * it. The selected row is tracked only by mSelectedPosition, which getView reads while binding.
 * After setSelectedPosition the list must be refreshed, for example with notifyDataSetChanged,
 * before the marking moves. The map button starts RouteMapActivity with the row position as the
 * "position" extra.
 */
package com.telnetro.bus.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnetro.bus.R;
import com.telnetro.bus.activity.RouteMapActivity;
import com.telnetro.bus.bean.Station;

import java.util.List;

/**
 * List adapter for a line's stations: each row shows the stop's number and name and how many
 * buses are at it and heading to it. The selected row is marked and offers a button that opens
 * the stop on the line map.
 */
public class StationAdapter extends BaseAdapter {
	private List<Station> mStationList;
	private Context mContext;
	/**
	 * -1 matches no position, so no row is activated and every function area stays hidden until a
	 * row is chosen.
	 */
	private int mSelectedPosition = -1;

	public StationAdapter(List<Station> stationList, Context context) {
		mStationList = stationList;
		mContext = context;
	}

	public int getSelectedPosition() {
		return mSelectedPosition;
	}

	public void setSelectedPosition(int position) {
		mSelectedPosition = position;
	}

	@Override
	public int getCount() {
		return mStationList.size();
	}

	@Override
	public Station getItem(int position) {
		return mStationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.route_station_item, parent, false);
			holder = new ViewHolder();
			holder.tvStationIndex = (TextView) convertView.findViewById(R.id.tvStationIndex);
			holder.tvStationName = (TextView) convertView.findViewById(R.id.tvStationName);
			holder.daoda_bus_count = (TextView) convertView.findViewById(R.id.daoda_bus_count);
			holder.kaiwang_bus_count = (TextView) convertView.findViewById(R.id.kaiwang_bus_count);
			holder.function_area = convertView.findViewById(R.id.function_area);
			holder.imagebtn_map = convertView.findViewById(R.id.imagebtn_map);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Station station = getItem(position);
		// Stop numbers count from 1 and positions from 0, so position 0 shows "1".
		holder.tvStationIndex.setText(String.valueOf(position + 1));
		holder.tvStationName.setText(station.getStationName());
		// The at-stop count goes to the daoda view and the bound-for count to the kaiwang view,
		// each through its own format string.
		setCount(holder.daoda_bus_count, R.string.bus_arrived, station.getAtCount());
		setCount(holder.kaiwang_bus_count, R.string.bus_to, station.getToCount());

		boolean selected = position == mSelectedPosition;
		// The activated state is set on every bind, true or false, because a recycled row may
		// still carry it from the row it showed before.
		convertView.setActivated(selected);
		// The function area is also reset on every bind, so a recycled row that was selected does
		// not keep its button area open.
		holder.function_area.setVisibility(selected ? View.VISIBLE : View.GONE);
		// The listener is replaced on every bind so a recycled row's button opens its current
		// position, not the one it was created for. position is final so the anonymous class can
		// capture it.
		holder.imagebtn_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, RouteMapActivity.class);
				intent.putExtra("position", position);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Hides the view when count is 0 or less but still sets its text. A count of 3 shows the
	 * formatted string with 3; a count of 0 leaves a hidden view holding 0.
	 */
	private void setCount(TextView view, int formatId, int count) {
		view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		view.setText(mContext.getString(formatId, count));
	}

	private static class ViewHolder {
		TextView tvStationIndex, tvStationName;
		TextView daoda_bus_count, kaiwang_bus_count;//到站车辆数，开往车辆数
		View function_area, imagebtn_map;
	}
}
