package com.telnetro.bus.bean;

import java.util.List;

/**
 * The running-bus counts of the asked lines, in the order they were asked; read by Gson.
 */
public class OperatingLineResult {
	private List<RoutesBean> routes;

	public List<RoutesBean> getRoutes() {
		return routes;
	}

	public static class RoutesBean {
		private String rid;
		private int upDown;
		/**
		 * The lower-case carnum is the reply's key. Gson maps by field name, so keep this
		 * spelling.
		 */
		private int carnum;

		public String getRid() {
			return rid;
		}

		public int getUpDown() {
			return upDown;
		}

		public int getCarnum() {
			return carnum;
		}
	}
}
