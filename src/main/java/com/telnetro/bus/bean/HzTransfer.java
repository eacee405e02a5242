package com.telnetro.bus.bean;

import java.util.List;

/**
 * The Huizhou transfer service's answer, read by Gson: the field names are its JSON keys. errno 0
 * means plans were found; a step of type 5 is a walk, of type 3 a bus ride.
 */
public class HzTransfer {
	/**
	 * Any value other than 0 means no plans. routes may then be absent, and Gson leaves a missing
	 * key null.
	 */
	private int errno;
	private List<RoutesBean> routes;

	public int getErrno() {
		return errno;
	}

	public List<RoutesBean> getRoutes() {
		return routes;
	}

	public static class RoutesBean {
		private List<StepsBean> steps;

		public List<StepsBean> getSteps() {
			return steps;
		}

		public static class StepsBean {
			private int type;
			private String stepInstr;
			private double distance;
			private double duration;
			private RouteBean route;

			public int getType() {
				return type;
			}

			public String getStepInstr() {
				return stepInstr;
			}

			public double getDistance() {
				return distance;
			}

			public double getDuration() {
				return duration;
			}

			public RouteBean getRoute() {
				return route;
			}

			public static class RouteBean {
				/**
				 * These capitalised, underscored names are the service's JSON keys. Gson maps by
				 * field name, so renaming one leaves it null or 0.
				 */
				private String Route_Name;
				private String Start_Name;
				private String End_Name;
				private int Stop_Num;

				public String getRoute_Name() {
					return Route_Name;
				}

				public String getStart_Name() {
					return Start_Name;
				}

				public String getEnd_Name() {
					return End_Name;
				}

				public int getStop_Num() {
					return Stop_Num;
				}
			}
		}
	}
}
