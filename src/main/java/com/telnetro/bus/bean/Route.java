/*
 * Serializable bean for one bus line in one direction, plus where a vehicle is on it.
 * DBHelper.QueryRoute fills the id, name, direction, end stations, first and last times and
 * station count from the route table. DBHelper.obtainRouteStation then reads back the id and
 * direction to load that line's stations. Only the station position and distance accessors are
 * synchronized.
 */
package com.telnetro.bus.bean;

import java.io.Serializable;

public class Route implements Serializable {
	private int carNum;// 线路运行车数
	private byte condition;// 车辆是否在行驶
	private String lineName;// 线路名称
	private String startTime;// 首车时间
	private String endTime;// 末车时间
	private String startStation;// 线路起点站
	private String endStation;// 线路终点站
	private String ticketPrice;// 沿途票价
	private int indexStation;// 车辆在哪个站
	/**
	 * When AppBundle.isTcp() is true, DBHelper.obtainRouteStation formats this value into its
	 * query, so only stations of this direction are loaded.
	 */
	private int upAndDown;// 上下行
	/**
	 * Bound as the route_id argument of the station query in DBHelper.obtainRouteStation.
	 */
	private String routeId;// 线路的id号
	/**
	 * Filled from the station_total column by DBHelper.QueryRoute.
	 */
	private int stationCount;
	private String nameStation;
	private double stationLng;//所在站的经度
	private double stationLat;//所在站的纬度
	private int distance;//所在站的行驶距离
	private int curStaNo;

	
	public int getCurStaNo() {
		return curStaNo;
	}

	public void setCurStaNo(int curStaNo) {
		this.curStaNo = curStaNo;
	}

	public int getCarNum() {
		return carNum;
	}

	public void setCarNum(int carNum) {
		this.carNum = carNum;
	}

	public byte getCondition() {
		return condition;
	}

	public void setCondition(byte condition) {
		this.condition = condition;
	}

	public int getIndexStation() {
		return indexStation;
	}

	public void setIndexStation(int indexStation) {
		this.indexStation = indexStation;
	}

	public int getUpAndDown() {
		return upAndDown;
	}

	public void setUpAndDown(int upAndDown) {
		this.upAndDown = upAndDown;
	}

	public int getStationCount() {
		return stationCount;
	}

	public void setStationCount(int stationCount) {
		this.stationCount = stationCount;
	}

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getStartStation() {
		return startStation;
	}

	public void setStartStation(String startStation) {
		this.startStation = startStation;
	}

	public String getEndStation() {
		return endStation;
	}

	public void setEndStation(String endStation) {
		this.endStation = endStation;
	}

	public String getTicketPrice() {
		return ticketPrice;
	}

	public void setTicketPrice(String ticketPrice) {
		this.ticketPrice = ticketPrice;
	}

	public String getNameStation() {
		return nameStation;
	}

	public void setNameStation(String nameStation) {
		this.nameStation = nameStation;
	}

	public String getRouteId() {
		return routeId;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}

	/**
	 * These three pairs lock the instance; the other fields use plain access, so a write to them
	 * on one thread is not guaranteed to be seen by another.
	 */
	public synchronized double getStationLat() {
		return stationLat;
	}

	public synchronized void setStationLat(double stationLat) {
		this.stationLat = stationLat;
	}

	public synchronized double getStationLng() {
		return stationLng;
	}

	public synchronized void setStationLng(double stationLng) {
		this.stationLng = stationLng;
	}

	public synchronized int getDistance() {
		return distance;
	}

	public synchronized void setDistance(int distance) {
		this.distance = distance;
	}

}
