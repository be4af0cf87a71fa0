package com.velrotro.lifesense.sdk.ble;

/**
 * Helpers for the device protocol.
 */
public class Utils {

	/** The phone's clock, in milliseconds. */
	public static long getLocalTime() {
		return System.currentTimeMillis();
	}

	/** The bytes to write, as they are. */
	public static byte[] unsignedByteArray(byte[] bytes) {
		return bytes.clone();
	}

	/** The model code a device advertises at the start of its name: its first five characters. */
	public static String getBroadcastName(String name) {
		if (name == null) {
			return null;
		}
		return name.length() > 5 ? name.substring(0, 5) : name;
	}
}
