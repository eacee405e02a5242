// Stand-in for the AMap search SDK's WalkPath: its steps and their great-circle length in metres.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class WalkPath {
	private static final double EARTH_RADIUS_M = 6371000;

	private final List<WalkStep> steps;
	private float distance;

	WalkPath(List<WalkStep> steps) {
		this.steps = steps;
		for (WalkStep step : steps) {
			List<LatLonPoint> points = step.getPolyline();
			for (int i = 1; i < points.size(); i++) {
				distance += greatCircle(points.get(i - 1), points.get(i));
			}
		}
	}

	public List<WalkStep> getSteps() {
		return steps;
	}

	/**
	 * The stub sums each step's straight haversine length, whereas the SDK's WalkPath reports the
	 * distance the route service returned.
	 */
	public float getDistance() {
		return distance;
	}

	private static double greatCircle(LatLonPoint a, LatLonPoint b) {
		double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
		double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
				* Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(h));
	}
}
