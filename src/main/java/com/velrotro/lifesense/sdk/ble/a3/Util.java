package com.velrotro.lifesense.sdk.ble.a3;

/**
 * Helpers for the device protocol.
 */
public class Util {

	/** A string of binary digits as a number: "1011111" gives 95, "" gives 0. */
	public static int byteToTen(String bits) {
		return bits == null || bits.length() == 0 ? 0 : Integer.parseInt(bits, 2);
	}
}
