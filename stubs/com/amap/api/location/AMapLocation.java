// Stand-in for the AMap location SDK's AMapLocation: a successful fix (error code 0).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	AMapLocation(double latitude, double longitude) {
		super("amap");
		setLatitude(latitude);
		setLongitude(longitude);
	}

	public int getErrorCode() {
		// Always 0 here; the real SDK gives nonzero codes on failure.
		return 0;
	}

	public String getErrorInfo() {
		return "success";
	}
}
