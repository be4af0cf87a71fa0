package com.velrotro.lifesense.sdk.network.event;

/**
 * Posted when a request of this type got no usable reply (network or server failure).
 */
public class ErrorResponseEvent {
	private final int type;

	public ErrorResponseEvent(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
