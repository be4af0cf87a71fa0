/*
 * Stand-in for the XPG Bluetooth LE SDK's GATT service (the SDK is not served by any registry): a
 * UUID and its characteristics, the same object each time a caller asks for one.
 */
package com.xtremeprog.sdk.ble;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class BleGattService {
	private final UUID uuid;
	private final Map<UUID, BleGattCharacteristic> characteristics = new LinkedHashMap<UUID, BleGattCharacteristic>();

	public BleGattService(UUID uuid) {
		this.uuid = uuid;
	}

	public UUID getUuid() {
		return uuid;
	}

	public BleGattCharacteristic getCharacteristic(UUID uuid) {
		return characteristics.get(uuid);
	}

	/** Adds a characteristic (for the peripheral that offers this service). */
	public BleGattCharacteristic addCharacteristic(UUID uuid, byte[] value) {
		BleGattCharacteristic c = new BleGattCharacteristic(uuid);
		c.setValue(value);
		characteristics.put(uuid, c);
		return c;
	}
}
