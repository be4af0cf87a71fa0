/*
 * Stand-in for the old WeChat SDK (not served by any registry; it never reaches a network): the link to the WeChat app.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);
}
