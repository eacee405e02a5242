package com.telnetro.bus.bean;

/**
 * A Huizhou transfer-plan request: the city, the start and end coordinates (left 0 when unknown)
 * and the time of asking.
 */
public class TransferRoute {
	private String city;
	/**
	 * Unknown coordinates stay 0, and Gson still writes them, so the service receives 0 rather
	 * than a missing key.
	 */
	private double slat;
	private double slng;
	private double elat;
	private double elng;
	private String time;

	public void setCity(String city) {
		this.city = city;
	}

	public void setSlat(double slat) {
		this.slat = slat;
	}

	public void setSlng(double slng) {
		this.slng = slng;
	}

	public void setElat(double elat) {
		this.elat = elat;
	}

	public void setElng(double elng) {
		this.elng = elng;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
