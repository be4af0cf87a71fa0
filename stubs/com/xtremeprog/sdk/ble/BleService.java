/*
 * Stand-in for the XPG Bluetooth LE SDK's service (the SDK is not served by any registry, and the
 * device is not rebuilt): getBle gives the IBle the app calls, and its answers come back as the
 * SDK's broadcasts, com.xtremeprog.sdk.ble.<action> with the extras ADDRESS, UUID, VALUE and
 * DEVICE, sent to the app's own package. Behind it stand SimulatedPeripherals that a run or a test
 * adds; no radio is used, though whether Bluetooth is on is the phone's own adapter's answer.
 */
package com.xtremeprog.sdk.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class BleService {
	public static final String BLE_DEVICE_FOUND = "com.xtremeprog.sdk.ble.device_found";
	public static final String BLE_GATT_CONNECTED = "com.xtremeprog.sdk.ble.gatt_connected";
	public static final String BLE_GATT_DISCONNECTED = "com.xtremeprog.sdk.ble.gatt_disconnected";
	public static final String BLE_SERVICE_DISCOVERED = "com.xtremeprog.sdk.ble.service_discovered";
	public static final String BLE_CHARACTERISTIC_READ = "com.xtremeprog.sdk.ble.characteristic_read";
	public static final String BLE_CHARACTERISTIC_CHANGED = "com.xtremeprog.sdk.ble.characteristic_changed";
	public static final String BLE_CHARACTERISTIC_WRITE = "com.xtremeprog.sdk.ble.characteristic_write";
	public static final String BLE_REQUEST_FAILED = "com.xtremeprog.sdk.ble.request_failed";
	public static final String EXTRA_ADDR = "ADDRESS";
	public static final String EXTRA_UUID = "UUID";
	public static final String EXTRA_VALUE = "VALUE";
	public static final String EXTRA_DEVICE = "DEVICE";

	private static final Map<String, SimulatedPeripheral> PERIPHERALS = new LinkedHashMap<String, SimulatedPeripheral>();
	private static BleService instance;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final IBle ble = new SimulatedBle();

	private BleService(Context context) {
		this.context = context.getApplicationContext();
	}

	/** The service for this app; the one before it is replaced when the application changes. */
	public static synchronized BleService getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new BleService(context);
		}
		return instance;
	}

	public IBle getBle() {
		return ble;
	}

	public static synchronized void addPeripheral(SimulatedPeripheral peripheral) {
		PERIPHERALS.put(peripheral.getAddress(), peripheral);
	}

	public static synchronized void clearPeripherals() {
		PERIPHERALS.clear();
	}

	private static synchronized SimulatedPeripheral find(String address) {
		return PERIPHERALS.get(address);
	}

	/** Sends one of the SDK's broadcasts, after the current call returns, as the SDK does. */
	void broadcast(String action, String address, UUID uuid, byte[] value) {
		final Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_ADDR, address);
		if (uuid != null) {
			intent.putExtra(EXTRA_UUID, uuid.toString());
		}
		if (value != null) {
			intent.putExtra(EXTRA_VALUE, value);
		}
		if (BLE_DEVICE_FOUND.equals(action)) {
			intent.putExtra(EXTRA_DEVICE, find(address).getDevice());
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				context.sendBroadcast(intent);
			}
		});
	}

	private class SimulatedBle implements IBle {
		@Override
		public boolean adapterEnabled() {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			return adapter != null && adapter.isEnabled();
		}

		@Override
		public void startScan() {
			for (SimulatedPeripheral p : new ArrayList<SimulatedPeripheral>(PERIPHERALS.values())) {
				broadcast(BLE_DEVICE_FOUND, p.getAddress(), null, null);
			}
		}

		@Override
		public void stopScan() {
		}

		@Override
		public boolean requestConnect(String address) {
			SimulatedPeripheral p = find(address);
			if (p == null) {
				return false;
			}
			if (p.refusesConnection()) {
				broadcast(BLE_REQUEST_FAILED, address, null, null);
				return true;
			}
			p.connect(BleService.this);
			broadcast(BLE_GATT_CONNECTED, address, null, null);
			broadcast(BLE_SERVICE_DISCOVERED, address, null, null);
			return true;
		}

		@Override
		public ArrayList<BleGattService> getServices(String address) {
			SimulatedPeripheral p = find(address);
			return p == null ? null : p.getServices();
		}

		@Override
		public BleGattService getService(String address, UUID uuid) {
			SimulatedPeripheral p = find(address);
			if (p != null) {
				for (BleGattService service : p.getServices()) {
					if (service.getUuid().equals(uuid)) {
						return service;
					}
				}
			}
			return null;
		}

		@Override
		public boolean requestReadCharacteristic(String address, BleGattCharacteristic c) {
			SimulatedPeripheral p = find(address);
			if (p == null || c == null) {
				return false;
			}
			broadcast(BLE_CHARACTERISTIC_READ, address, c.getUuid(), p.read(c.getUuid()));
			return true;
		}

		@Override
		public boolean requestWriteCharacteristic(String address, BleGattCharacteristic c, String remark) {
			SimulatedPeripheral p = find(address);
			if (p == null || c == null) {
				return false;
			}
			broadcast(BLE_CHARACTERISTIC_WRITE, address, c.getUuid(), null);
			p.written(c.getUuid(), c.getValue());
			return true;
		}

		@Override
		public boolean requestCharacteristicNotification(String address, BleGattCharacteristic c) {
			SimulatedPeripheral p = find(address);
			if (p == null || c == null) {
				return false;
			}
			p.enableNotification(c.getUuid());
			return true;
		}
	}
}
