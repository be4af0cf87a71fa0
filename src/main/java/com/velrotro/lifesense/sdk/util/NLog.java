/*
 * Writes network logs: net at debug under one fixed tag, w as warnings.
 */
package com.velrotro.lifesense.sdk.util;

import android.util.Log;

/**
 * Log for the network layer.
 */
public class NLog {
	private static final String TAG = "Network";

	public static void w(String tag, String msg) {
		// A null message prints as "null".
		Log.w(tag, String.valueOf(msg));
	}

	public static void net(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
