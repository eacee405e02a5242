// Stand-in for the AMap map SDK's UiSettings: which built-in map controls are shown.
package com.amap.api.maps;

public class UiSettings {
	boolean myLocationButtonEnabled;
	boolean zoomControlsEnabled = true;

	UiSettings() {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}
}
