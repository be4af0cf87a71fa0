/*
 * Checks that a height gauge and a pedometer decode their measurement frames. readFrame registers
 * a simulated peripheral offering the given service, connects to it, lets DeviceFactory build the
 * device from its name and address, and hooks a listener proxy that records each onRead value. It
 * then feeds the device a service-discovered broadcast followed by one characteristic-changed
 * broadcast that carries the raw frame. The test asserts the fields of the value the device
 * reports.
 */
package com.velrotro.lifesense.sdk.ble;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.xtremeprog.sdk.ble.BleService;
import com.xtremeprog.sdk.ble.IBle;
import com.xtremeprog.sdk.ble.SimulatedPeripheral;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The height gauge and the pedometer read their measurement frames (the scale and the meter are read in DeviceJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class MeasurementFramesTest {
	/**
	 * Holds the second argument of every onRead call, across both readFrame calls in a test, which
	 * is why readFrame returns the last element rather than the first.
	 */
	private final List<Object> read = new ArrayList<Object>();

	/** The device the factory makes for a peripheral with this service, and what it reads from frame. */
	private Object readFrame(String address, UUID service, UUID characteristic, byte[] frame) {
		BluetoothDevice bt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		// The name given to the shadow device is the same one passed to createDevice below.
		shadowOf(bt).setName("TEST 0000001");
		// The peripheral must be registered before requestConnect so the simulated stack can find
		// it; besides the serial number, it offers the service's common-write characteristic and
		// the measurement characteristic, both starting empty.
		BleService.addPeripheral(new SimulatedPeripheral(bt)
				.characteristic(Device.SERVICE_DEVICE_INFORMATION, Device.CHARACTER_SERIAL_NUMBER, "000000000001".getBytes())
				.characteristic(service, Device.CHARACTER_COMMON_WRITE, new byte[0])
				.characteristic(service, characteristic, new byte[0]));
		IBle ble = BleService.getInstance(RuntimeEnvironment.getApplication()).getBle();
		ble.requestConnect(address);
		Device device = DeviceFactory.createDevice("TEST 0000001", address, "0123456789abcdef", ble);
		// A dynamic proxy stands in for the listener: every DeviceListener call returns null, and
		// only onRead is recorded.
		device.setDeviceListener((Device.DeviceListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { Device.DeviceListener.class }, (proxy, method, args) -> {
					if (method.getName().equals("onRead")) {
						read.add(args[1]);
					}
					return null;
				}));
		// The discovery broadcast is sent before the frame, the order in which a connection
		// delivers them.
		device.processBroadcast(new Intent(BleService.BLE_SERVICE_DISCOVERED).putExtra(BleService.EXTRA_ADDR, address));
		device.processBroadcast(new Intent(BleService.BLE_CHARACTERISTIC_CHANGED).putExtra(BleService.EXTRA_ADDR, address)
				.putExtra(BleService.EXTRA_UUID, characteristic.toString()).putExtra(BleService.EXTRA_VALUE, frame));
		// If onRead never fired, this throws on an empty list, or returns the previous device's
		// value on the second call.
		return read.get(read.size() - 1);
	}

	@Test
	public void heightGaugeAndPedometerReadTheirFrames() {
		// Each device gets its own address, so the two simulated peripherals don't collide.
		HeightGauge.HeightGaugeData height = (HeightGauge.HeightGaugeData) readFrame("AA:00:00:00:00:03", Device.SERVICE_HEIGHT_GAUGE,
				Device.CHARACTER_HEIGHT_GAUGE, new byte[] { 0x00, 123, 0, 0, (byte) 0xFE, 0, 0, 0, 0 });
		assertEquals(1.23, height.height, 0.001);

		Pedometer.PedometerData steps = (Pedometer.PedometerData) readFrame("AA:00:00:00:00:04", Device.SERVICE_PEDOMETER,
				Device.CHARACTER_PEDOMETER, new byte[] { 0x01, (byte) 0xA0, (byte) 0x86, 0x01, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 30, 0, 0x10, 0x27, 0 });
		assertEquals(100000, steps.steps);
		assertEquals(30, steps.exerciseTime);
		assertEquals(10000, steps.distance);
	}
}
