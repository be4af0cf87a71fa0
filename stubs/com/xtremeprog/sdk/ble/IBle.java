/*
 * Stand-in for the XPG Bluetooth LE SDK's IBle (the SDK is not served by any registry): the calls
 * the app makes on the phone's Bluetooth link. BleService gives the implementation.
 */
package com.xtremeprog.sdk.ble;

import java.util.ArrayList;
import java.util.UUID;

public interface IBle {
	boolean adapterEnabled();

	void startScan();

	void stopScan();

	boolean requestConnect(String address);

	ArrayList<BleGattService> getServices(String address);

	BleGattService getService(String address, UUID uuid);

	boolean requestReadCharacteristic(String address, BleGattCharacteristic characteristic);

	boolean requestWriteCharacteristic(String address, BleGattCharacteristic characteristic, String remark);

	boolean requestCharacteristicNotification(String address, BleGattCharacteristic characteristic);
}
