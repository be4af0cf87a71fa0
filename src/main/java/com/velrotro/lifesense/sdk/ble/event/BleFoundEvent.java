package com.velrotro.lifesense.sdk.ble.event;

import android.bluetooth.BluetoothDevice;

/**
 * A scan found this device.
 */
public class BleFoundEvent {
	public BluetoothDevice device;

	public BleFoundEvent(BluetoothDevice device) {
		this.device = device;
	}
}
