// Stand-in for the QQ SDK's Tencent (QQ's share service): keeps each share's parameters in
// `shares`, sends nothing, and answers onComplete with an empty JSON object on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Tencent {
	public final String appId;
	public final List<Bundle> shares = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		share(params, listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		share(params, listener);
	}

	private void share(Bundle params, IUiListener listener) {
		shares.add(params);
		handler.post(() -> listener.onComplete(new JSONObject()));
	}
}
