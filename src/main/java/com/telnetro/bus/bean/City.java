package com.telnetro.bus.bean;

/**
 * One row of the city list: the city's bus data server and its web addresses. logoUrl holds
 * banner image addresses joined with ';'.
 */
public class City {
	/**
	 * Every field starts as "", so getters return null only if a setter stored it.
	 */
	private String name = "";
	private String serverIP = "";
	/**
	 * The port is kept as text and must be parsed before use.
	 */
	private String serverPort = "";
	/**
	 * For example, "a.png;b.png" splits into two banner images.
	 */
	private String logoUrl = "";
	private String updateServer = "";
	private String appStats = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getServerIP() {
		return serverIP;
	}

	public void setServerIP(String serverIP) {
		this.serverIP = serverIP;
	}

	public String getServerPort() {
		return serverPort;
	}

	public void setServerPort(String serverPort) {
		this.serverPort = serverPort;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getUpdateServer() {
		return updateServer;
	}

	public void setUpdateServer(String updateServer) {
		this.updateServer = updateServer;
	}

	public String getAppStats() {
		return appStats;
	}

	public void setAppStats(String appStats) {
		this.appStats = appStats;
	}
}
