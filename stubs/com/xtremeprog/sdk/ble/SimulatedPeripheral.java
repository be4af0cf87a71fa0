/*
 * Part of the Bluetooth SDK stand-in: a simulated peripheral (scale, meter, gauge or pedometer)
 * that a run or a test builds and drives. It is found by a scan under the BluetoothDevice it was
 * given, connects unless told to refuse, lists its services, answers reads with the values it was
 * given, acknowledges and records writes, and sends as characteristic_changed the notifications
 * the run hands it once the app has asked for them.
 */
package com.xtremeprog.sdk.ble;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class SimulatedPeripheral {
	/** Called after each write the app makes, so the run can answer it. */
	public interface WriteListener {
		void onWrite(SimulatedPeripheral peripheral, UUID uuid, byte[] value);
	}

	private final BluetoothDevice device;
	private final String address;
	private final ArrayList<BleGattService> services = new ArrayList<BleGattService>();
	private final List<byte[]> writes = new ArrayList<byte[]>();
	private final Set<UUID> notifying = new HashSet<UUID>();
	private final List<Object[]> pending = new ArrayList<Object[]>();
	private boolean refuse;
	private WriteListener writeListener;
	private BleService service;

	public SimulatedPeripheral(BluetoothDevice device) {
		this.device = device;
		this.address = device.getAddress();
	}

	public BluetoothDevice getDevice() {
		return device;
	}

	public String getAddress() {
		return address;
	}

	/** Adds a characteristic with its value, under its service (made on first use). */
	public SimulatedPeripheral characteristic(UUID serviceUuid, UUID uuid, byte[] value) {
		for (BleGattService s : services) {
			if (s.getUuid().equals(serviceUuid)) {
				s.addCharacteristic(uuid, value);
				return this;
			}
		}
		BleGattService s = new BleGattService(serviceUuid);
		s.addCharacteristic(uuid, value);
		services.add(s);
		return this;
	}

	public SimulatedPeripheral refuseConnection(boolean refuse) {
		this.refuse = refuse;
		return this;
	}

	public SimulatedPeripheral onWrite(WriteListener listener) {
		this.writeListener = listener;
		return this;
	}

	/** Every value the app wrote, in order. */
	public synchronized List<byte[]> getWrites() {
		return new ArrayList<byte[]>(writes);
	}

	/** Sends a notification now if the app asked for them, else once it does. */
	public synchronized void notify(UUID uuid, byte[] value) {
		if (service != null && notifying.contains(uuid)) {
			service.broadcast(BleService.BLE_CHARACTERISTIC_CHANGED, address, uuid, value);
		} else {
			pending.add(new Object[] { uuid, value });
		}
	}

	/** Ends the connection from the peripheral's side, as a device does once it is done. */
	public synchronized void disconnect() {
		if (service != null) {
			service.broadcast(BleService.BLE_GATT_DISCONNECTED, address, null, null);
			service = null;
			notifying.clear();
		}
	}

	boolean refusesConnection() {
		return refuse;
	}

	ArrayList<BleGattService> getServices() {
		return services;
	}

	synchronized void connect(BleService service) {
		this.service = service;
	}

	byte[] read(UUID uuid) {
		for (BleGattService s : services) {
			BleGattCharacteristic c = s.getCharacteristic(uuid);
			if (c != null) {
				return c.getValue();
			}
		}
		return null;
	}

	synchronized void enableNotification(UUID uuid) {
		notifying.add(uuid);
		for (Object[] p : new ArrayList<Object[]>(pending)) {
			if (uuid.equals(p[0])) {
				pending.remove(p);
				notify(uuid, (byte[]) p[1]);
			}
		}
	}

	void written(UUID uuid, byte[] value) {
		synchronized (this) {
			writes.add(value.clone());
		}
		if (writeListener != null) {
			writeListener.onWrite(this, uuid, value);
		}
	}
}
