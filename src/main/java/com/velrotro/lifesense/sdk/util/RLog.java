/*
 * Passes info and warning lines to Android's log under the caller's tag; a null message prints as
 * "null".
 */
package com.velrotro.lifesense.sdk.util;

import android.util.Log;

/**
 * Log for records and screens.
 */
public class RLog {

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}
}
