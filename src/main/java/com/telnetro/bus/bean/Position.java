/*
 * Mutable record of one vehicle's reported position: its id, an in/out flag, the station number,
 * the distance at that station and its coordinates.
 */
package com.telnetro.bus.bean;

public class Position {
	int carID;
	byte inOut;
	byte staNO;// 车辆在第几站
	int distance;// 所在站的行驶距离
	double lat, lng;

	/**
	 * Every accessor locks the instance, so a value set on one thread is visible to another, but
	 * setting several fields is not one atomic update.
	 */
	public synchronized int getCarID() {
		return carID;
	}

	public synchronized void setCarID(int carID) {
		this.carID = carID;
	}
	public synchronized byte getInOut() {
		return inOut;
	}

	public synchronized void setInOut(byte inOut) {
		this.inOut = inOut;
	}


	public synchronized byte getStaNO() {
		return staNO;
	}

	public synchronized void setStaNO(byte staNO) {
		this.staNO = staNO;
	}

	public synchronized int getDistance() {
		return distance;
	}

	public synchronized void setDistance(int distance) {
		this.distance = distance;
	}

	public synchronized double getLat() {
		return lat;
	}

	public synchronized void setLat(double lat) {
		this.lat = lat;
	}

	public synchronized double getLng() {
		return lng;
	}

	public synchronized void setLng(double lng) {
		this.lng = lng;
	}
}
