/*
 * In onCreate, the server override and the database come first, and then a lifecycle callback
 * starts tracking activities. Bluetooth starts only on startBleService; after that, each
 * registered SDK broadcast goes through onBleBroadcast, which routes it by action. In READ mode
 * found devices are connected one at a time, a discovered service creates the Device, and later
 * broadcasts are passed to that Device. The device calls back through the DeviceListener methods,
 * and onRead turns each measurement into a database record for the slot's member, queues it for
 * sync, sends it and posts a UI update.
 */
package com.velrotro.lifesense.control;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.velrotro.lifesense.sdk.ble.Device;
import com.velrotro.lifesense.sdk.ble.DeviceFactory;
import com.velrotro.lifesense.sdk.ble.Hematomanometer;
import com.velrotro.lifesense.sdk.ble.HeightGauge;
import com.velrotro.lifesense.sdk.ble.Pedometer;
import com.velrotro.lifesense.sdk.ble.Utils;
import com.velrotro.lifesense.sdk.ble.WeightScale;
import com.velrotro.lifesense.sdk.ble.event.BleFoundEvent;
import com.velrotro.lifesense.sdk.ble.event.BlePairedEvent;
import com.velrotro.lifesense.sdk.ble.event.BlePairingEvent;
import com.velrotro.lifesense.sdk.ble.event.BlePaireFailedEvent;
import com.velrotro.lifesense.sdk.bus.BusProvider;
import com.velrotro.lifesense.sdk.database.dao.DaoCenter;
import com.velrotro.lifesense.sdk.database.dao.LBloodPressureInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LDeviceInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LDeviceUserInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LHeightInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LSportInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.sdk.database.vo.LDeviceInfo;
import com.velrotro.lifesense.sdk.database.vo.LDeviceUserInfo;
import com.velrotro.lifesense.sdk.database.vo.LHeightInfo;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.database.vo.LSportInfo;
import com.velrotro.lifesense.sdk.database.vo.LWeightInfo;
import com.velrotro.lifesense.sdk.network.event.UpdateUiEvent;
import com.velrotro.lifesense.sdk.network.volley.VolleyRequester;
import com.velrotro.lifesense.sdk.util.BaseUrlContents;
import com.velrotro.lifesense.sdk.util.BmiUtil;
import com.velrotro.lifesense.sdk.util.DateUtil;
import com.velrotro.lifesense.sdk.util.ProductInfo;
import com.velrotro.lifesense.sdk.util.SharePreUtil;
import com.velrotro.lifesense.sdk.util.UUIDGenerator;
import com.velrotro.lifesense.sdk.util.UnitConverUtil;
import com.velrotro.lifesense.sdk.util.formula.BloodFormula;
import com.velrotro.lifesense.utils.DeviceFilter;
import com.xtremeprog.sdk.ble.BleService;
import com.xtremeprog.sdk.ble.IBle;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * The application: points the network layer at the server named by the system property
 * vitasigns.server (the code's own hosts when it is unset), opens the database, keeps the list of
 * live activities so that logout and exit can close them, holds the main page's state, and is the
 * Bluetooth hub: it takes the SDK's broadcasts, makes the Device of a peripheral that connects,
 * pairs it (PAIR) or reads its measurements (READ), and stores each measurement for the member
 * bound to the device's user slot.
 */
public class MyApplication extends Application implements Device.DeviceListener {

	/**
	 * INACTIVE clears the wait queue and stops scanning; PAIR pairs a discovered device; READ
	 * connects found devices in turn and reads them.
	 */
	public enum BleMode {
		INACTIVE, PAIR, READ
	}

	/**
	 * Prefix of the SDK's broadcast actions; each action registered and compared is this prefix
	 * plus a suffix.
	 */
	private static final String BLE_ACTION = "com.xtremeprog.sdk.ble.";

	/**
	 * Filled and emptied by the lifecycle callback registered in onCreate.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();
	/** 0 centre view shown, 1 side menu open, 2 returning to the centre view. */
	private int mainPageFlag = 1; // the centre view shows first
	private IBle ble;
	private BleMode bleMode = BleMode.INACTIVE;
	/**
	 * The single live Device; a disconnect of its address clears it, and while it is set, a newly
	 * found device in READ mode is queued rather than connected.
	 */
	private Device bleDevice;
	/** In READ mode, the one device being read, from its connect request on; the others found wait. */
	private String connecting;
	/**
	 * Addresses found during a read, in the order found; being a set, an address seen twice is
	 * queued once.
	 */
	private final LinkedHashSet<String> waiting = new LinkedHashSet<String>();
	/**
	 * The last BluetoothDevice for each address, kept for its name when the service is discovered.
	 */
	private final Map<String, BluetoothDevice> found = new HashMap<String, BluetoothDevice>();

	private final BroadcastReceiver bleReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onBleBroadcast(intent);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// The one property value is passed for every one of the seven URLs.
		String server = System.getProperty("vitasigns.server");
		if (server != null) {
			BaseUrlContents.init(server, server, server, server, server, server, server);
		}
		// The database opens before any activity can use a DAO.
		DaoCenter.getInstance().init(this);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.add(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	/** Finishes every live activity. */
	public void finishActivities() {
		// Loops over a copy, because a finishing activity's destroy callback removes it from
		// activities.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}

	/** Leaves the app: every activity is finished. */
	public void exit() {
		finishActivities();
	}

	public int getMainPageFlag() {
		return mainPageFlag;
	}

	public void setMainPageFlag(int mainPageFlag) {
		this.mainPageFlag = mainPageFlag;
	}

	/** Binds the Bluetooth SDK and starts taking its broadcasts (once). */
	public synchronized void startBleService() {
		// A second call returns early, so the receiver is registered once and the same IBle is
		// kept.
		if (ble != null) {
			return;
		}
		ble = BleService.getInstance(this).getBle();
		IntentFilter filter = new IntentFilter();
		for (String action : new String[] { "device_found", "gatt_connected", "gatt_disconnected",
				"service_discovered", "characteristic_read", "characteristic_changed", "characteristic_write",
				"request_failed" }) {
			filter.addAction(BLE_ACTION + action);
		}
		// From API 33 on, the receiver is registered as not exported, so it takes only this app's
		// own broadcasts.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(bleReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(bleReceiver, filter);
		}
	}

	/** The SDK's link, or null before startBleService. */
	public IBle getIBle() {
		return ble;
	}

	public BleMode getBleMode() {
		return bleMode;
	}

	public void setBleMode(BleMode mode) {
		this.bleMode = mode;
		if (mode == BleMode.INACTIVE) {
			// Leaving the active modes drops the queued addresses so that a later READ starts
			// empty; connecting and bleDevice are left as they are.
			waiting.clear();
			stopBleScan();
		}
	}

	public void startBleScan() {
		if (ble != null) {
			ble.startScan();
		}
	}

	public void stopBleScan() {
		if (ble != null) {
			ble.stopScan();
		}
	}

	/** Looks for the family's devices, to read what they measured. */
	public void startBleRead() {
		// Scanning is started only in READ mode; in any other mode the call does nothing.
		if (bleMode == BleMode.READ) {
			startBleScan();
		}
	}

	/** The device being paired or read. */
	public Device getBleDevice() {
		return bleDevice;
	}

	private void onBleBroadcast(Intent intent) {
		String action = intent.getAction();
		String address = intent.getStringExtra("ADDRESS");
		if ((BLE_ACTION + "device_found").equals(action)) {
			BluetoothDevice device = intent.getParcelableExtra("DEVICE");
			found.put(address, device);
			BusProvider.getInstance().post(new BleFoundEvent(device));
			// Only one connection is made at a time: the first address found with nothing
			// connected or pending is connected, and the rest wait.
			if (bleMode == BleMode.READ && bleDevice == null && connecting == null) {
				connecting = address;
				ble.requestConnect(address);
			} else if (bleMode == BleMode.READ && !address.equals(connecting)) {
				waiting.add(address);
			}
			return;
		}
		// A Device is made only for an address other than the current device's, and in READ mode
		// only for the address that was asked to connect, so other connections are ignored here.
		if ((BLE_ACTION + "service_discovered").equals(action)
				&& (bleDevice == null || !bleDevice.getAddress().equals(address))
				&& (bleMode != BleMode.READ || address.equals(connecting))) {
			BluetoothDevice found = this.found.get(address);
			String name = found == null ? "" : found.getName();
			bleDevice = DeviceFactory.createDevice(name, address, new SharePreUtil(this).getFamilyId(), ble);
			// If DeviceFactory makes no Device from the name, the broadcast is dropped and
			// bleDevice stays null.
			if (bleDevice == null) {
				return;
			}
			bleDevice.setDeviceListener(this);
			if (bleDevice instanceof Pedometer) {
				setUpPedometer((Pedometer) bleDevice);
			}
			// The new Device is handed the service-discovered broadcast itself before pairing or
			// reading starts.
			bleDevice.processBroadcast(intent);
			if (bleMode == BleMode.PAIR) {
				BusProvider.getInstance().post(new BlePairingEvent());
				bleDevice.startPairing();
			} else if (bleMode == BleMode.READ) {
				bleDevice.startReading();
			}
			return;
		}
		// In PAIR mode, a failed request for any address other than the current device's is
		// reported as a pairing failure; the current device gets its own failures through
		// processBroadcast below.
		if ((BLE_ACTION + "request_failed").equals(action) && bleMode == BleMode.PAIR
				&& (bleDevice == null || !bleDevice.getAddress().equals(address))) {
			onPaireFailed(address);
			return;
		}
		if (bleDevice != null) {
			bleDevice.processBroadcast(intent);
			// Cleared only after the device has been given its own disconnect broadcast.
			if ((BLE_ACTION + "gatt_disconnected").equals(action) && bleDevice.getAddress().equals(address)) {
				bleDevice = null;
			}
		}
		if ((BLE_ACTION + "gatt_disconnected").equals(action) && address.equals(connecting)) {
			// The next device that was found while this one was read.
			connecting = null;
			if (bleMode == BleMode.READ && !waiting.isEmpty()) {
				connecting = waiting.iterator().next();
				waiting.remove(connecting);
				// If the SDK refuses the request, connecting goes back to null, and the rest of
				// the queue waits while the next device found is connected instead.
				if (!ble.requestConnect(connecting)) {
					connecting = null;
				}
			}
		}
	}

	/** A pedometer is told the current member: sex and birthday, and the member its alarms are for. */
	private void setUpPedometer(Pedometer pedometer) {
		SharePreUtil prefs = new SharePreUtil(this);
		LMemberInfo member = LMemberInfoDao.getInstance().findLMemInfoById(prefs.getMemberId(prefs.getFamilyId()));
		// Falls back to the current time when the birthday is missing or is not in yyyy-MM-dd
		// form.
		Date birthday = new Date();
		try {
			birthday = new SimpleDateFormat("yyyy-MM-dd").parse(member.getBirthday());
		} catch (Exception e) {
			Log.w("MyApplication", "no birthday for the pedometer");
		}
		pedometer.setMemberId(member.getMemberId());
		pedometer.setUserMessage(pedometer.new UserMessage(member.getSex(), birthday));
		pedometer.setUserCurrentState(pedometer.new UserCurrentState());
		pedometer.setWeekTarget(pedometer.new WeekTarget());
	}

	/** The stored device this peripheral is, by its serial, in the signed-in family. */
	private LDeviceInfo storedDevice(Device device) {
		// The peripheral's serial string is the stored device id, the same key devicePaired
		// writes.
		return LDeviceInfoDao.getInstance().findLDeviceInfoByDeviceIdAndFamily(device.getSerialString(),
				new SharePreUtil(this).getFamilyId());
	}

	/**
	 * Stores a device that has just paired, with one empty user slot for each user it has, and sends
	 * it to the server; the next screen assigns the slots.
	 */
	public void devicePaired(Device device) {
		String familyId = new SharePreUtil(this).getFamilyId();
		String model = Utils.getBroadcastName(device.getName());
		ProductInfo product = DeviceFilter.getProductInfo(model);
		LDeviceInfo info = new LDeviceInfo();
		info.setDeviceId(device.getSerialString());
		info.setFamilyId(familyId);
		info.setSn(device.getSerialNumber());
		info.setName(product != null ? product.getDisplayName() : device.getName());
		info.setModelNum(product != null ? product.getModelNum() : model);
		info.setPicture(model);
		// Without product info, the type code comes from the device type.
		info.setProductTypeCode(product != null ? product.getTypeCode() : typeCode(device));
		info.setFirmwareVersion(device.getFirmwareVersion());
		info.setHardwareVersion(device.getHardwareVersion());
		info.setSoftwareVersion(device.getSoftwareVersion());
		// The password is kept as an int made from the first four bytes, read big-endian;
		// onSerialNumberSet rebuilds the same bytes with putInt.
		info.setPassword(ByteBuffer.wrap(device.getPwd()).getInt());
		info.setMaxUserQuantity(device.getMaxUser());
		info.setConnectionMethod(4);
		info.setPendingSync(1);
		info.setUpateTime(String.valueOf(System.currentTimeMillis()));
		LDeviceInfoDao.getInstance().add(info);
		// Slots are numbered from 1 to the maximum user count, each with a new id and no member,
		// so memberOf finds no member until one is bound.
		for (int slot = 1; slot <= info.getMaxUserQuantity(); slot++) {
			LDeviceUserInfo user = new LDeviceUserInfo();
			user.setDeviceUserId(UUIDGenerator.getUUID());
			user.setDeviceId(info.getDeviceId());
			user.setFamilyId(familyId);
			user.setClientId(slot);
			user.setProductTypeCode(info.getProductTypeCode());
			user.setPendingSync(1);
			LDeviceUserInfoDao.getInstance().add(user);
		}
		VolleyRequester.getInstance(this).saveDevice(info, familyId);
	}

	private static String typeCode(Device device) {
		switch (device.getDeviceType()) {
		case HEMATOMANOMETER:
			return "08";
		case PEDOMETER:
			return "04";
		case HEIGHTGAUGE:
			return "10";
		// Any type not listed above gets this default code.
		default:
			return "01";
		}
	}

	/**
	 * Posted on the bus for whichever screen runs the pairing; both the DeviceListener call and
	 * the request_failed branch land here.
	 */
	@Override
	public void onPaireFailed(String address) {
		BusProvider.getInstance().post(new BlePaireFailedEvent(address));
	}

	@Override
	public void onParing(String address, Device.State state) {
	}

	@Override
	public void onPaired(String address, String serialNumber) {
		BusProvider.getInstance().post(new BlePairedEvent());
	}

	/** Reading needs the password the device gave when it paired, stored with it as 4 bytes. */
	@Override
	public void onSerialNumberSet(String address, String serialNumber) {
		// Only in READ mode and only for a device stored in this family; otherwise the password is
		// left as the device has it.
		if (bleMode == BleMode.READ && bleDevice != null) {
			LDeviceInfo stored = storedDevice(bleDevice);
			if (stored != null) {
				bleDevice.setPwd(ByteBuffer.allocate(4).putInt(stored.getPassword()).array());
			}
		}
	}

	@Override
	public void onReading(String address, Device.State state) {
	}

	/** The member bound to this user slot of the device, or "" (unknown data). */
	private String memberOf(LDeviceInfo device, int slot) {
		for (LDeviceUserInfo user : LDeviceUserInfoDao.getInstance().findLDeviceUserInfoByDeviceId(device.getDeviceId())) {
			// Deleted users and users with no member are skipped; a slot of 0 or less takes the
			// first bound user of any slot.
			if (user.getDeleted() == 0 && user.getMemberId() != null && user.getMemberId().length() > 0
					&& (slot <= 0 || user.getClientId() == slot)) {
				return user.getMemberId();
			}
		}
		return "";
	}

	/** A device time: seconds since 2010-01-01, local. */
	private static String measured(int second) {
		// The deprecated Date constructor counts years from 1900 and months from 0. Seconds are
		// widened to long before the ×1000 so that large counts do not overflow an int, and 86400
		// lands one day after the base.
		return DateUtil.formatDateType(new Date(new Date(110, 0, 1).getTime() + second * 1000L));
	}

	/**
	 * BMI from the weight and the member's height, and with an impedance body fat to one decimal,
	 * as AddDataActivity works them out.
	 */
	public static void bodyFat(LWeightInfo weight, LMemberInfo member) {
		// With no height, neither BMI nor body fat is set; body fat also needs the second
		// impedance to be above 0.
		if (member.getHeight() > 0) {
			// Weight over height squared: 70 with a height of 1.75 gives about 22.86.
			double bmi = weight.getWeight() / Math.pow(member.getHeight(), 2);
			weight.setBmi(bmi);
			if (weight.getResistance_2() > 0) {
				double kimp = BloodFormula.impsdKimp(weight.getResistance_2());
				// Sex 1 uses the male formula, and any other value uses the female one.
				double pbf = member.getSex() == 1 ? BloodFormula.kimpsdBfpToMale(kimp, bmi, member.getAge())
						: BloodFormula.kimpsdBfpToFemale(kimp, bmi, member.getAge());
				// Rounded to one decimal: 23.46 becomes round(234.6) = 235, stored as 23.5.
				weight.setPbf(Math.round(pbf * 10) / 10.0);
			}
		}
	}

	/** Stores a measurement for the member on the device's user slot, and sends it to the server. */
	@Override
	public void onRead(String address, Object data) {
		LDeviceInfo device = bleDevice == null ? null : storedDevice(bleDevice);
		// A reading with no current device, or from a device not stored for this family, is
		// dropped.
		if (device == null) {
			return;
		}
		String familyId = device.getFamilyId();
		String now = String.valueOf(System.currentTimeMillis());
		VolleyRequester requester = VolleyRequester.getInstance(this);
		if (data instanceof WeightScale.WeightScaleData) {
			WeightScale.WeightScaleData w = (WeightScale.WeightScaleData) data;
			// LB goes through lb2kg, ST converts at 6.35029318 kg per stone, and any other unit is
			// taken as kg; the pound value is then derived back from kg.
			double kg = w.unit == WeightScale.WeightUnit.LB ? UnitConverUtil.lb2kg(w.weight)
					: w.unit == WeightScale.WeightUnit.ST ? w.weight * 6.35029318 : w.weight;
			LWeightInfo weight = new LWeightInfo();
			weight.setWeightId(UUIDGenerator.getUUID());
			weight.setFamilyId(familyId);
			// A weight frame names no user: a scale with several users leaves it to the unknown-data list.
			weight.setMemberId(device.getMaxUserQuantity() == 1 ? memberOf(device, 0) : "");
			weight.setWeight(kg);
			weight.setWeight_pound(UnitConverUtil.kg2lb(kg));
			weight.setResistance_1(w.impedance1);
			weight.setResistance_2(w.impedance2);
			LMemberInfo member = LMemberInfoDao.getInstance().findLMemInfoById(weight.getMemberId());
			if (member != null) {
				bodyFat(weight, member);
			}
			weight.setCreateDate(measured(w.second));
			weight.setDeviceId(device.getDeviceId());
			weight.setDeviceSn(device.getSn());
			weight.setProductTypeId(device.getProductTypeCode());
			weight.setPendingSync(1);
			weight.setUpdateTime(now);
			LWeightInfoDao.getInstance().add(weight);
			// The BMI record is added only when the weight has a member.
			if (weight.getMemberId().length() > 0) {
				BmiUtil.getInstance().insertBmiWhenAddWeight(weight);
			}
			requester.saveWeightData(weight);
		} else if (data instanceof Hematomanometer.HematomanometerData) {
			Hematomanometer.HematomanometerData b = (Hematomanometer.HematomanometerData) data;
			boolean kpa = b.unit == Hematomanometer.BloodPressureUnit.KPA;
			LBloodPressureInfo bp = new LBloodPressureInfo();
			bp.setBloodPressureId(UUIDGenerator.getUUID());
			bp.setFamilyId(familyId);
			bp.setMemberId(b.userID > Hematomanometer.HematomanometerData.UNKNOWN_USER ? "" : memberOf(device, b.userID));
			bp.setSystolicPressure(kpa ? UnitConverUtil.kPa2mmHg(b.SBP) : b.SBP);
			bp.setDiastolicPressure(kpa ? UnitConverUtil.kPa2mmHg(b.DBP) : b.DBP);
			// Both units are stored: the reading's own unit as it is, and the other converted.
			bp.setSystolicPressure_kpa(kpa ? b.SBP : UnitConverUtil.mmHg2kPa(b.SBP));
			bp.setDiastolicPressure_kpa(kpa ? b.DBP : UnitConverUtil.mmHg2kPa(b.DBP));
			bp.setHeartRate(b.pulse);
			bp.setCreateDate(measured(b.second));
			bp.setDeviceId(device.getDeviceId());
			bp.setDeviceSn(device.getSn());
			bp.setProductTypeId(device.getProductTypeCode());
			bp.setPendingSync(1);
			bp.setUpdateTime(now);
			LBloodPressureInfoDao.getInstance().add(bp);
			requester.saveBloodPressure(bp);
		} else if (data instanceof HeightGauge.HeightGaugeData) {
			HeightGauge.HeightGaugeData h = (HeightGauge.HeightGaugeData) data;
			// INCH is converted with in2cm; any other unit is taken as metres, so 1.72 is stored
			// as 172 cm.
			double cm = h.unit == HeightGauge.HeightUnit.INCH ? UnitConverUtil.in2cm(h.height) : h.height * 100;
			LHeightInfo height = new LHeightInfo();
			height.setHeightId(UUIDGenerator.getUUID());
			height.setFamilyId(familyId);
			// Height and steps both go to the first bound member of any slot.
			height.setMemberId(memberOf(device, 0));
			height.setHeight(cm);
			height.setHeight_ft(UnitConverUtil.m2ft(cm / 100));
			height.setCreateDate(measured(h.second));
			height.setDeviceId(device.getDeviceId());
			height.setDeviceSn(device.getSn());
			height.setPendingSync(1);
			height.setUpdateTime(now);
			LHeightInfoDao.getInstance().add(height);
			requester.saveHeightData(height);
		} else if (data instanceof Pedometer.PedometerData) {
			Pedometer.PedometerData p = (Pedometer.PedometerData) data;
			LSportInfo sport = new LSportInfo();
			sport.setSportId(UUIDGenerator.getUUID());
			sport.setFamilyId(familyId);
			sport.setMemberId(memberOf(device, 0));
			sport.setSteps(p.steps);
			sport.setCalories(p.calories);
			sport.setDistance(p.distance);
			sport.setExerciseTime(p.exerciseTime);
			sport.setDataType(p.exerciseType);
			sport.setBatteryLevel(p.batteryLevel);
			sport.setSleepStatus(p.sleepStatus);
			sport.setExerciseIntensityLevel(p.exerciseIntensityLevel);
			sport.setCreateDate(measured(p.second));
			sport.setDeviceId(device.getDeviceId());
			sport.setDeviceSn(device.getSn());
			sport.setPendingSync(1);
			sport.setUpdateTime(now);
			LSportInfoDao.getInstance().add(sport);
			requester.saveWalkingData(sport);
		}
		// Posted after every call that gets this far, including one whose data is none of the four
		// kinds.
		BusProvider.getInstance().post(new UpdateUiEvent(3, ""));
	}
}
