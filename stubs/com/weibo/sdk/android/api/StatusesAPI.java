/*
 * Stand-in for the old Weibo SDK (not served by any registry; it never reaches a network, so no one
 * is ever signed in): posting a status; without a token Weibo refuses it.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

public class StatusesAPI {
	private final String accessToken;

	public StatusesAPI(String accessToken) {
		this.accessToken = accessToken;
	}

	public void update(String content, String lat, String lon, RequestListener listener) {
		listener.onError(new WeiboException("not signed in to Weibo"));
	}

	public void upload(String content, String file, String lat, String lon, RequestListener listener) {
		listener.onError(new WeiboException("not signed in to Weibo"));
	}
}
