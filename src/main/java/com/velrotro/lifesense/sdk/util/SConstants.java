package com.velrotro.lifesense.sdk.util;

/**
 * Keys of the sharing services. The app has none registered, so they are empty: each service's
 * stand-in answers as it would for an unregistered app.
 */
public class SConstants {
	public static final String WEIBO_APP_KEY = "";
	public static final String WEIBO_URL = "";
	public static final String WECHAT_APP_ID = "";
	public static final String TW_APP_KEY = "";
	public static final String TW_APP_SECRET = "";
	public static final String FB_APP_KEY = "";
	public static final String FB_APP_SECRET = "";

	/** The share targets that the share pop-up can offer. */
	public enum ShareChange {
		TWITTER, FACEBOOK, WEIBO, EMAIL, WECHAT
	}
}
