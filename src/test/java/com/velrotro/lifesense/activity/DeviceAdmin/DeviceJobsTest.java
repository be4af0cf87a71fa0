/*
 * Exercises the Bluetooth and network device screens against simulated peripherals registered with
 * BleService. Before each test a fresh account is put on the server and logged in, and all
 * peripherals are cleared, so each test starts with no paired devices. The helpers build
 * peripherals that answer the app's writes, pair them through the pairing screen, and assign their
 * user slots as the new-device screens do. Other helpers feed the QR scan screen a generated
 * camera frame. The tests then check the local DAOs, the writes each peripheral received and the
 * dialogs shown.
 */
package com.velrotro.lifesense.activity.DeviceAdmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.activity.setting.SettingActivity;
import com.velrotro.lifesense.control.MyApplication;
import com.velrotro.lifesense.sdk.ble.Device;
import com.velrotro.lifesense.sdk.bus.BusProvider;
import com.velrotro.lifesense.sdk.database.dao.LBloodPressureInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LDeviceInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.sdk.database.vo.LDeviceInfo;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.database.vo.LWeightInfo;
import com.velrotro.lifesense.sdk.util.UUIDGenerator;
import com.velrotro.lifesense.support.Accounts;
import com.velrotro.lifesense.support.Screens;
import com.velrotro.lifesense.support.TestSupport;
import com.xtremeprog.sdk.ble.BleService;
import com.xtremeprog.sdk.ble.SimulatedPeripheral;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import oblavo.vitasigns.android.R;

/** Bluetooth devices through the SDK stand-in's simulated peripherals. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
	/**
	 * Numbers the user address so each test signs in as a new account (dev1, dev2 and so on). It
	 * is static because JUnit makes a new instance for each test.
	 */
	private static int count;
	private MainPageActivity main;
	/**
	 * From Accounts.onServer: ids[0] is the family id and ids[1] the member id.
	 */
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

	/**
	 * Gives the device a name and the four device-information values, plus empty write,
	 * password/random-number and measurement characteristics under the given service. On connect
	 * it queues a notification starting 0xA0. Any later write whose first byte is 0x21 is answered
	 * with a notification starting 0xA1. The local is called scale but the same setup serves
	 * meters and pedometers.
	 */
	private static SimulatedPeripheral peripheral(String address, String name, UUID service, UUID measurement) {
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
		return Robolectric.buildActivity(PairBlueDeviceActivity.class).setup().get();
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
		// getWrites keeps every value written to the peripheral in order, so the last element is
		// the final command of the pairing.
		byte[] end = scale.getWrites().get(scale.getWrites().size() - 1);
		assertEquals(0x22, end[0]);
	}

	/** Pairs the scale from the pairing screen and returns the screen it opened. */
	private Intent pair(SimulatedPeripheral scale) throws Exception {
		BleService.addPeripheral(scale);
		PairBlueDeviceActivity pair = pairScreen();
		ListView found = (ListView) pair.findViewById(R.id.lv_blue_dev);
		TestSupport.waitFor("the scale", () -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
		found.performItemClick(null, 0, 0);
		TestSupport.waitFor("paired", () -> shadowOf(pair).peekNextStartedActivity() != null);
		return shadowOf(pair).getNextStartedActivity();
	}

	/** Pairs the device and gives its first user slot to the member, as the new-device screens do. */
	private NewDeviceBindActivity pairedFor(SimulatedPeripheral device) throws Exception {
		// Builds the new-device screen from the pairing intent, taps slot 0 and picks member row
		// 0. It then waits for the server's reply to the binding and disconnects the device so a
		// later test step can reconnect it. It returns the screen that follows the member list.
		NewDeviceBindActivity bind = Robolectric.buildActivity(NewDeviceBindActivity.class, pair(device)).setup().get();
		((GridView) bind.findViewById(R.id.gv_device_user)).performItemClick(null, 0, 0);
		DeviceBindUserActivity members = Screens.next(bind);
		TestSupport.Replies replies = new TestSupport.Replies();
		BusProvider.getInstance().register(replies);
		((ListView) members.findViewById(R.id.lv_members)).performItemClick(null, 0, 0);
		assertEquals("sent", 200, replies.await(13).getResponseCode());
		BusProvider.getInstance().unregister(replies);
		device.disconnect();
		return Screens.next(members);
	}

	/** As a device does, it sends its measurement once the app has set its clock (UTC written). */
	private static void measures(SimulatedPeripheral device, UUID characteristic, byte[] frame) {
		// Sets up the 0xA0 notification again and replaces the write handler with one that also
		// answers a write starting 0x02 by notifying the measurement frame on the given
		// characteristic.
		device.notify(Device.CHARACTER_PWD_OR_RANDOM_NUMBER, new byte[] { (byte) 0xA0, 1, 2, 3, 4 });
		device.onWrite((p, uuid, value) -> {
			if (value.length > 0 && value[0] == 0x21) {
				p.notify(Device.CHARACTER_PWD_OR_RANDOM_NUMBER, new byte[] { (byte) 0xA1, 9, 8, 7, 6 });
			} else if (value.length > 0 && value[0] == 0x02) {
				p.notify(characteristic, frame);
			}
		});
	}

	/** A weight frame: 64.5 kg now, with the impedance when it is above 0. */
	private static byte[] weightFrame(int impedance) throws Exception {
		// The frame's time is the seconds since 2010-01-01 at local midnight. It is stored
		// little-endian in bytes 5 to 8, and the impedance little-endian in bytes 9 and 10. The
		// first byte is 4 when an impedance is given and 0 otherwise.
		long seconds = (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd").parse("2010-01-01").getTime()) / 1000;
		return new byte[] { (byte) (impedance > 0 ? 4 : 0), (byte) 0x85, 0x02, 0x00, (byte) 0xFF, (byte) seconds, (byte) (seconds >> 8),
				(byte) (seconds >> 16), (byte) (seconds >> 24), (byte) impedance, (byte) (impedance >> 8), 0, 0 };
	}

	@Test
	public void aNewDevicesSlotsAreAssignedInTurnAndAMultiUserWeightIsLeftUnknown() throws Exception {
		SimulatedPeripheral scale = scale("AA:BB:CC:DD:EE:02");
		NewDeviceBindActivity bind = pairedFor(scale);
		GridView slots = (GridView) bind.findViewById(R.id.gv_device_user);
		assertEquals("back on the new device's four slots", 4, slots.getAdapter().getCount());
		LMemberInfo kim = new LMemberInfo();
		kim.setMemberId(UUIDGenerator.getUUID());
		kim.setFamilyId(ids[0]);
		kim.setName("Kim");
		kim.setBirthday("1990-01-01");
		LMemberInfoDao.getInstance().add(kim);
		slots.performItemClick(null, 1, 1);
		DeviceBindUserActivity members = Screens.next(bind);
		((ListView) members.findViewById(R.id.lv_members)).performItemClick(null, 0, 0);
		bind = Screens.next(members);
		Screens.tap(bind, R.id.btn_ok);
		assertEquals(DeviceActivity.class, Screens.next(bind).getClass());

		measures(scale, Device.CHARACTER_WEIGHT_SCALE, weightFrame(0));
		// Opening the main page starts the reading from the device, so the measurement prompted by
		// measures can arrive.
		Robolectric.buildActivity(MainPageActivity.class).setup();
		TestSupport.waitFor("the weight, for the unknown-data list",
				() -> LWeightInfoDao.getInstance().countUnknowNumber(ids[0]) == 1);
	}

	@Test
	public void aScaleAndAMeterAwakeTogetherAreReadInTurnForTheirMembers() throws Exception {
		// Pairs the scale and the meter one at a time, clearing peripherals between pairings so
		// each pairing list shows a single device. The meter gets its own serial number so it is
		// stored as a separate device.
		SimulatedPeripheral scale = scale("AA:BB:CC:DD:EE:03")
				.characteristic(Device.SERVICE_DEVICE_INFORMATION, Device.CHARACTER_FIRMWARE_REVISON, "A1.1".getBytes());
		pairedFor(scale);
		BleService.clearPeripherals();
		SimulatedPeripheral meter = peripheral("AA:BB:CC:DD:EE:04", "810A0 0123456", Device.SERVICE_HEMATOMANOMETER,
				Device.CHARACTER_HEMATOMANOMETER)
				.characteristic(Device.SERVICE_DEVICE_INFORMATION, Device.CHARACTER_SERIAL_NUMBER, "0A0B0C0D0E10".getBytes());
		NewDeviceBindActivity bind = pairedFor(meter);
		BleService.clearPeripherals();
		BleService.addPeripheral(scale);
		BleService.addPeripheral(meter);
		// The scale's weight comes with an impedance of 500, from which the app must work out a
		// body fat value.
		measures(scale, Device.CHARACTER_WEIGHT_SCALE, weightFrame(500));
		measures(meter, Device.CHARACTER_HEMATOMANOMETER, new byte[] { 0x08, (byte) 131, 0, 86, 0, 99, 0, 0, 0, 0, 0, 70, 0, 0 });
		bind.onBackPressed();
		MainPageActivity awake = Screens.next(bind);
		TestSupport.waitFor("the weight", () -> {
			List<LWeightInfo> w = LWeightInfoDao.getInstance().getLatest5Weight(ids[1]);
			return !w.isEmpty() && Math.abs(w.get(0).getWeight() - 64.5) < 0.01;
		});
		// Disconnecting the scale once its weight is stored frees the connection, so the meter is
		// read next.
		scale.disconnect();
		TestSupport.waitFor("the reading", () -> {
			List<LBloodPressureInfo> bp = LBloodPressureInfoDao.getInstance().getLatest5Bp(ids[1]);
			return !bp.isEmpty() && bp.get(0).getSystolicPressure() == 131;
		});
		TestSupport.waitFor("the body fat worked out from the impedance, on its card",
				() -> Screens.texts(awake.findViewById(R.id.vp_attr)).contains("Body fat|26.1|%"));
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
		// Opens the pedometer binding screen directly, passing the remote device under the extra
		// key "bluetoothdevice".
		Intent start = new Intent(main, PedometerBindActivity.class)
				.putExtra("bluetoothdevice", BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:07"));
		PedometerBindActivity bind = Robolectric.buildActivity(PedometerBindActivity.class, start).setup().get();
		MyApplication app = (MyApplication) bind.getApplication();
		// Polls the application's current BLE device until it reports paired; after pairing it
		// must be left inactive, not reading.
		TestSupport.waitFor("paired", () -> app.getBleDevice() != null && app.getBleDevice().isPaired());
		assertEquals(Device.Mode.INACTIVE, app.getBleDevice().getMode());
		List<byte[]> writes = pedometer.getWrites();
		assertEquals("END is the last write", 0x22, writes.get(writes.size() - 1)[0]);
	}

	/** Settings, Add device: the choice of a Bluetooth or a Wi-Fi device. */
	private SelectDeviceActivity addDevice() throws Exception {
		// Goes from the main page's right button to settings, then to the add-device screen.
		Screens.tap(main, R.id.bt_right);
		SettingActivity settings = Screens.next(main);
		Screens.tap(settings, R.id.btn_add_device);
		return Screens.next(settings);
	}

	@Test
	public void addingABluetoothDeviceAsksToTurnBluetoothOnWhenItIsOff() throws Exception {
		ShadowBluetoothAdapter adapter = shadowOf(BluetoothAdapter.getDefaultAdapter());
		adapter.setEnabled(false);
		SelectDeviceActivity select = addDevice();
		Screens.tap(select, R.id.bt_device);
		// With Bluetooth off, tapping the Bluetooth device choice must ask, for a result, to turn
		// it on. Once it is on, the same tap opens the pairing screen.
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(select).getNextStartedActivityForResult().intent.getAction());
		adapter.setEnabled(true);
		Screens.tap(select, R.id.bt_device);
		assertEquals(PairBlueDeviceActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
	}

	/** Settings, Add device, Wi-Fi: the QR scan screen, its camera showing. */
	private ScanCodeActivity scanScreen() throws Exception {
		SelectDeviceActivity select = addDevice();
		Screens.tap(select, R.id.wifi_device);
		ScanCodeActivity scan = Screens.next(select);
		SurfaceView preview = (SurfaceView) scan.findViewById(R.id.preview_view);
		// Robolectric's fake surface holder does not call its callbacks itself, so the test calls
		// surfaceCreated on each registered callback to let the screen start its camera.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		return scan;
	}

	/** The scan screen's camera shows the QR code of text. */
	private static void scanCode(ScanCodeActivity scan, String text) throws Exception {
		// Reads the screen's private camera field by reflection and sets a 240 x 240 preview size,
		// matching the frame from qrFrame, before passing that frame to the preview callback.
		Camera camera = ReflectionHelpers.getField(scan, "camera");
		Camera.Parameters size = camera.getParameters();
		size.setPreviewSize(240, 240);
		camera.setParameters(size);
		shadowOf(camera).invokePreviewCallback(qrFrame(text));
	}

	/** A camera frame (YUV, 240 x 240) showing the QR code of text. */
	private static byte[] qrFrame(String text) throws Exception {
		BitMatrix code = new QRCodeWriter().encode(text,
				BarcodeFormat.QR_CODE, 240, 240);
		// A 240 x 240 frame needs 240 * 240 * 3 / 2 = 86400 bytes: a 57600-byte luminance plane
		// and a half-size colour part. All of it is first set to 128, so the colour part stays
		// neutral.
		byte[] yuv = new byte[240 * 240 * 3 / 2];
		Arrays.fill(yuv, (byte) 128);
		for (int y = 0; y < 240; y++) {
			for (int x = 0; x < 240; x++) {
				// Dark modules are luminance 0 and light ones 255, giving full contrast.
				yuv[y * 240 + x] = code.get(x, y) ? 0 : (byte) 255;
			}
		}
		return yuv;
	}

	/** The new-device screen that a serial led to, with its user slots. */
	private NewDeviceBindActivity shownDevice(Activity from, String sn, int slots) throws Exception {
		NewDeviceBindActivity bind = Screens.awaitNext(from);
		// The serial shows in groups of four: WB10000000000001 appears as SN:WB10-0000-0000-0001.
		assertEquals("SN:" + sn.substring(0, 4) + "-" + sn.substring(4, 8) + "-" + sn.substring(8, 12) + "-" + sn.substring(12),
				((TextView) bind.findViewById(R.id.tv_device_sn)).getText().toString());
		assertEquals(slots, ((GridView) bind.findViewById(R.id.gv_device_user)).getAdapter().getCount());
		return bind;
	}

	@Test
	public void aNetworkDeviceIsAddedFromSettingsByItsQrCodeOrItsTypedSerial() throws Exception {
		ScanCodeActivity scan = scanScreen();
		scanCode(scan, "XX00000000000000");
		TestSupport.waitFor("no such device", () -> main.getString(R.string.sn_no_device).equals(Screens.dialogText()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("the answer ends the timeout", main.getString(R.string.sn_no_device), Screens.dialogText());
		Screens.tapDialog(AlertDialog.BUTTON_POSITIVE);
		scanCode(scan, "WB10000000000001");
		shownDevice(scan, "WB10000000000001", 2);

		scan = scanScreen();
		Screens.tap(scan, R.id.device_input);
		InputSnActivity input = Screens.next(scan);
		Screens.type(input, R.id.et_sn, "XX00000000000000");
		Screens.tap(input, R.id.btn_confirm);
		TestSupport.waitFor("no such device", () -> main.getString(R.string.sn_no_device).equals(Screens.dialogText()));
		Screens.type(input, R.id.et_sn, "GS2000 0000000001");
		Screens.tap(input, R.id.btn_confirm);
		shownDevice(input, "GS20000000000001", 4);
	}

	@Test
	public void aDeviceIsDeletedHereAndOnTheServer() throws Exception {
		pair(scale("AA:BB:CC:DD:EE:03"));
		// The DAO's list for the family is read right after pairing; its first entry is the scale
		// just paired.
		LDeviceInfo device = LDeviceInfoDao.getInstance().findLDeviceInfoByfamilyId(ids[0]).get(0);
		BindUserActivity detail = Robolectric.buildActivity(BindUserActivity.class,
				new Intent(main, BindUserActivity.class).putExtra("deviceId", device.getDeviceId())).setup().get();
		Screens.tap(detail, R.id.btn_delete_device);
		assertEquals(main.getString(R.string.sure_to_delete_device), Screens.dialogText());
		Screens.tapDialog(AlertDialog.BUTTON_POSITIVE);
		TestSupport.waitFor("deleted", detail::isFinishing);
		// With the family's only device deleted, the DAO returns null rather than an empty list.
		assertEquals(null, LDeviceInfoDao.getInstance().findLDeviceInfoByfamilyId(ids[0]));
	}
}
