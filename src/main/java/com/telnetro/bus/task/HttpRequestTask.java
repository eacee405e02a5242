package com.telnetro.bus.task;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;

import com.telnetro.bus.R;
import com.telnetro.bus.app.AppManager;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.utils.HttpRequestUtil;

/**
 * HTTP requests answered on the caller's handler: message `what` carries the reply body, or null
 * when the request failed.
 */
public class HttpRequestTask {
	private static HttpRequestTask sInstance;

	/**
	 * Synchronized so that two threads asking at once still share one instance.
	 */
	public static synchronized HttpRequestTask getInstance() {
		if (sInstance == null) {
			sInstance = new HttpRequestTask();
		}
		return sInstance;
	}

	/** The city list XML from R.string.city_url. */
	public void askAllCity(Handler handler, int what) {
		Activity activity = AppManager.getAppManager().currentActivity();
		request(handler, activity == null ? null : activity.getString(R.string.city_url), null, what);
	}

	/** The current (Huizhou) city's stations whose name contains the text, as station XML. */
	public void askStation(Handler handler, String name, int what) {
		// Uri.encode escapes spaces and non-ASCII characters, so the name survives in the query.
		request(handler, AppBundle.getCurrentCityInfo().getServerIP() + "/stationsearch?name=" + Uri.encode(name), null, what);
	}

	/** Posts the statistics JSON; the reply is JSON. */
	public void appStatis(Handler handler, String url, String json, int what) {
		request(handler, url, json, what);
	}

	private void request(final Handler handler, final String url, final String json, final int what) {
		new Thread() {
			@Override
			public void run() {
				// Stays null if fetch throws. The message is always sent, so every handler must
				// accept a null obj.
				byte[] reply = null;
				try {
					reply = HttpRequestUtil.fetch(url, json);
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.obtainMessage(what, reply).sendToTarget();
			}
		}.start();
	}
}
