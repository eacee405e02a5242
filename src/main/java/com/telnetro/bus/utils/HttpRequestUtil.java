package com.telnetro.bus.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.telnetro.bus.base.OnHttpResponseListener;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.TransferRoute;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP client: the Huizhou transfer plans, answered on the main thread with request kind 1, and
 * the plain fetch the other HTTP requests use.
 */
public class HttpRequestUtil {
	private static HttpRequestUtil sInstance;
	/**
	 * Replies are posted to the main looper, so the listener runs on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * One listener serves all requests; setting another replaces it.
	 */
	private OnHttpResponseListener mListener;

	public static synchronized HttpRequestUtil getInstance() {
		if (sInstance == null) {
			sInstance = new HttpRequestUtil();
		}
		return sInstance;
	}

	public void setOnHttpResponseListener(OnHttpResponseListener listener) {
		mListener = listener;
	}

	/** Posts the route as JSON to the current (Huizhou) city's server; the reply body or null. */
	public void requestTransferSchema(final TransferRoute route) {
		final String url = AppBundle.getCurrentCityInfo().getServerIP() + "/transfer";
		new Thread() {
			@Override
			public void run() {
				byte[] body = null;
				try {
					body = fetch(url, new Gson().toJson(route));
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Any failure still reaches the listener, with a null reply.
				final byte[] reply = body;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mListener != null) {
							mListener.OnHttpResponse(1, reply);
						}
					}
				});
			}
		}.start();
	}

	/** GET, or POST of a UTF-8 JSON body when one is given; the reply body of a 200 answer. */
	public static byte[] fetch(String url, String json) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Connect within 5 s, then wait at most 10 s for each read.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			if (json != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(json.getBytes("UTF-8"));
				out.close();
			}
			// getResponseCode sends the request. Any status but 200 throws, 204 included.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException(url + ": HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toByteArray();
		} finally {
			// Runs on success and on throw, releasing the connection.
			conn.disconnect();
		}
	}
}
