/*
 * Binds History records of followed lines to rows showing the line name, the first and last stop,
 * and a bus indicator. The indicator's icon and text depend only on the record's car count. Rows
 * are recycled through the ViewHolder, so each branch sets both the icon and the text to overwrite
 * what the reused row last showed.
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
import com.telnetro.bus.bean.History;

import java.util.List;

/**
 * List adapter for the followed lines: each row shows the line, its direction and how many of its
 * buses are running.
 */
public class StationAttentionAdapter extends BaseAdapter {
	private List<History> mHistoryList;
	private Context mContext;

	public StationAttentionAdapter(List<History> historyList, Context context) {
		mHistoryList = historyList;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mHistoryList.size();
	}

	@Override
	public History getItem(int position) {
		return mHistoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.station_attention_item, parent, false);
			holder = new ViewHolder();
			holder.iv_car_flag = (ImageView) convertView.findViewById(R.id.iv_car_flag);
			holder.tvRoute = (TextView) convertView.findViewById(R.id.tvRoute);
			holder.tvDirection = (TextView) convertView.findViewById(R.id.tvDirection);
			holder.bus_rt_tips = (TextView) convertView.findViewById(R.id.bus_rt_tips);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		History history = getItem(position);
		holder.tvRoute.setText(history.getRouteName());
		// Same arrow form as the nearby list, for example "A → B".
		holder.tvDirection.setText(history.getBeginStation() + " → " + history.getEndStation());
		// Any count above zero picks the has-bus icon and the "total" string formatted with that
		// count, so 2 puts 2 into the string. Zero or a negative count falls to the empty-bus icon
		// and the no-bus message.
		if (history.getCarNum() > 0) {
			holder.iv_car_flag.setImageResource(R.mipmap.iv_exsit_car);
			holder.bus_rt_tips.setText(mContext.getString(R.string.total, history.getCarNum()));
		} else {
			holder.iv_car_flag.setImageResource(R.mipmap.iv_empty_car);
			holder.bus_rt_tips.setText(mContext.getString(R.string.no_bus_online));
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView iv_car_flag;
		TextView tvRoute, tvDirection, bus_rt_tips;
	}
}
