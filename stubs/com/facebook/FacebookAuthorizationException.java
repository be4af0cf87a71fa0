/*
 * Stand-in for the Facebook 3.x SDK (not served by any registry; it never reaches a network, so no
 * one is ever signed in): sign-in was refused.
 */
package com.facebook;

public class FacebookAuthorizationException extends RuntimeException {
	public FacebookAuthorizationException(String message) {
		super(message);
	}
}
