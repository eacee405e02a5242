package com.telnetro.bus.bean;

/**
 * One row of the history table. Its type column (1 route search, 2 transfer query, 3 station
 * search, 4 bus plate, 5 followed transfer, 6 followed route) is not kept here; carNum is the live
 * running-bus count of a followed route and is not stored.
 */
public class History {
	/**
	 * Row key of the history table; a bean built in code keeps 0 until setId is called.
	 */
	private int id;
	private String routeId;
	private String routeName;
	private int upOrDown;
	private String beginStation;
	private String endStation;
	private String beginTime;
	private String endTime;
	private String number;
	/**
	 * Not stored, so a row read back from the table holds 0 here until a fresh running-bus count
	 * is set.
	 */
	private int carNum;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRouteId() {
		return routeId;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}

	public String getRouteName() {
		return routeName;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public int getUpOrDown() {
		return upOrDown;
	}

	public void setUpOrDown(int upOrDown) {
		this.upOrDown = upOrDown;
	}

	public String getBeginStation() {
		return beginStation;
	}

	public void setBeginStation(String beginStation) {
		this.beginStation = beginStation;
	}

	public String getEndStation() {
		return endStation;
	}

	public void setEndStation(String endStation) {
		this.endStation = endStation;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public int getCarNum() {
		return carNum;
	}

	public void setCarNum(int carNum) {
		this.carNum = carNum;
	}
}
