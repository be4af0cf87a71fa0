/*
 * Drives a Bluetooth LE health device through a state machine for pairing and for reading
 * measurements, with the link layer behind IBle. startPairing or startReading issues the first
 * read, and every later step fires when a broadcast reaches processBroadcast and changes the
 * state. setState then calls transition, which issues the next read or write. The state advances
 * through revision reads, the password, the phone address, an XOR challenge reply, a time write
 * and an end command. Subclasses supply the measurement service and characteristic and can call
 * readData and writeEnd.
 */
package com.velrotro.lifesense.sdk.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.velrotro.lifesense.sdk.ble.a3.Util;
import com.velrotro.lifesense.sdk.database.vo.LAlarmInfo;
import com.velrotro.lifesense.sdk.util.DateUtil;
import com.xtremeprog.sdk.ble.BleGattCharacteristic;
import com.xtremeprog.sdk.ble.BleGattService;
import com.xtremeprog.sdk.ble.IBle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * 设备基类
 */
public abstract class Device {

	private static final String TAG = Device.class.getSimpleName();

	public static final UUID SERVICE_DEVICE_INFORMATION = UUID
			.fromString("0000180A-0000-1000-8000-00805f9b34fb");
	public static final UUID SERVICE_WEIGHT_SCALE = UUID
			.fromString("00007802-0000-1000-8000-00805f9b34fb");
	public static final UUID SERVICE_HEMATOMANOMETER = UUID
			.fromString("00007809-0000-1000-8000-00805f9b34fb");
	public static final UUID SERVICE_HEIGHT_GAUGE = UUID
			.fromString("00007803-0000-1000-8000-00805f9b34fb");
	public static final UUID SERVICE_PEDOMETER = UUID
			.fromString("00007801-0000-1000-8000-00805f9b34fb");

	public static final UUID CHARACTER_WEIGHT_SCALE = UUID
			.fromString("00008a21-0000-1000-8000-00805f9b34fb");
	public static final UUID CHARACTER_HEMATOMANOMETER = UUID
			.fromString("00008a91-0000-1000-8000-00805f9b34fb");
	public static final UUID CHARACTER_HEIGHT_GAUGE = UUID
			.fromString("00008a31-0000-1000-8000-00805f9b34fb");
	public static final UUID CHARACTER_PEDOMETER = UUID
			.fromString("00008a11-0000-1000-8000-00805f9b34fb");

	public static final UUID CHARACTER_FIRMWARE_REVISON = UUID
			.fromString("00002a26-0000-1000-8000-00805f9b34fb");
	public static final UUID CHARACTER_SERIAL_NUMBER = UUID
			.fromString("00002A25-0000-1000-8000-00805f9b34fb");
	public static final UUID CHARACTER_HARDWARE_REVISION = UUID
			.fromString("00002a27-0000-1000-8000-00805f9b34fb");
	public static final UUID CHARACTER_SOFTWARE_REVISION = UUID
			.fromString("00002a28-0000-1000-8000-00805f9b34fb");
	public static final UUID CHARACTER_PWD_OR_RANDOM_NUMBER = UUID
			.fromString("00008a82-0000-1000-8000-00805f9b34fb");
	public static final UUID CHARACTER_COMMON_WRITE = UUID
			.fromString("00008a81-0000-1000-8000-00805f9b34fb");

	/**
	 * Opcodes for the first byte of packets written to CHARACTER_COMMON_WRITE; the two read codes
	 * instead match the tag byte of notifications arriving on CHARACTER_PWD_OR_RANDOM_NUMBER.
	 */
	protected static final byte CMD_READ_PWD = (byte) 0xa0;
	protected static final byte CMD_READ_RANDOM_NUMBER = (byte) 0xa1;
	protected static final byte CMD_WRITE_PWD_RN = 0x20;
	protected static final byte CMD_WRITE_ADDR = 0x21;
	protected static final byte CMD_WRITE_UTC = 0x02;
	protected static final byte CMD_WRITE_USER_MESSAGE = 0x04;
	protected static final byte CMD_WRITE_USER_CURRENT_STATE = 0x05;
	protected static final byte CMD_WRITE_USER_WEEK_TARGET = 0x08;
	protected static final byte CMD_WRITE_END = 0x22;

	protected static byte CMD_WRITE_ALARMCLOCK_DAY = 127;
	protected static final byte CMD_WRITE_ALARMCLOCK = 0x42;
	/**
	 * Looked up once in the constructor, so the device-information service must already be known
	 * to IBle when a Device is built.
	 */
	private BleGattService deviceInfoService;
	/**
	 * The measurement service, set later through setDeviceSerivce; startPairing and startReading
	 * refuse to run while it is null.
	 */
	private BleGattService deviceSerivce;
	/**
	 * Stops the password/random-number subscription from being requested twice; it is cleared on
	 * disconnect so the next connection subscribes again.
	 */
	private boolean notificationEnabled;

	private UUID deviceCharacteristic;

	protected String address;
	private String name;
	private DeviceListener mDeviceListener;
	private State state;
	private Mode mode;
	/**
	 * Challenge bytes from the latest random-number notification; XORed with mPwd in authenticate.
	 */
	private byte[] mRandom = new byte[4];
	private byte[] mPwd = new byte[4];
	private boolean paired;

	private String mSerialNumber;
	private String mFirmwareVersion;
	private String mHardwareVersion;
	private String mSoftwareVersion;
	private DeviceType mDeviceType;
	private String mSerialString;
	private int mMaxUser;
	/**
	 * Survives disconnects, so a password read once, or given through setPwd, is reused on later
	 * connections.
	 */
	private boolean pwdRead;
	/**
	 * Cleared on disconnect because each connection needs a fresh random number.
	 */
	private boolean randomNumRead;
	/**
	 * First eight characters of the constructor's famillyid, decoded as hex into the four bytes
	 * sent by writeLocalAddr.
	 */
	private String mPhoneMac;
	protected IBle mBle = null;

	/**
	 * From IBle to handle the broadcast messages and distribute them to each device
	 */
	public boolean processBroadcast(Intent intent) {
		// Returns true whenever the broadcast's ADDRESS extra matches this device, even when the
		// action is ignored.
		boolean accepted = false;
		Bundle extras = intent.getExtras();
		if (getAddress().equals(extras.getString("ADDRESS"))) {
			accepted = true;
			String action = intent.getAction();
			// A failed request only reaches the listener during pairing; the action checks below
			// still run for the same intent.
			if ("com.xtremeprog.sdk.ble.request_failed".equals(action)) {
				if (mode == Mode.PARING) {
					if (mDeviceListener != null)
						mDeviceListener.onPaireFailed(address);
				}
			}
			if ("com.xtremeprog.sdk.ble.gatt_connected".equals(action)) {
				setState(State.CONNECTED);
			} else if ("com.xtremeprog.sdk.ble.gatt_disconnected"
					.equals(action)) {
				// Mode goes INACTIVE first so that the DISCONNECTED transition returns early and
				// no listener call or follow-up request is made.
				setMode(Mode.INACTIVE);
				setState(State.DISCONNECTED);
				notificationEnabled = false;
				randomNumRead = false;

			} else if ("com.xtremeprog.sdk.ble.service_discovered"
					.equals(action)) {
				setState(State.SERVICE_DISCOVERED);
				// Subscription needs the measurement service; if it is not set yet,
				// setDeviceSerivce subscribes later.
				if(getDeviceSerivce()!= null && !notificationEnabled){
					enableNotification();
				}

			} else if ("com.xtremeprog.sdk.ble.characteristic_read"
					.equals(action)) {
				UUID uuid = UUID
						.fromString(extras.getString("UUID"));
				Log.i(TAG,"BLE_CHARACTERISTIC_READ-->uuid="+uuid);
				byte[] data = extras
						.getByteArray("VALUE");
				// Each device-information value is copied into the cached characteristic so
				// getStringValue can decode it; the trimmed text is stored, then the state change
				// triggers the next read in transition.
				if (CHARACTER_FIRMWARE_REVISON.equals(uuid)) {
					BleGattCharacteristic characteristic = deviceInfoService
							.getCharacteristic(uuid);
					characteristic.setValue(data);
					setFirmwareVersion(characteristic.getStringValue(0).trim());
					Log.d(TAG,
							"firmware revision ="
									+ getFirmwareVersion());
					setState(State.FIRMWARE_REVISION_READ);
				} else if (CHARACTER_SERIAL_NUMBER.equals(uuid)) {
					BleGattCharacteristic characteristic = deviceInfoService
							.getCharacteristic(uuid);
					characteristic.setValue(data);
					setSerialString(characteristic.getStringValue(0).trim());
					Log.d(TAG,
							"serial number ="
									+ getSerialString());
					setState(State.SERIAL_NUMBER_READ);
				} else if (CHARACTER_HARDWARE_REVISION.equals(uuid)) {
					BleGattCharacteristic characteristic = deviceInfoService
							.getCharacteristic(uuid);
					characteristic.setValue(data);
					setHardwareVersion(characteristic.getStringValue(0).trim());
					Log.d(TAG,
							"hardware revision ="
									+  getHardwareVersion());
					setState(State.HARDWARE_REVISION_READ);
				} else if (CHARACTER_SOFTWARE_REVISION.equals(uuid)) {
					BleGattCharacteristic characteristic = deviceInfoService
							.getCharacteristic(uuid);
					characteristic.setValue(data);
					setSoftwareVersion(characteristic.getStringValue(0).trim());
					Log.d(TAG,
							"software revision ="
									+  getSoftwareVersion());
					setState(State.SOFTWARE_REVISION_READ);
				}
			} else if ("com.xtremeprog.sdk.ble.characteristic_changed"
					.equals(action)) {
				UUID uuid = UUID
						.fromString(extras.getString("UUID"));
				Log.d(TAG, "BLE_CHARACTERISTIC_CHANGED-->uuid= " + uuid.toString());
				byte[] data = extras
						.getByteArray("VALUE");
				if (CHARACTER_PWD_OR_RANDOM_NUMBER.equals(uuid)
						&& data != null && data.length >= 5) {
					// data[0] is sign-extended to int, so XOR with 0xffffffa0 is zero only for the
					// byte 0xa0, the password tag; bytes 1 to 4 hold the value.
					if ((data[0] ^ 0xffffffa0) == 0) {
						Log.d(TAG, "pwd =" +
										new String(Hex.encodeHex(data)) + " pwdRead: " + pwdRead
						);
						// A repeated password notification is ignored, so the first value read, or
						// the one from setPwd, is kept.
						if (pwdRead){
                            return true;
                        }
						System.arraycopy(data, 1, getPwd(), 0,
								4);
						pwdRead = true;
						// The password can arrive before or after the software revision read; if
						// it comes first, the SOFTWARE_REVISION_READ transition sees pwdRead and
						// advances instead.
						if(state == State.SOFTWARE_REVISION_READ){
							setState(State.PWD_READ);
						}
					} else if ((data[0] ^ 0xffffffa1) == 0) {
						Log.d(TAG, "random number =" +
										new String(Hex.encodeHex(data))
						);
						// Same tag test as above for 0xa1; the random number is stored and, when
						// the state already waits for it, the machine moves on to authenticate.
						System.arraycopy(data, 1, mRandom, 0,
								4);
						randomNumRead = true;
						if(state == State.ADDR_WRITTEN || state == State.SERIAL_NUMBER_READ){
							setState(State.RANDOM_NUMBER_READ);
						}
					}
				}
			} else if ("com.xtremeprog.sdk.ble.characteristic_write"
					.equals(action)) {
				UUID uuid = UUID
						.fromString(extras.getString("UUID"));
				Log.d(TAG, "BLE_CHARACTERISTIC_WRITE-->uuid= "+uuid.toString());
				// Each acknowledged write to CHARACTER_COMMON_WRITE moves the state one step
				// according to which command was pending: address, then challenge reply, then UTC,
				// then end.
				State state = getState();
				if (state == State.PWD_READ
						&& CHARACTER_COMMON_WRITE.equals(uuid)) {
					setState(State.ADDR_WRITTEN);
				} else if (state == State.RANDOM_NUMBER_READ
						&& CHARACTER_COMMON_WRITE.equals(uuid)) {
					setState(State.PWD_RN_WRITTEN);
				} else if (state == State.PWD_RN_WRITTEN
						&& CHARACTER_COMMON_WRITE.equals(uuid)) {
					setState(State.UTC_WRITTEN);
				} else if ((state == State.UTC_WRITTEN || state == State.DATA_READ)
						&& CHARACTER_COMMON_WRITE.equals(uuid)) {
					// Only pairing reports success here; in READING mode the end write just closes
					// the session through the END_WRITTEN transition.
					if (getMode() == Mode.PARING) {
						Log.d(TAG, "Paring OK!");
						if (getDeviceListener() != null) {
							getDeviceListener().onPaired(getAddress(),
									getSerialNumber());
						}
					} 
					setState(State.END_WRITTEN);
				
				} 
			}

		}
		return accepted;
	}

	public Device(String name, String address, String famillyid, IBle ble) {
		setName(name);
		setAddress(address);
		// Mode is set before state so the initial SERVICE_DISCOVERED does not run a transition;
		// SERVICE_DISCOVERED is the state startPairing and startReading require.
		setMode(Mode.INACTIVE);
		setState(State.SERVICE_DISCOVERED);
		this.deviceInfoService = ble.getService(address,
				SERVICE_DEVICE_INFORMATION);
		this.mBle = ble;
		// famillyid must have at least eight characters, or substring throws and construction
		// fails.
		this.mPhoneMac = famillyid.substring(0, 8);
	}

	public byte[] getPwd() {
		return mPwd;
	}

	/**
	 * A non-null password marks the device as paired and pwdRead as true, which lets READING mode
	 * skip the hardware and software revision reads.
	 */
	public void setPwd(byte[] pwd) {
		if (pwd != null) {
			this.mPwd = pwd;
			setPaired(true);
			this.pwdRead = true;
		}
	}

	public boolean isPaired() {
		return paired;
	}

	public void setPaired(boolean paired) {
		this.paired = paired;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDeviceListener(DeviceListener listener) {
		this.mDeviceListener = listener;
	}

	public DeviceListener getDeviceListener() {
		return this.mDeviceListener;
	}

	public State getState() {
		return state;
	}

	/**
	 * Repeating the current state does nothing; otherwise transition runs straight away, and it
	 * can call setState again, so one call may pass through several states.
	 */
	public void setState(State state) {
		if (state != this.state) {
			Log.d(TAG, "state changed: "  + this.state +" => " + state);
			this.state = state;
			transition(state);
		}
	}

	/**
	 * INACTIVE mode makes this a no-op, which is why every error path sets INACTIVE before
	 * resetting to SERVICE_DISCOVERED. In an active mode the listener sees each new state before
	 * the next request is made.
	 */
	protected void transition(State state) {
		if (getMode() == Mode.INACTIVE) {
			return;
		}
		DeviceListener listener = getDeviceListener();

		if (getMode() == Mode.PARING) {
			if (listener != null)
				listener.onParing(getAddress(), this.state);
		}
		if (getMode() == Mode.READING) {
			if (listener != null)
				listener.onReading(getAddress(), this.state);
		}

		switch (state) {
		case CONNECTED:
			break;
		case DISCONNECTED:
			break;
		case SERVICE_DISCOVERED:
			break;
		case FIRMWARE_REVISION_READ:
			readSerialNumber();
			break;
		// Pairing goes on to the hardware and software revisions; reading jumps straight to
		// PWD_READ when a password is held, and otherwise stays here.
		case SERIAL_NUMBER_READ:
			if (getMode() == Mode.PARING) {
				readHardwareRevision();
			} else if (getMode() == Mode.READING) {
				if (isPaired() ) {
					if(pwdRead){
						setState(State.PWD_READ);  
					}
				} else {
					Log.d(TAG, "cannot read data, not paired or pwd not read!");
				}
			}
			break;
		case HARDWARE_REVISION_READ:
			readSoftwareRevision();
			break;
		case SOFTWARE_REVISION_READ:
			if(pwdRead){
				setState(State.PWD_READ);  
			}
			break;
		case PWD_READ:
			writeLocalAddr();
			break;
		case ADDR_WRITTEN:
			// If the random number was notified before the address write was acknowledged, the
			// flag lets the machine go on; otherwise the notification handler advances it later.
			if(randomNumRead){
				setState(State.RANDOM_NUMBER_READ);
			}
			break;
		// Only pairing ends the session here; reading waits in UTC_WRITTEN until DATA_READ is set,
		// which this class never does.
		case UTC_WRITTEN:
			if (getMode() == Mode.PARING) {
				writeEnd();
			} 
			break;
		case RANDOM_NUMBER_READ:
			authenticate();
			break;
		case PWD_RN_WRITTEN:
			writeUTC();
			break;
		// Setting INACTIVE first makes the reset to SERVICE_DISCOVERED silent and leaves the
		// device ready for the next startPairing or startReading.
		case END_WRITTEN:
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
			setPaired(true);
			break;
		case USER_MSG_WRITTEN:
			break;
		case USER_CURRENT_STATE_WRITTEN:
			break;
		case WEEK_TARGET_WRITTEN:
			break;
		case DATA_READ:
			writeEnd();
			break;
		default:
			break;
		}
	}

	private void writeUTC() {
		BleGattCharacteristic characteristic =  deviceSerivce
				.getCharacteristic(CHARACTER_COMMON_WRITE);
		// Fixed epoch built with the deprecated Date(year minus 1900, month, day) constructor; the
		// device counts seconds from it.
		Date date = new Date(110, 0, 1);
		// Milliseconds since the epoch plus the local zone offset, both divided by 1000, giving
		// local time in seconds, which fits in an int.
		int seconds = (int) ((Utils.getLocalTime() - date.getTime()) / 1000)
				+ (int) DateUtil.getTimeDifference(TimeZone.getDefault())
				/ 1000;
		Log.d(TAG, "writeUTC " + seconds);
		// Four little-endian bytes follow the CMD_WRITE_UTC opcode, a five-byte packet.
		ByteBuffer buffer = ByteBuffer.allocate(Integer.SIZE / 8);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.putInt(seconds);
		byte[] data;
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		outputStream.write(CMD_WRITE_UTC);
		try {
			outputStream
					.write(Utils.unsignedByteArray(buffer.array()));
		} catch (IOException e1) {
			Log.i(TAG, "Erro-->1");
			e1.printStackTrace();
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
		data = outputStream.toByteArray();
		if (!characteristic.setValue(data)) {
			Log.i(TAG, "Erro-->2");
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
		if (!mBle.requestWriteCharacteristic(getAddress(),
				characteristic, "writeUTC")) {
			Log.i(TAG, "Erro-->3");
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
	}

	private void authenticate() {
		Log.d(TAG, "writeAuthenticate");
		BleGattCharacteristic characteristic =  deviceSerivce
				.getCharacteristic(CHARACTER_COMMON_WRITE);
		byte[] pwd = getPwd();
		// Each password byte is XORed with the matching random byte; for example 0x12 ^ 0x34 gives
		// 0x26. The loop follows the password length, so it relies on a password no longer than
		// the four-byte random number.
		byte[] pwdAndRandom = new byte[pwd.length];
		for (int i = 0; i < pwd.length; i++) {
			pwdAndRandom[i] = (byte) (pwd[i]^mRandom[i]);
		}
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		outputStream.write(CMD_WRITE_PWD_RN);
		try {
			outputStream.write(pwdAndRandom);
		} catch (IOException e1) {
			e1.printStackTrace();
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
		if (!characteristic.setValue(outputStream.toByteArray())) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
		if (!mBle.requestWriteCharacteristic(getAddress(),
				characteristic, "writeAuthenticate")) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
	}

	private void writeLocalAddr() {
		Log.d(TAG, "writeLocalAddr");
		BleGattCharacteristic characteristic =  deviceSerivce
				.getCharacteristic(CHARACTER_COMMON_WRITE);
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		outputStream.write(CMD_WRITE_ADDR);
		try {
			// The eight hex characters of mPhoneMac become four bytes, so the packet is
			// CMD_WRITE_ADDR plus four bytes.
			outputStream.write(Hex.decodeHex(mPhoneMac.toCharArray()));
		} catch (IOException | DecoderException e) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
		if (!characteristic.setValue(outputStream.toByteArray())) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
		if (!mBle.requestWriteCharacteristic(getAddress(),
				characteristic, "writeLocalAddr")) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
	}

	/**
	 * The revision readers only issue the request; the value arrives as a characteristic_read
	 * broadcast and is handled in processBroadcast.
	 */
	private void readSoftwareRevision() {
		BleGattCharacteristic characteristic = deviceInfoService
				.getCharacteristic(CHARACTER_SOFTWARE_REVISION);
		if (!mBle.requestReadCharacteristic(getAddress(),
				characteristic)) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
	}

	private void readHardwareRevision() {
		BleGattCharacteristic characteristic = deviceInfoService
				.getCharacteristic(CHARACTER_HARDWARE_REVISION);
		if (!mBle.requestReadCharacteristic(getAddress(),
				characteristic)) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
	}
	private void readSerialNumber() {
		BleGattCharacteristic characteristic = deviceInfoService
				.getCharacteristic(CHARACTER_SERIAL_NUMBER);
		if (!mBle.requestReadCharacteristic(getAddress(),
				characteristic)) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
	}

	/**
	 * Subscribes to the subclass's measurement characteristic, so setDeviceCharacteristic must be
	 * called before startReading.
	 */
	protected void readData() {
		Log.d(TAG, "readData");
		BleGattCharacteristic characteristic =  deviceSerivce
				.getCharacteristic(getDeviceCharacteristic());
		if (!mBle.requestCharacteristicNotification(
				getAddress(), characteristic)
			)
		{
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);

		}
	}

	/**
	 * One-byte packet holding CMD_WRITE_END; its write acknowledgement moves UTC_WRITTEN or
	 * DATA_READ to END_WRITTEN.
	 */
	protected void writeEnd() {
		Log.d(TAG, "writeEnd");
		BleGattCharacteristic characteristic =  deviceSerivce
				.getCharacteristic(CHARACTER_COMMON_WRITE);
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		outputStream.write(CMD_WRITE_END);
		if (!characteristic.setValue(outputStream.toByteArray())) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
		if (!mBle
				.requestWriteCharacteristic(getAddress(), characteristic, "writeEnd")) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
	}

	/**
	 * Subscribes to the characteristic that carries both the password and random-number
	 * notifications, tagged by their first byte.
	 */
	private void enableNotification() {
		Log.d(TAG, "enableNotification");
		Log.d(TAG, "notificationEnabled="+notificationEnabled);
		if (!notificationEnabled) {
			BleGattCharacteristic characteristic =  deviceSerivce
					.getCharacteristic(CHARACTER_PWD_OR_RANDOM_NUMBER);
				if (!mBle.requestCharacteristicNotification(
						getAddress(), characteristic)) {
					setMode(Mode.INACTIVE);
					setState(State.SERVICE_DISCOVERED);
				} else {
					notificationEnabled = true;
				}
		}
	}

	public Mode getMode() {
		return mode;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public BleGattService getDeviceSerivce() {
		return deviceSerivce;
	}

	/**
	 * Subscribes at once, so the service passed must not be null, since enableNotification
	 * dereferences it.
	 */
	public void setDeviceSerivce(BleGattService deviceSerivce) {
		this.deviceSerivce = deviceSerivce;
		enableNotification();
	}

	@SuppressLint("NewApi")
	public void claimAlarmClock(List<LAlarmInfo> date) {
		Log.d(TAG, "setAlarmClock");
		BleGattCharacteristic characteristic =  deviceSerivce
				.getCharacteristic(CHARACTER_COMMON_WRITE);
		int i = 0;
		// Layout: opcode, a byte of 1, then four bytes per alarm (on/off, day mask through
		// Util.byteToTen, hour, minute); two plus four times four fills the eighteen bytes. With
		// two alarms, bytes 2 to 9 are set and 10 to 17 stay zero.
		characteristic.setValue(new byte[18]);
		characteristic.setValue(CMD_WRITE_ALARMCLOCK, BluetoothGattCharacteristic.FORMAT_UINT8, i++);
		characteristic.setValue(1, BluetoothGattCharacteristic.FORMAT_UINT8, i++);
		
		for (int j = 0; j < date.size(); j++) {
			characteristic.setValue(date.get(j).getOnOff(), BluetoothGattCharacteristic.FORMAT_UINT8, i++);
			characteristic.setValue(Util.byteToTen(date.get(j).getDays()), BluetoothGattCharacteristic.FORMAT_UINT8, i++);
			characteristic.setValue(date.get(j).getHour(), BluetoothGattCharacteristic.FORMAT_UINT8, i++);
			characteristic.setValue(date.get(j).getMinute(), BluetoothGattCharacteristic.FORMAT_UINT8, i++);
		}
		// Copies the value back at exactly eighteen bytes so the packet length does not depend on
		// how many alarms were written.
		byte[] copyOf = Arrays.copyOf(characteristic.getValue(), 18);
		characteristic.setValue(copyOf);
		Log.i("Blo", "value=" + new String(Hex.encodeHex(characteristic.getValue())));
		if (!mBle
				.requestWriteCharacteristic(getAddress(), characteristic, "setAlarmClock")) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
	
	}

	/**
	 * Refuses to start while another session is active or before both services are known. The mode
	 * becomes PARING only after the firmware read is queued, and the listener gets the current
	 * state first.
	 */
	public boolean startPairing() {
		if (getMode() != Mode.INACTIVE) {
			return false;
		}
		if (getState() == State.SERVICE_DISCOVERED
				&& deviceInfoService != null && deviceSerivce != null) {
			BleGattCharacteristic characteristic = deviceInfoService
					.getCharacteristic(CHARACTER_FIRMWARE_REVISON);
			if (mBle.requestReadCharacteristic(getAddress(),
					characteristic)) {
				if (getDeviceListener() != null) {
					getDeviceListener()
							.onParing(getAddress(), getState());
				}
				setMode(Mode.PARING);
				return true;
			}
		}
		return false;
	}

	/**
	 * Like startPairing but in READING mode, and it also subscribes to the measurement
	 * characteristic at once.
	 */
	public boolean startReading() {
		if (getMode() != Mode.INACTIVE) {
			return false;
		}
		
		if (getState() == State.SERVICE_DISCOVERED
				&& deviceInfoService != null && deviceSerivce != null) {
			BleGattCharacteristic characteristic = deviceInfoService
					.getCharacteristic(CHARACTER_FIRMWARE_REVISON);
			if (mBle.requestReadCharacteristic(getAddress(),
					characteristic)) {
				if (getDeviceListener() != null) {
					getDeviceListener()
							.onReading(getAddress(), getState());
				}
				setMode(Mode.READING);
				readData();
				return true;
			}
		}

		return false;
	}

	public UUID getDeviceCharacteristic() {
		return deviceCharacteristic;
	}

	public void setDeviceCharacteristic(UUID deviceCharacteristic) {
		this.deviceCharacteristic = deviceCharacteristic;
	}

	public String getSerialNumber() {
		return mSerialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		Log.d(TAG, "setSerialNumber " + serialNumber);
		mSerialNumber = serialNumber.toLowerCase();
		if (mDeviceListener != null)
			mDeviceListener.onSerialNumberSet(getAddress(),
					getSerialNumber());
	}

	public String getFirmwareVersion() {
		return mFirmwareVersion;
	}

	/**
	 * Only a two-part version sets the user count; "1.4" gives a max user of 4, while "1.4.2" or a
	 * non-numeric second part leave it unchanged.
	 */
	public void setFirmwareVersion(String firmwareVersion) {
		mFirmwareVersion = firmwareVersion;
		String[] verNum = firmwareVersion.split("\\.");
		if (verNum.length == 2) {
			try {
				setMaxUser(Integer.parseInt(verNum[1].trim()));
			} catch (NumberFormatException e) {
				Log.w(TAG, "unexpected firmware revision: " + firmwareVersion);
			}
		}
	}

	public String getHardwareVersion() {
		return mHardwareVersion;
	}

	public void setHardwareVersion(String hardwareVersion) {
		mHardwareVersion = hardwareVersion;
	}

	public String getSoftwareVersion() {
		return mSoftwareVersion;
	}

	public void setSoftwareVersion(String softwareVersion) {
		mSoftwareVersion = softwareVersion;
	}

	public DeviceType getDeviceType() {
		return mDeviceType;
	}

	public void setDeviceType(DeviceType deviceType) {
		mDeviceType = deviceType;
	}

	public String getSerialString() {
		return mSerialString;
	}

	/**
	 * Two groups of six hex digits become two eight-digit decimals; "0a1b2c3d4e5f" gives 0x0a1b2c
	 * = 662316 and 0x3d4e5f = 4017759, so the serial number is "0066231604017759". A string
	 * shorter than twelve characters sets no serial number.
	 */
	public void setSerialString(String serialString) {
		mSerialString = serialString.toLowerCase();
		if (mSerialString.length() < 12)
			return;
		int part1;
		int part2;
		try {
			part1 = Integer.parseInt(mSerialString.substring(0, 6), 16);
			part2 = Integer.parseInt(mSerialString.substring(6, 12), 16);
		} catch (NumberFormatException e) {
			Log.w(TAG, "unexpected serial number: " + mSerialString);
			return;
		}
		setSerialNumber(String.format("%08d", part1)
				+ String.format("%08d", part2));
	}

	public int getMaxUser() {
		return mMaxUser;
	}

	public void setMaxUser(int maxUser) {
		Log.d(TAG, "setMaxUser " + maxUser);
		mMaxUser = maxUser;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBroadcastName() {
		return Utils.getBroadcastName(name);
	}


	/***
	 * 配对流程中，会有多个阶段性状态触发onParing方法，配对成功时触发onPaired方法，
	 * 配对请求失败时触发onPaireFailed。
	 */
	public interface DeviceListener {
		// 配对过程中请求失败时调用此方法
		public void onPaireFailed(String address);

		// 配对过程中的阶段性状态
		public void onParing(String address, State state);

		// 配对成功时调用此方法
		public void onPaired(String address, String serialNumber);

		/**
		 * Called from setSerialNumber each time a serial string parses into a serial number.
		 */
		public void onSerialNumberSet(String address, String serialNumber);

		/**
		 * Called once when reading starts and again on each state change while in READING mode.
		 */
		public void onReading(String address, State state);

		public void onRead(String address, Object data);
	}

	/**
	 * Pairing runs from FIRMWARE_REVISION_READ through END_WRITTEN in declared order; reading
	 * skips the hardware and software revisions.
	 */
	public static enum State {
		CONNECTED, DISCONNECTED, SERVICE_DISCOVERED, FIRMWARE_REVISION_READ, SERIAL_NUMBER_READ, HARDWARE_REVISION_READ,
		SOFTWARE_REVISION_READ, PWD_READ, ADDR_WRITTEN, RANDOM_NUMBER_READ, PWD_RN_WRITTEN, UTC_WRITTEN, END_WRITTEN,
		DATA_READ, USER_MSG_WRITTEN, USER_ALARMCLOCK,USER_CURRENT_STATE_WRITTEN, WEEK_TARGET_WRITTEN
	}

	public static enum DeviceType {
		WEIGHTSCALE, HEMATOMANOMETER, HEIGHTGAUGE, PEDOMETER
	}

	/**
	 * INACTIVE silences transition; PARING and READING select which listener callback and which
	 * branches run.
	 */
	public static enum Mode {
		INACTIVE, PARING, READING
	}
}
