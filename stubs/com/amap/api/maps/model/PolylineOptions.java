// Stand-in for the AMap map SDK's PolylineOptions: the points, width and texture of a line.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
	final List<LatLng> points = new ArrayList<>();
	float width = 10f;
	BitmapDescriptor customTexture;

	public PolylineOptions width(float width) {
		this.width = width;
		return this;
	}

	public PolylineOptions add(LatLng point) {
		points.add(point);
		return this;
	}

	public PolylineOptions setCustomTexture(BitmapDescriptor texture) {
		customTexture = texture;
		return this;
	}
}
