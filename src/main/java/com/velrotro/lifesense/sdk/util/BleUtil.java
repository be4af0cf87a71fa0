/*
 * Process-wide map from device address to name; putName replaces an earlier entry, and getName
 * returns null for an unknown address.
 */
package com.velrotro.lifesense.sdk.util;

import java.util.HashMap;
import java.util.Map;

public class BleUtil {
	private static Map<String, String> DEVICE_NAME_MAP = new HashMap<String, String>();
	public BleUtil() {
		super();
	}
	
	public static void putName(String address,String name) {
		DEVICE_NAME_MAP.put(address, name);
	}
	
	public static String getName(String address) {
		return DEVICE_NAME_MAP.get(address);
	}
}
