package com.telnetro.bus.bean;

import java.util.List;

/**
 * The buses of one line direction, read by Gson: each car's stop (staNO, counted from 1), whether
 * it is in or out of the stop, and where it is; ndTime is the next departure, "" when none.
 */
public class BusPosition {
	/**
	 * Null when the reply has no carPoses.
	 */
	private List<Position> carPoses;
	/**
	 * Gson runs this initialiser through the default constructor, so a reply without ndTime keeps
	 * "".
	 */
	private String ndTime = "";

	public List<Position> getCarPoses() {
		return carPoses;
	}

	public String getNdTime() {
		return ndTime;
	}
}
