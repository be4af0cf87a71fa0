package com.velrotro.lifesense.sdk.util;

import java.math.BigDecimal;

/**
 * Number formatting for display.
 */
public class FormatUtil {

	/** v rounded half up to the given number of decimals, e.g. (1, 72.25) gives "72.3". */
	public static String decimalsFromat(int digits, double v) {
		return new BigDecimal(String.valueOf(v)).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** Pads to two digits: 5 gives "05", 12 stays "12". */
	public static String numberTo01Format(int number) {
		return number < 10 && number >= 0 ? "0" + number : String.valueOf(number);
	}
}
