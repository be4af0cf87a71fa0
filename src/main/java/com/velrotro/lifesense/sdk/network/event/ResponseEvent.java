/*
 * Carries one ResponseObject in a public field that can be reassigned. The constructor stores the
 * reference exactly as given.
 */
package com.velrotro.lifesense.sdk.network.event;

import com.velrotro.lifesense.sdk.network.model.ResponseObject;

public class ResponseEvent {
	
	public ResponseObject responseObj;
	
	public ResponseEvent(ResponseObject responseObj) {
		this.responseObj = responseObj;
	}

}
