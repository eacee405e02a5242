package com.telnetro.bus.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.telnetro.bus.R;

/**
 * Marquee items for the notices: one line of text per notice title.
 */
public class NoticeMF extends MarqueeFactory<TextView, String> {

	public NoticeMF(Context context) {
		super(context);
	}

	@Override
	protected TextView generateMarqueeItemView(String data) {
		// notice_item's root has to be a TextView. With a null root, its layout params are
		// dropped.
		TextView view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.notice_item, null);
		view.setText(data);
		return view;
	}
}
