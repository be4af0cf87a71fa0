/*
 * Stand-in for the old Weibo SDK (not served by any registry; it never reaches a network, so no one
 * is ever signed in): the app's link to Weibo.
 */
package com.weibo.sdk.android;

import android.content.Context;

public class Weibo {
	private static Weibo instance;
	private final String redirectUrl;
	/** The signed-in user's token; never set here. */
	public String accessToken;

	private Weibo(String appKey, String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null) {
			instance = new Weibo(appKey, redirectUrl);
		}
		return instance;
	}

	/** Sign-in needs Weibo's page, which can't be reached: the listener hears the dialog's error. */
	public void authorize(Context context, WeiboAuthListener listener) {
		listener.onError(new WeiboDialogError("Weibo can't be reached", -2, redirectUrl));
	}
}
