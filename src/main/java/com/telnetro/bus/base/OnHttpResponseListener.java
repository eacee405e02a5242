package com.telnetro.bus.base;

/**
 * Told the reply of an HTTP request: the kind of request and the response body.
 */
public interface OnHttpResponseListener {
	/**
	 * requestType tells which request the body answers, since one listener may serve several.
	 */
	void OnHttpResponse(int requestType, byte[] responseBody);
}
