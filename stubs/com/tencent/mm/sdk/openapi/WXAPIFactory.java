/*
 * Stand-in for the old WeChat SDK (not served by any registry; it never reaches a network): makes the link. It keeps every request it was sent, for the app's share to be seen.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
	/** Every request sent through any link, in order. */
	public static final List<SendMessageToWX.Req> SENT = new ArrayList<SendMessageToWX.Req>();

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				synchronized (SENT) {
					SENT.add(req);
				}
				return true;
			}
		};
	}
}
