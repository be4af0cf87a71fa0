/*
 * Checks email text; null gives false.
 */
package com.velrotro.lifesense.sdk.util;

import java.util.regex.Pattern;

/**
 * Input checks.
 */
public class RegularUtil {
	private static final Pattern EMAIL = Pattern.compile("^[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");

	public static boolean isEmail(String text) {
		return text != null && EMAIL.matcher(text).matches();
	}
}
