/*
 * Stand-in for the Facebook 3.x SDK (not served by any registry; it never reaches a network, so no
 * one is ever signed in): the answer to a request.
 */
package com.facebook;

import java.net.HttpURLConnection;

public class Response {
	private final HttpURLConnection connection;

	public Response(HttpURLConnection connection) {
		this.connection = connection;
	}

	public HttpURLConnection getConnection() {
		return connection;
	}
}
