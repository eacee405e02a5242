// Stand-in for the AMap map SDK's LatLngBounds: the app only names its Builder type.
package com.amap.api.maps.model;

public class LatLngBounds {
	public static class Builder {
	}
}
