package com.telnetro.bus.bean;

/**
 * Asks for the running-bus count of line rid in direction upDown; sent as JSON under these names.
 */
public class OperatingLine {
	private String rid;
	/**
	 * A byte, so Gson writes it as a plain JSON number.
	 */
	private byte upDown;

	public void setRid(String rid) {
		this.rid = rid;
	}

	public void setUpDown(byte upDown) {
		this.upDown = upDown;
	}
}
