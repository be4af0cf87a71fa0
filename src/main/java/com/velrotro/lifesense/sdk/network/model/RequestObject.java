package com.velrotro.lifesense.sdk.network.model;

import com.android.volley.Request;

/**
 * One request to the server: its URL, its JSON body ("" for a GET) and its type id (NConstants).
 */
public class RequestObject {
	public String url;
	public String data;
	public int type;
	private Request.Priority priority = Request.Priority.NORMAL;

	public RequestObject(String url, String data, int type) {
		this.url = url;
		this.data = data;
		this.type = type;
	}

	public Request.Priority getPriority() {
		return priority;
	}

	public void setPriority(Request.Priority priority) {
		this.priority = priority;
	}
}
