/*
 * Stand-in for Umeng analytics (not served by any registry; an analytics service, so a plain
 * stand-in that records nothing and sends nothing).
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
