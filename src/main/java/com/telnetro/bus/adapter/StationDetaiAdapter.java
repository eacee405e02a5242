package com.telnetro.bus.adapter;

import android.content.Context;

import com.telnetro.bus.bean.TransferDetail;

import java.util.List;

/**
 * The steps of a TCP transfer plan: the same rows as a Huizhou plan's.
 */
public class StationDetaiAdapter extends HzStationDetaiAdapter {

	/**
	 * Adds no behaviour of its own: everything comes from HzStationDetaiAdapter.
	 */
	public StationDetaiAdapter(Context context, List<TransferDetail> lstTransferDetail) {
		super(context, lstTransferDetail);
	}
}
