/*
 * Pairs an int type code with a string parameter, both public and reassignable.
 */
package com.velrotro.lifesense.sdk.network.event;

public class UpdateUiEvent {
	
	public int type;

	public String param;
	
	public UpdateUiEvent(int type, String param) {
		this.param = param;
		this.type = type;
	}
}
