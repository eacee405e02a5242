// Stand-in for the WeChat SDK's BaseReq: a request to WeChat, tagged by its transaction.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;
}
