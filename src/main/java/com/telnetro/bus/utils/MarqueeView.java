package com.telnetro.bus.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import com.telnetro.bus.R;

/**
 * Flips through the views of its MarqueeFactory, each scrolling up out of sight in turn.
 */
public class MarqueeView extends ViewFlipper {

	/**
	 * Only the XML constructor exists; each view shows for 3000 ms.
	 */
	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFlipInterval(3000);
		setInAnimation(context, R.anim.anim_marquee_in);
		setOutAnimation(context, R.anim.anim_marquee_out);
	}

	public void setMarqueeFactory(MarqueeFactory<? extends View, ?> factory) {
		// Detaches the previous views first. Handing over the same factory again therefore never
		// adds a view that still has a parent.
		removeAllViews();
		for (View view : factory.getMarqueeViews()) {
			addView(view);
		}
	}
}
