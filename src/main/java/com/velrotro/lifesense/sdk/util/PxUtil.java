/*
 * Converts dp to pixels with the screen density.
 */
package com.velrotro.lifesense.sdk.util;

import android.content.Context;

/**
 * Density-independent pixels to pixels.
 */
public class PxUtil {

	public static int dip2px(Context context, float dip) {
		// Adds 0.5 before truncating, which rounds: 3dp at density 1.5 gives 4.5 + 0.5, so 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
