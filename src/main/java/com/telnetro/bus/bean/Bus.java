package com.telnetro.bus.bean;

/**
 * A running bus. TCP replies place it by stationIndex and the distance it has gone past that stop
 * (100 m or more: heading to the next stop); HTTP replies by station_no, counted from the far end,
 * and whether it stands at the stop.
 */
public class Bus {
	private String routeId;
	private int upAndDown;
	/**
	 * Used with TCP replies; station_no holds the HTTP placing.
	 */
	private int stationIndex;
	/**
	 * Metres past stationIndex. For example, stationIndex 4 with 150 m means heading to the next
	 * stop; 60 m means still at stop 4.
	 */
	private int nextStationDistance;
	private int station_no;
	/**
	 * Used with HTTP replies together with station_no.
	 */
	private boolean stop;
	private double busLatitude;
	private double busLongitude;

	public String getRouteId() {
		return routeId;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}

	public int getUpAndDown() {
		return upAndDown;
	}

	public void setUpAndDown(int upAndDown) {
		this.upAndDown = upAndDown;
	}

	public int getStationIndex() {
		return stationIndex;
	}

	public void setStationIndex(int stationIndex) {
		this.stationIndex = stationIndex;
	}

	public int getNextStationDistance() {
		return nextStationDistance;
	}

	public void setNextStationDistance(int nextStationDistance) {
		this.nextStationDistance = nextStationDistance;
	}

	public int getStation_no() {
		return station_no;
	}

	public void setStation_no(int station_no) {
		this.station_no = station_no;
	}

	public boolean isStop() {
		return stop;
	}

	public void setStop(boolean stop) {
		this.stop = stop;
	}

	public double getBusLatitude() {
		return busLatitude;
	}

	public void setBusLatitude(double busLatitude) {
		this.busLatitude = busLatitude;
	}

	public double getBusLongitude() {
		return busLongitude;
	}

	public void setBusLongitude(double busLongitude) {
		this.busLongitude = busLongitude;
	}
}
