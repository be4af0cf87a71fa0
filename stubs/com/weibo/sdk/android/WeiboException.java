/*
 * Stand-in for the old Weibo SDK (not served by any registry; it never reaches a network, so no one
 * is ever signed in): Weibo refused a call.
 */
package com.weibo.sdk.android;

public class WeiboException extends Exception {
	public WeiboException(String message) {
		super(message);
	}
}
