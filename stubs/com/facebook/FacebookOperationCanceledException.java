/*
 * Stand-in for the Facebook 3.x SDK (not served by any registry; it never reaches a network, so no
 * one is ever signed in): sign-in was cancelled.
 */
package com.facebook;

public class FacebookOperationCanceledException extends RuntimeException {
	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
