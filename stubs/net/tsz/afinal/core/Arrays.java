/*
 * Stand-in for afinal's Arrays (not served by any registry): hands on to java.util.Arrays.
 */
package net.tsz.afinal.core;

import java.util.List;

public class Arrays {

	public static <T> List<T> asList(T... array) {
		return java.util.Arrays.asList(array);
	}
}
