/*
 * Stand-in for the old Weibo SDK (not served by any registry; it never reaches a network, so no one
 * is ever signed in): the sign-in page failed.
 */
package com.weibo.sdk.android;

public class WeiboDialogError extends Throwable {
	public WeiboDialogError(String message, int errorCode, String failingUrl) {
		super(message);
	}
}
