// Stand-in for the AMap location SDK's AMapLocationClient (the device's position): from
// startLocation until stopLocation/onDestroy it hands its listener a fix on the main thread at once
// and then at the option's interval. The fix is the system property amap.location ("lat,lng" in
// degrees, read at each fix), by default a point inside the stand-in bus service's data.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
	private static final String DEFAULT_LOCATION = "41.8057,123.4315";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();

	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			// A malformed property throws on the main thread; the real client reports failures
			// through getErrorCode.
			String[] latLng = System.getProperty("amap.location", DEFAULT_LOCATION).split(",");
			if (listener != null) {
				listener.onLocationChanged(new AMapLocation(Double.parseDouble(latLng[0].trim()),
						Double.parseDouble(latLng[1].trim())));
			}
			handler.postDelayed(this, option.interval);
		}
	};

	public AMapLocationClient(Context context) {
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void startLocation() {
		handler.removeCallbacks(fix);
		handler.post(fix);
	}

	public void stopLocation() {
		handler.removeCallbacks(fix);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}
}
