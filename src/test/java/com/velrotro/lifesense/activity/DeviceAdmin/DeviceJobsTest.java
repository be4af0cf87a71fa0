package com.velrotro.lifesense.activity.DeviceAdmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.ListView;

import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.sdk.ble.Device;
import com.velrotro.lifesense.sdk.database.dao.LDeviceInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LDeviceInfo;
import com.velrotro.lifesense.support.Accounts;
import com.velrotro.lifesense.support.Screens;
import com.velrotro.lifesense.support.TestSupport;
import com.xtremeprog.sdk.ble.BleService;
import com.xtremeprog.sdk.ble.SimulatedPeripheral;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import oblavo.vitasigns.android.R;

/** Bluetooth devices through the SDK stand-in's simulated peripherals. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
	private static int count;
	private MainPageActivity main;
	private String[] ids;

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.useStandInServer();
	}

	@Before
	public void logIn() throws Exception {
		TestSupport.resetNetworkSingletons();
		BleService.clearPeripherals();
		String user = "dev" + (++count) + "@example.com";
		ids = Accounts.onServer(user);
		main = Accounts.logIn(user);
	}

	/** A scale as it comes from the factory: its information, password and random number. */
	private static SimulatedPeripheral scale(String address) {
		return peripheral(address, "102B 0123456", Device.SERVICE_WEIGHT_SCALE, Device.CHARACTER_WEIGHT_SCALE);
	}

	private static SimulatedPeripheral peripheral(String address, String name, java.util.UUID service, java.util.UUID measurement) {
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		shadowOf(device).setName(name);
		final SimulatedPeripheral scale = new SimulatedPeripheral(device)
				.characteristic(Device.SERVICE_DEVICE_INFORMATION, Device.CHARACTER_FIRMWARE_REVISON, "A1.4".getBytes())
				.characteristic(Device.SERVICE_DEVICE_INFORMATION, Device.CHARACTER_SERIAL_NUMBER, "0A0B0C0D0E0F".getBytes())
				.characteristic(Device.SERVICE_DEVICE_INFORMATION, Device.CHARACTER_HARDWARE_REVISION, "H1".getBytes())
				.characteristic(Device.SERVICE_DEVICE_INFORMATION, Device.CHARACTER_SOFTWARE_REVISION, "S1".getBytes())
				.characteristic(service, Device.CHARACTER_COMMON_WRITE, new byte[0])
				.characteristic(service, Device.CHARACTER_PWD_OR_RANDOM_NUMBER, new byte[0])
				.characteristic(service, measurement, new byte[0]);
		scale.notify(Device.CHARACTER_PWD_OR_RANDOM_NUMBER, new byte[] { (byte) 0xA0, 1, 2, 3, 4 });
		scale.onWrite((p, uuid, value) -> {
			if (value.length > 0 && value[0] == 0x21) {
				p.notify(Device.CHARACTER_PWD_OR_RANDOM_NUMBER, new byte[] { (byte) 0xA1, 9, 8, 7, 6 });
			}
		});
		return scale;
	}

	private PairBlueDeviceActivity pairScreen() throws Exception {
		return org.robolectric.Robolectric.buildActivity(PairBlueDeviceActivity.class).setup().get();
	}

	@Test
	public void aScaleIsFoundPairedStoredAndSent() throws Exception {
		SimulatedPeripheral scale = scale("AA:BB:CC:DD:EE:01");
		BleService.addPeripheral(scale);
		PairBlueDeviceActivity pair = pairScreen();
		ListView found = (ListView) pair.findViewById(R.id.lv_blue_dev);
		TestSupport.waitFor("the scale", () -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
		found.performItemClick(null, 0, 0);
		TestSupport.waitFor("paired", () -> shadowOf(pair).peekNextStartedActivity() != null);
		assertEquals(NewDeviceBindActivity.class.getName(), shadowOf(pair).getNextStartedActivity().getComponent().getClassName());
		List<LDeviceInfo> devices = LDeviceInfoDao.getInstance().findLDeviceInfoByfamilyId(ids[0]);
		assertEquals(1, devices.size());
		byte[] end = scale.getWrites().get(scale.getWrites().size() - 1);
		assertEquals(0x22, end[0]);
	}

	/** Pairs the scale from the pairing screen and returns the screen it opened. */
	private android.content.Intent pair(SimulatedPeripheral scale) throws Exception {
		BleService.addPeripheral(scale);
		PairBlueDeviceActivity pair = pairScreen();
		ListView found = (ListView) pair.findViewById(R.id.lv_blue_dev);
		TestSupport.waitFor("the scale", () -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
		found.performItemClick(null, 0, 0);
		TestSupport.waitFor("paired", () -> shadowOf(pair).peekNextStartedActivity() != null);
		return shadowOf(pair).getNextStartedActivity();
	}

	@Test
	public void aUserSlotIsAssignedAndAWeightIsStoredForThatMember() throws Exception {
		SimulatedPeripheral scale = scale("AA:BB:CC:DD:EE:02");
		NewDeviceBindActivity bind = org.robolectric.Robolectric.buildActivity(NewDeviceBindActivity.class, pair(scale)).setup().get();
		android.widget.GridView slots = (android.widget.GridView) bind.findViewById(R.id.gv_device_user);
		slots.performItemClick(null, 0, 0);
		DeviceBindUserActivity members = Screens.next(bind);
		TestSupport.Replies replies = new TestSupport.Replies();
		com.velrotro.lifesense.sdk.bus.BusProvider.getInstance().register(replies);
		ListView list = (ListView) members.findViewById(R.id.lv_members);
		list.performItemClick(null, 0, 0);
		assertEquals("sent", 200, replies.await(13).getResponseCode());
		com.velrotro.lifesense.sdk.bus.BusProvider.getInstance().unregister(replies);
		assertTrue(members.isFinishing());
		Screens.tap(bind, R.id.btn_ok);
		assertEquals(DeviceActivity.class, Screens.next(bind).getClass());

		scale.disconnect();
		org.robolectric.Robolectric.buildActivity(MainPageActivity.class).setup();
		scale.notify(Device.CHARACTER_PWD_OR_RANDOM_NUMBER, new byte[] { (byte) 0xA0, 1, 2, 3, 4 });
		long seconds = (System.currentTimeMillis() - new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2010-01-01").getTime()) / 1000;
		scale.notify(Device.CHARACTER_WEIGHT_SCALE, new byte[] { 0, (byte) 0x85, 0x02, 0x00, (byte) 0xFF,
				(byte) seconds, (byte) (seconds >> 8), (byte) (seconds >> 16), (byte) (seconds >> 24) });
		TestSupport.waitFor("the weight", () -> {
			List<com.velrotro.lifesense.sdk.database.vo.LWeightInfo> w = com.velrotro.lifesense.sdk.database.dao.LWeightInfoDao.getInstance().getLatest5Weight(ids[1]);
			return !w.isEmpty() && Math.abs(w.get(0).getWeight() - 64.5) < 0.01;
		});
	}

	@Test
	public void aBloodPressureReadingIsStoredForTheMemberOfItsUserSlot() throws Exception {
		SimulatedPeripheral meter = peripheral("AA:BB:CC:DD:EE:04", "810A0 0123456", Device.SERVICE_HEMATOMANOMETER,
				Device.CHARACTER_HEMATOMANOMETER);
		NewDeviceBindActivity bind = org.robolectric.Robolectric.buildActivity(NewDeviceBindActivity.class, pair(meter)).setup().get();
		((android.widget.GridView) bind.findViewById(R.id.gv_device_user)).performItemClick(null, 0, 0);
		DeviceBindUserActivity members = Screens.next(bind);
		((ListView) members.findViewById(R.id.lv_members)).performItemClick(null, 0, 0);
		meter.disconnect();
		org.robolectric.Robolectric.buildActivity(MainPageActivity.class).setup();
		meter.notify(Device.CHARACTER_PWD_OR_RANDOM_NUMBER, new byte[] { (byte) 0xA0, 1, 2, 3, 4 });
		meter.notify(Device.CHARACTER_HEMATOMANOMETER, new byte[] { 0x08, (byte) 131, 0, 86, 0, 99, 0, 0, 0, 0, 0, 70, 0, 0 });
		TestSupport.waitFor("the reading", () -> {
			List<com.velrotro.lifesense.sdk.database.vo.LBloodPressureInfo> bp = com.velrotro.lifesense.sdk.database.dao.LBloodPressureInfoDao.getInstance().getLatest5Bp(ids[1]);
			return !bp.isEmpty() && bp.get(0).getSystolicPressure() == 131;
		});
	}

	@Test
	public void pairingRefusesAKnownDeviceAndReportsARefusedConnection() throws Exception {
		SimulatedPeripheral first = scale("AA:BB:CC:DD:EE:05");
		pair(first);
		first.disconnect();
		BleService.clearPeripherals();
		BleService.addPeripheral(scale("AA:BB:CC:DD:EE:05"));
		PairBlueDeviceActivity again = pairScreen();
		ListView found = (ListView) again.findViewById(R.id.lv_blue_dev);
		TestSupport.waitFor("the scale", () -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
		found.performItemClick(null, 0, 0);
		TestSupport.waitFor("known", () -> main.getString(R.string.device_exist).equals(Screens.dialogText()));

		BleService.clearPeripherals();
		BleService.addPeripheral(scale("AA:BB:CC:DD:EE:06").refuseConnection(true));
		PairBlueDeviceActivity refused = pairScreen();
		ListView list = (ListView) refused.findViewById(R.id.lv_blue_dev);
		TestSupport.waitFor("the scale", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		TestSupport.waitFor("refused", () -> main.getString(R.string.err_pairing).equals(Screens.dialogText()));
	}

	@Test
	public void aPedometerPairingEndsWithoutReadingOn() throws Exception {
		SimulatedPeripheral pedometer = peripheral("AA:BB:CC:DD:EE:07", "405A0 0123456", Device.SERVICE_PEDOMETER,
				Device.CHARACTER_PEDOMETER);
		BleService.addPeripheral(pedometer);
		android.content.Intent start = new android.content.Intent(main, PedometerBindActivity.class)
				.putExtra("bluetoothdevice", BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:07"));
		PedometerBindActivity bind = org.robolectric.Robolectric.buildActivity(PedometerBindActivity.class, start).setup().get();
		com.velrotro.lifesense.control.MyApplication app = (com.velrotro.lifesense.control.MyApplication) bind.getApplication();
		TestSupport.waitFor("paired", () -> app.getBleDevice() != null && app.getBleDevice().isPaired());
		assertEquals(Device.Mode.INACTIVE, app.getBleDevice().getMode());
		List<byte[]> writes = pedometer.getWrites();
		assertEquals("END is the last write", 0x22, writes.get(writes.size() - 1)[0]);
	}

	@Test
	public void aNetworkDeviceIsLookedUpByItsSerialNumber() throws Exception {
		InputSnActivity input = org.robolectric.Robolectric.buildActivity(InputSnActivity.class).setup().get();
		Screens.type(input, R.id.et_sn, "XX000000000");
		Screens.tap(input, R.id.btn_confirm);
		TestSupport.waitFor("no such device", () -> main.getString(R.string.sn_no_device).equals(Screens.dialogText()));
		Screens.type(input, R.id.et_sn, "GS2000 00001");
		Screens.tap(input, R.id.btn_confirm);
		TestSupport.waitFor("stored", () -> shadowOf(input).peekNextStartedActivity() != null);
		assertEquals(NewDeviceBindActivity.class.getName(), shadowOf(input).getNextStartedActivity().getComponent().getClassName());
		LDeviceInfo stored = LDeviceInfoDao.getInstance().findLDeviceInfoBySnAndFamily("GS200000001", ids[0]);
		assertEquals(4, stored.getMaxUserQuantity());
	}

	@Test
	public void aNetworkDeviceIsAddedByItsQrCode() throws Exception {
		ScanCodeActivity scan = org.robolectric.Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
		scan.onBackPressed();
		scan.onBackPressed();
		scan.handleDecode(new com.google.zxing.Result("WB100000001", null, null, com.google.zxing.BarcodeFormat.QR_CODE), null);
		TestSupport.waitFor("stored", () -> shadowOf(scan).peekNextStartedActivity() != null);
		assertEquals(NewDeviceBindActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, LDeviceInfoDao.getInstance().findLDeviceInfoBySnAndFamily("WB100000001", ids[0]).getMaxUserQuantity());
	}

	@Test
	public void aDeviceIsDeletedHereAndOnTheServer() throws Exception {
		pair(scale("AA:BB:CC:DD:EE:03"));
		LDeviceInfo device = LDeviceInfoDao.getInstance().findLDeviceInfoByfamilyId(ids[0]).get(0);
		BindUserActivity detail = org.robolectric.Robolectric.buildActivity(BindUserActivity.class,
				new android.content.Intent(main, BindUserActivity.class).putExtra("deviceId", device.getDeviceId())).setup().get();
		Screens.tap(detail, R.id.btn_delete_device);
		assertEquals(main.getString(R.string.sure_to_delete_device), Screens.dialogText());
		Screens.tapDialog(android.app.AlertDialog.BUTTON_POSITIVE);
		TestSupport.waitFor("deleted", detail::isFinishing);
		assertEquals(null, LDeviceInfoDao.getInstance().findLDeviceInfoByfamilyId(ids[0]));
	}
}
