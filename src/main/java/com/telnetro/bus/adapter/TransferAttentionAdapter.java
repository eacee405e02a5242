/*
 * Binds History records of followed transfers to two-text rows showing where each trip begins and
 * ends. Only the begin and end stations are read from each record. Rows are inflated once and then
 * reused through the ViewHolder kept in the view tag.
 */
package com.telnetro.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnetro.bus.R;
import com.telnetro.bus.bean.History;

import java.util.List;

/**
 * List adapter for the followed transfers: each row shows the start and the end station.
 */
public class TransferAttentionAdapter extends BaseAdapter {
	private List<History> mHistoryList;
	private Context mContext;

	public TransferAttentionAdapter(List<History> historyList, Context context) {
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
		// The row id is the position, so it changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// views are looked up once.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.transfer_attention_item, parent, false);
			holder = new ViewHolder();
			holder.tvStart = (TextView) convertView.findViewById(R.id.tvStart);
			holder.tvEnd = (TextView) convertView.findViewById(R.id.tvEnd);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		History history = getItem(position);
		holder.tvStart.setText(history.getBeginStation());
		holder.tvEnd.setText(history.getEndStation());
		return convertView;
	}

	private static class ViewHolder {
		TextView tvStart, tvEnd;
	}
}
