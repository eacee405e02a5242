/*
 * Holds one leg of a transfer plan. QueryThread reads a command 0x55 reply with Gson into a list
 * of lists of these, one inner list per plan, so each field name is also the JSON key it is read
 * from.
 */
package com.telnetro.bus.bean;

import java.util.List;

/**
 * One ride leg of a transfer plan. TCP replies fill the route and the stations where it is taken
 * and left; the Huizhou plans fill the stop count, times, distances and steps.
 */
public class Transfer {
	/**
	 * routeId, upAndDown, both station indexes and carNum have getters only, so the shown code
	 * fills them only through Gson. A Transfer built by hand leaves them null or 0.
	 */
	private String routeId;
	private int upAndDown;
	private String routeName;
	private String takeOnStationName;
	private String takeOffStationName;
	private int takeOnStationIndex;
	private int takeOffStationIndex;
	private int carNum;
	private int stopNum;
	/**
	 * This is an int, while HzTransfer step durations are doubles, so a duration copied from a
	 * step needs a cast that drops its fraction.
	 */
	private int duration;
	private double distance;
	private double walkDistance;
	/**
	 * Stays null unless setStepsBeans is called or the parsed JSON holds this key, so a reader
	 * must handle null.
	 */
	private List<BusStep> stepsBeans;

	public String getRouteId() {
		return routeId;
	}

	public int getUpAndDown() {
		return upAndDown;
	}

	public String getRouteName() {
		return routeName;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public String getTakeOnStationName() {
		return takeOnStationName;
	}

	public void setTakeOnStationName(String takeOnStationName) {
		this.takeOnStationName = takeOnStationName;
	}

	public String getTakeOffStationName() {
		return takeOffStationName;
	}

	public void setTakeOffStationName(String takeOffStationName) {
		this.takeOffStationName = takeOffStationName;
	}

	public int getTakeOnStationIndex() {
		return takeOnStationIndex;
	}

	public int getTakeOffStationIndex() {
		return takeOffStationIndex;
	}

	public int getCarNum() {
		return carNum;
	}

	public int getStopNum() {
		return stopNum;
	}

	public void setStopNum(int stopNum) {
		this.stopNum = stopNum;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public double getWalkDistance() {
		return walkDistance;
	}

	public void setWalkDistance(double walkDistance) {
		this.walkDistance = walkDistance;
	}

	public List<BusStep> getStepsBeans() {
		return stepsBeans;
	}

	public void setStepsBeans(List<BusStep> stepsBeans) {
		this.stepsBeans = stepsBeans;
	}
}
