package com.velrotro.lifesense.sdk.util;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Pictures handed from one screen to the next (the dashboard's cards to the share screen), by key.
 */
public class ImageCacheUtil {
	private static final Map<String, Bitmap> CACHE = new HashMap<String, Bitmap>();

	public static synchronized void put(String key, Bitmap bitmap) {
		CACHE.put(key, bitmap);
	}

	public static synchronized Bitmap get(String key) {
		return CACHE.get(key);
	}

	public static synchronized void remove(String key) {
		CACHE.remove(key);
	}
}
