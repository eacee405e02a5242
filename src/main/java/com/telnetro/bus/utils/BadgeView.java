package com.telnetro.bus.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A small view pinned to the top right corner of a target view. The target is wrapped in a
 * FrameLayout that takes its place in the parent; the badge stays hidden until show().
 */
public class BadgeView extends View {

	public BadgeView(Context context, View target) {
		super(context);
		setVisibility(GONE);
		// The target must already sit in a ViewGroup parent, or this cast fails.
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout frame = new FrameLayout(context);
		// The frame takes the target's index and layout params, so the parent places it exactly
		// where the target was.
		parent.addView(frame, index, lp);
		frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The badge is 24 dp square; for example, density 2.0 gives 48 px.
		int size = (int) (24 * getResources().getDisplayMetrics().density);
		frame.addView(this, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
	}

	public void show() {
		setVisibility(VISIBLE);
	}
}
