// Stand-in for the Weibo SDK's SendMessageToWeiboRequest: a share request (the app never sends it,
// and this stand-in has nothing to send it with).
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

public class SendMessageToWeiboRequest extends BaseRequest {
	public WeiboMessage message;
}
