// Stand-in for the WeChat SDK's WXAPIFactory (WeChat's share service): the API it makes keeps the
// registered app id and every sent request, sends nothing, and answers true.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandIn(appId);
	}

	public static class StandIn implements IWXAPI {
		public String appId;
		public final List<BaseReq> sent = new ArrayList<>();

		StandIn(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			sent.add(req);
			return true;
		}
	}
}
