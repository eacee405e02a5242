// Stand-in for the AMap map SDK's MapView: a plain FrameLayout holding an AMap. It draws no map;
// it passes resume/pause to the map's location layer, its attachment (map loaded) and taps to the
// map, and holds the info window the map shows.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final AMap map = new AMap(this);

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (getBackground() == null) {
			setBackgroundColor(0xFFE8E4D8);
		}
	}

	public AMap getMap() {
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
		map.setLocationActive(true);
	}

	public void onPause() {
		map.setLocationActive(false);
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		map.attached();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every lift counts as a tap, even after a drag; the real map pans instead.
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			map.tap(event.getX(), event.getY());
		}
		return true;
	}
}
