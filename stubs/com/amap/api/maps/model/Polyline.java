// Stand-in for the AMap map SDK's Polyline: a line added to the map, holding its options.
package com.amap.api.maps.model;

public class Polyline {
	final PolylineOptions options;

	public Polyline(PolylineOptions options) {
		this.options = options;
	}
}
