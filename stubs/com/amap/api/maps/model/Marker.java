// Stand-in for the AMap map SDK's Marker: a placed marker; the map that adds it supplies the
// info-window and removal behaviour.
package com.amap.api.maps.model;

public abstract class Marker {
	private final MarkerOptions options;

	protected Marker(MarkerOptions options) {
		this.options = options;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public String getTitle() {
		return options.title;
	}

	public String getSnippet() {
		return options.snippet;
	}

	public abstract void showInfoWindow();

	public abstract void hideInfoWindow();

	public abstract boolean isInfoWindowShown();

	public abstract void remove();

	public void destroy() {
		remove();
	}
}
