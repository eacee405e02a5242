/*
 * Serializable bean for one stop on a line direction. DBHelper.obtainRouteStation fills the route
 * id, line name, station id, direction, name, index, and the plain longitude and latitude. That
 * method leaves the real coordinates and the two counts at their default of zero.
 */
package com.telnetro.bus.bean;

import java.io.Serializable;

public class Station implements Serializable{
	/**
	 * Fixed so that serialized instances stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = -2854967352380235002L;
	private int upAndDown;
	private String lineName;
	
	/**
	 * A byte, so DBHelper.obtainRouteStation narrows the station_index column with a cast; a value
	 * above 127 wraps to a negative number, for example 130 becomes -126.
	 */
	private byte stationIndex;
	private String stationName;// 站名
	private double stationLongitude;// 经度
	private double stationLatitude;// 纬度

	private int atCount;
	private int toCount;
	
	/**
	 * Kept apart from stationLongitude and stationLatitude; obtainRouteStation writes only those
	 * two fields.
	 */
	private double stationRealLongitude;
	private double stationRealLatitude;
	
	private int stationId;
	private String routeId;
	

	public int getUpAndDown() {
		return upAndDown;
	}

	public void setUpAndDown(int upAndDown) {
		this.upAndDown = upAndDown;
	}

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public byte getStationIndex() {
		return stationIndex;
	}

	public void setStationIndex(byte stationIndex) {
		this.stationIndex = stationIndex;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public double getStationLongitude() {
		return stationLongitude;
	}

	public void setStationLongitude(double stationLongitude) {
		this.stationLongitude = stationLongitude;
	}

	public double getStationLatitude() {
		return stationLatitude;
	}

	public void setStationLatitude(double stationLatitude) {
		this.stationLatitude = stationLatitude;
	}

	public int getAtCount() {
		return atCount;
	}

	public void setAtCount(int atCount) {
		this.atCount = atCount;
	}

	public int getToCount() {
		return toCount;
	}

	public void setToCount(int toCount) {
		this.toCount = toCount;
	}

	public double getStationRealLongitude() {
		return stationRealLongitude;
	}

	public void setStationRealLongitude(double stationRealLongitude) {
		this.stationRealLongitude = stationRealLongitude;
	}

	public double getStationRealLatitude() {
		return stationRealLatitude;
	}

	public void setStationRealLatitude(double stationRealLatitude) {
		this.stationRealLatitude = stationRealLatitude;
	}

	public int getStationId() {
		return stationId;
	}

	public void setStationId(int stationId) {
		this.stationId = stationId;
	}

	public String getRouteId() {
		return routeId;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}
	
}
