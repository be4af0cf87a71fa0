package com.velrotro.lifesense.sdk.ble.event;

/**
 * Pairing with the device at this address failed or was refused.
 */
public class BlePaireFailedEvent {
	private final String address;

	public BlePaireFailedEvent(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}
}
