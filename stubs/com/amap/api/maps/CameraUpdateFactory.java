// Stand-in for the AMap map SDK's CameraUpdateFactory: the camera changes the app asks for.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class CameraUpdateFactory {
	public static CameraUpdate changeLatLng(LatLng target) {
		return new CameraUpdate(c -> new CameraPosition(target, c.zoom, c.tilt, c.bearing));
	}

	public static CameraUpdate newCameraPosition(CameraPosition position) {
		return new CameraUpdate(c -> position);
	}

	public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
		return new CameraUpdate(c -> new CameraPosition(target, zoom, c.tilt, c.bearing));
	}

	/**
	 * Zoom is not clamped here, while AMap keeps it within the map's zoom range.
	 */
	public static CameraUpdate zoomIn() {
		return new CameraUpdate(c -> new CameraPosition(c.target, c.zoom + 1, c.tilt, c.bearing));
	}

	public static CameraUpdate zoomOut() {
		return new CameraUpdate(c -> new CameraPosition(c.target, c.zoom - 1, c.tilt, c.bearing));
	}
}
