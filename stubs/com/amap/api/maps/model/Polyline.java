// Stand-in for the AMap map SDK's Polyline: a line added to the map, holding its options.
package com.amap.api.maps.model;

import java.util.List;

public class Polyline {
	final PolylineOptions options;

	public Polyline(PolylineOptions options) {
		this.options = options;
	}

	public List<LatLng> getPoints() {
		return options.points;
	}
}
