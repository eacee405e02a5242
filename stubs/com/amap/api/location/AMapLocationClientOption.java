// Stand-in for the AMap location SDK's AMapLocationClientOption: the fix interval and mode.
package com.amap.api.location;

public class AMapLocationClientOption {
	public enum AMapLocationMode {
		Hight_Accuracy
	}

	long interval = 2000;
	AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;

	public AMapLocationClientOption setInterval(long interval) {
		this.interval = interval;
		return this;
	}

	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		// The mode is stored but never used.
		locationMode = mode;
		return this;
	}
}
