/*
 * Drives one BLE health device through pairing and reading sessions as a state machine built on
 * Mode and State. startPairing or startReading queues the first GATT read. Results and write
 * acknowledgements arrive as broadcast intents in processBroadcast, which stores values and calls
 * setState; setState runs transition, which sends the next read or write for the new state. A
 * four-byte password and a four-byte random number come in as notifications, and their XOR is
 * written back before the UTC and end packets. Any failed request drops the object to INACTIVE and
 * SERVICE_DISCOVERED, which halts the chain, and user names reported by the device collect in a
 * static map that every instance shares.
 */
package com.velrotro.lifesense.sdk.ble.a3;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.velrotro.lifesense.sdk.ble.Utils;
import com.velrotro.lifesense.sdk.enums.BodyStyle;
import com.velrotro.lifesense.sdk.enums.Gender;
import com.velrotro.lifesense.sdk.enums.UnitType;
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
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * Abstract, so only a subclass can be built. The constructor takes the device's service UUID, and
 * the data characteristic must be given through setDeviceCharacteristic before startReading uses
 * it.
 */
public abstract class Device {
	private static final String TAG = Device.class.getSimpleName();

	
	
	//关于UUID 的常规设定
	
	//设备信息服务
	public static final UUID SERVICE_DEVICE_INFORMATION = UUID.fromString("0000180a-0000-1000-8000-" + "00805f9b34fb");//Device Information
	//体重仪
	public static final UUID SERVICE_WEIGHT_SCALE = UUID.fromString("00007802-0000-1000-8000-00805f9b34fb");
	public static final UUID SERVICE_WEIGHT_SCALE_A3 = UUID.fromString("00007882-0000-1000-8000-00805f9b34fb");//A3
	public static final UUID SERVICE_WEIGHT_SCALE_A3_TAYLOR =  UUID.fromString("00007892-0000-1000-8000-00805f9b34fb");//Taylor
	//血压计
	public static final UUID SERVICE_HEMATOMANOMETER = UUID.fromString("00007809-0000-1000-8000-00805f9b34fb");
	public static final UUID SERVICE_HEMATOMANOMETER_A3 = UUID.fromString("00007889-0000-1000-8000-00805f9b34fb");	
	//身高仪
	public static final UUID SERVICE_HEIGHT_GAUGE = UUID.fromString("00007803-0000-1000-8000-00805f9b34fb");
	//计步器
	public static final UUID SERVICE_PEDOMETER = UUID.fromString("00007801-0000-1000-8000-00805f9b34fb");
	

//--------------------------------------------------------------------------------------------------
	
	//体重仪
	public static final UUID CHARACTER_WEIGHT_SCALE = UUID.fromString("00008a21-0000-1000-8000-00805f9b34fb");
	public static final UUID CHARACTER_WEIGHT_SCALE_TAYLOR = UUID.fromString("00008a24-0000-1000-8000-00805f9b34fb");
	/**
	 * enableNotification subscribes to this characteristic, besides
	 * CHARACTER_PWD_OR_RANDOM_NUMBER, only when the device type is WEIGHTSCALE.
	 */
	public static final UUID CHARACTER_WEIGHT_SCALE_TAYLOR_APPEND = UUID.fromString("00008a22-0000-1000-8000-00805f9b34fb");
	//血压计
	public static final UUID CHARACTER_HEMATOMANOMETER = UUID.fromString("00008a91-0000-1000-8000-00805f9b34fb");
	//身高仪
	public static final UUID CHARACTER_HEIGHT_GAUGE = UUID.fromString("00008a31-0000-1000-8000-00805f9b34fb");
	//计步器
	public static final UUID CHARACTER_PEDOMETER = UUID.fromString("00008a11-0000-1000-8000-00805f9b34fb");
	//设备信息
	public static final UUID CHARACTER_FIRMWARE_REVISON = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
	/**
	 * These are the standard Device Information characteristics for the serial number, hardware
	 * and software revision strings; processBroadcast trims each string it reads from them.
	 */
	public static final UUID CHARACTER_SERIAL_NUMBER = UUID.fromString("00002A25-0000-1000-8000-00805f9b34fb");
	public static final UUID CHARACTER_HARDWARE_REVISION = UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb");
	public static final UUID CHARACTER_SOFTWARE_REVISION = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");

	//通用的读取数据的
	public static final UUID CHARACTER_PWD_OR_RANDOM_NUMBER = UUID.fromString("00008a82-0000-1000-8000-00805f9b34fb");

	//通用的读写数据包的通道
	public static final UUID  CHARACTER_COMMON_WRITE = UUID.fromString("00008a81-0000-1000-8000-00805f9b34fb");

	
	//常量
	
	protected static final byte CMD_WRITE_UTC = 0x02;
	/**
	 * Codes in this group go out as the first byte of packets written to CHARACTER_COMMON_WRITE by
	 * the methods below.
	 */
	protected static final byte CMD_SET_USER_NAME = 0x03;
	protected static final byte CMD_WRITE_USER_MESSAGE = 0x04;
	protected static final byte CMD_WRITE_USER_CURRENT_STATE = 0x05;
	protected static final byte CMD_WRITE_USER_WEEK_TARGET = 0x08;
	protected static final byte CMD_WRITE_PWD_RN = 0x20;
	protected static final byte CMD_WRITE_ADDR = 0x21;
	protected static final byte CMD_WRITE_END = 0x22;
	
	protected static final byte CMD_CLAIM_USER_NUMBER = 0x51;
	protected static final byte CMD_CLAIM_USER_NUMBER_AND_SET_INFO = 0x52;
	protected static final byte CMD_DELETE_USER = 0x53;
	protected static final byte CMD_CLAIM_USER_NUMBER_INFORMATION =(byte)0xC0;
	protected static final byte CMD_UPDATE_USER_SET_INFORMATION =(byte)0xC1;
	
	/**
	 * These three are compared with the first byte of notifications on
	 * CHARACTER_PWD_OR_RANDOM_NUMBER; processBroadcast compares by XOR, which is zero only when
	 * the two bytes are equal.
	 */
	protected static final byte CMD_READ_PWD = (byte) 0xA0;
	protected static final byte CMD_READ_RANDOM_NUMBER = (byte) 0xA1;
	protected static final byte CMD_USER_NUMBER_AND_NAME = (byte) 0x83;
	//变量或对象
	protected String address;
	protected IBle mBle;
	private String name;
	
	/**
	 * While this is INACTIVE, transition returns at once, so state changes are only recorded and
	 * no listener hears of them.
	 */
	private Mode mode;

	private State state;

	private boolean paired;

	private DeviceListener mDeviceListener;

	/**
	 * Characteristic that readData subscribes to in a reading session.
	 */
	private UUID deviceCharacteristic;
	
	/**
	 * Both services are looked up once in the constructor; startPairing and startReading refuse to
	 * start while either is null.
	 */
	private BleGattService deviceSerivce;
	
	private BleGattService deviceInfoService;
	
	/**
	 * Set by enableNotification and cleared on disconnect, so the next service discovery
	 * subscribes again.
	 */
	private boolean notificationEnabled;

	/**
	 * Raw serial string as read; mSerialNumber is the decimal form that setSerialString derives
	 * from it.
	 */
	private String mSerialString;

	private String mSerialNumber;
	private String mFirmwareVersion;
	private String mSoftwareVersion;
	private String mHardwareVersion;
	
	private DeviceType mDeviceType;
	
	/**
	 * pwdRead and randomNumRead record that the value has arrived; whichever comes second, the
	 * value or the state that needs it, moves the machine on. Nothing in this class sets them back
	 * to false.
	 */
	private boolean pwdRead;
	
	private boolean randomNumRead;

	/**
	 * Expected number of users, taken from the firmware version; while it is 0 the users map can
	 * never reach USERS_READ by size.
	 */
	private int mMaxUser;
	/**
	 * Public and static, so every Device shares one map and each constructor empties it. Keys are
	 * the user-number byte as a decimal String, and the TreeMap sorts them as strings, so "10"
	 * comes before "2".
	 */
	public static Map<Object, String> users = new TreeMap<Object, String>();
	/**
	 * mRandom and mPwd receive bytes 1 to 4 of the a1 and a0 notifications; authenticate XORs
	 * them.
	 */
	private byte[] mRandom = new byte[4];
	private byte[] mPwd = new byte[4];
	/**
	 * First eight characters of familyId, which writeLocalAddr sends hex-decoded as four bytes.
	 */
	private String mPhoneMac;

	
	/**
	 * familyId must have at least eight characters, or substring throws. Mode is INACTIVE before
	 * the state is set, so no transition runs here. setDeviceSerivce requests notifications as
	 * soon as the service is found, and clearing the static users map drops names gathered by any
	 * other instance.
	 */
	public Device(String name, String address, String familyId, UUID deviceService, IBle ble) {
		Log.d(TAG, "Device created!");		
				
		mBle = ble;
		setName(name);
		setAddress(address);
		setMode(Mode.INACTIVE);
		setState(State.SERVICE_DISCOVERED);
		
		deviceInfoService = ble.getService(address, SERVICE_DEVICE_INFORMATION);
		setDeviceSerivce(ble.getService(address, deviceService));
		mPhoneMac = familyId.substring(0, 8);
		users.clear();
	}
	
	public byte[] getPwd() {
		return mPwd;
	}

	public void setPwd(byte[] pwd) {
		// A non-null pwd marks the device paired and the password known. Any later password
		// notification is then ignored, and a reading session can go straight from
		// SERIAL_NUMBER_READ to PWD_READ.
		if(pwd!=null){
			this.mPwd = pwd;
			setPaired(true);
			pwdRead = true;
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
		mDeviceListener = listener;
	}
	
	public DeviceListener getDeviceListener() {
		return mDeviceListener;
	}
	
	public State getState() {
		return state;
	}

	public void setState(State state) {
		// Setting the current state again is a no-op, which also keeps transition from running
		// twice for a repeated event.
		if (state == this.state)
			return;

		Log.d(TAG, "state changed: " + this.state + " => " + state);

		this.state = state;

		// transition may call setState again, so one call can run several steps in a row. For
		// example, SOFTWARE_REVISION_READ with pwdRead already true goes straight to PWD_READ and
		// sends writeLocalAddr.
		transition(state);
	}

	protected void transition(State state) {

		// Every failure path sets INACTIVE before its state, so this return halts the chain and
		// suppresses listener callbacks.
		if (getMode() == Mode.INACTIVE)
			return;

		DeviceListener listener = getDeviceListener();
		
		
		if (getMode() == Mode.PARING && listener != null) {
			listener.onParing(getAddress(), this.state,users);
		}
		
		if (getMode() == Mode.READING && listener != null) {
			listener.onReading(getAddress(), this.state);
		}
		
		// In pairing, the reads go firmware, serial, hardware, then software revision. The local
		// address, the password XOR random number, the UTC packet and the end packet are then
		// written, and each write acknowledgement in processBroadcast names the next state.
		// Reading skips the hardware and software reads, and no end packet follows its UTC write.
		switch (state) {

		//固件版本读取完毕,继续读取SN
		case FIRMWARE_REVISION_READ:
				readSerialNumber();				
				break;
		
		//读取到SN
		case SERIAL_NUMBER_READ:
				// In reading mode the session continues only when the device is paired and the
				// password is known. Otherwise it stays in SERIAL_NUMBER_READ, where a
				// random-number notification can still move it to RANDOM_NUMBER_READ.
				if (this.getMode() == Mode.PARING)
				{
					//配对的时候继续读取硬件版本号
					readHardwareRevision();
				}
				else if (this.getMode() == Mode.READING)
				{
					//正常更新数据的时候此处会进入
					if (isPaired()) {
						if(pwdRead){
							setState(State.PWD_READ);
						}
					} 
					else {
						Log.d(TAG, "cannot read data, not paired or pwd not read!");
					}
				}
				break;
		
		//读取硬件版本号完毕,继续读取软件版本号
		case HARDWARE_REVISION_READ:				
				readSoftwareRevision();
				break;
		
		//读取软件版本号 完毕
		case SOFTWARE_REVISION_READ:
				// If the password has not arrived yet, the a0 notification handler moves to
				// PWD_READ when it finds this state.
				if (pwdRead) {
					setState(State.PWD_READ);
				}				
				break;

		//读取密码完毕
		case PWD_READ:				
				writeLocalAddr();
				break;
				
		//写入本地地址完毕
		case ADDR_WRITTEN:
				// If the random number arrives later, its notification handler finds ADDR_WRITTEN
				// and advances instead.
				if (randomNumRead) {
					setState(State.RANDOM_NUMBER_READ);
				} 				
				break;
				
		//读随机数完毕			
		case RANDOM_NUMBER_READ:
				authenticate();
				break;
				
		//验证完毕		
		case PWD_RN_WRITTEN:
				//A3设备不要写
				if(!(getMode() == Mode.PARING && getSoftwareVersion() != null && (getSoftwareVersion().trim().equals("3.A3") || getSoftwareVersion().equals("A3")))){
				// For software revision 3.A3 or A3 in pairing, nothing is written from here, so
				// the session waits for another event, such as the users map filling up to
				// USERS_READ.
				writeUTC();
				}				
				break;
		//UTC写入完毕,配对模式写入END
		case UTC_WRITTEN:
				if (getMode() == Mode.PARING)
				{
					writeEnd();	
				}				
				break;
				
		//END写入完毕				
		case END_WRITTEN:
				// Mode goes INACTIVE before the state change, so the SERVICE_DISCOVERED transition
				// does nothing and a new session can start.
				setMode(Mode.INACTIVE);
				setState(State.SERVICE_DISCOVERED);
				setPaired(true);			
				break;
		
		//数据封包读取完毕
		case DATA_READ:								
				// The acknowledgement of this end packet in processBroadcast reports onState true
				// and moves to END_WRITTEN.
				writeEnd();							
				break;
				
		// Reached through write acknowledgements after USERS_READ and USER_NAME_SET; the clock is
		// then written as on the normal path.
		case CLAIMED_USER_NUMBER:
				writeUTC();
				break;
		default:
		}

	}


	/**
	 * The packet is 0x02 followed by a count of seconds since midnight on 1 January 2010, as a
	 * four-byte little-endian int.
	 */
	private void writeUTC() {
		BleGattCharacteristic writer = deviceSerivce
				.getCharacteristic(CHARACTER_COMMON_WRITE);

		// The deprecated Date constructor takes the year minus 1900 and a zero-based month, and it
		// uses the default time zone.
		Date zero = new Date(2010 - 1900, 0, 1);
		long mills = (Utils.getLocalTime() - zero.getTime()) / 1000;

		int timeZoneOffset = (int) DateUtil.getTimeDifference(TimeZone.getDefault()) / 1000;

		// The zone offset, also divided by 1000, is added to the count; the int cast keeps the
		// result to 32 bits.
		int localTimeSeconds = (int) (mills + timeZoneOffset);

		Log.d(TAG, "writeUTC " + localTimeSeconds);

		// Example: 86400 is stored as bytes 80 51 01 00, lowest byte first.
		ByteBuffer bb = ByteBuffer.allocate(4);		
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putInt(localTimeSeconds);

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		os.write(CMD_WRITE_UTC);
		try {
			os.write(Utils.unsignedByteArray(bb.array()));
		} catch (IOException e) {
			e.printStackTrace();
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
		// If either setValue or the write request fails, the session ends in INACTIVE and
		// SERVICE_DISCOVERED.
		if (!(writer.setValue(os.toByteArray()))) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		};

		if (!(mBle.requestWriteCharacteristic(getAddress(), writer, "writeUTC"))) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
	}

	/**
	 * Writes 0x20 followed by the password XORed byte by byte with the random number; password 12
	 * 34 56 78 and random 01 02 03 04 give 13 36 55 7c. The loop runs over the password's length,
	 * so a password given to setPwd must not be longer than mRandom's four bytes.
	 */
	private void authenticate() {		
		Log.d(TAG, "writeAuthenticate");
		BleGattCharacteristic writer = deviceSerivce
				.getCharacteristic(CHARACTER_COMMON_WRITE);
	
		byte[] pwd = getPwd();
		byte[]  result = new byte[pwd.length];
		for (int i = 0; i < pwd.length; i++) {
			result[i] = (byte) (pwd[i] ^ mRandom[i]);
		}
		
		ByteArrayOutputStream os = new ByteArrayOutputStream();	
		os.write(CMD_WRITE_PWD_RN);
		try {
			os.write(result);
		} catch (IOException e1) {
			e1.printStackTrace();
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
		
		if (!(writer.setValue(os.toByteArray()))) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		};

		if (!(mBle.requestWriteCharacteristic(getAddress(), writer, "writeAuthenticate"))) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
	}
	

	/**
	 * Sends 0x21 and the four bytes decoded from mPhoneMac, so a familyId starting with a1b2c3d4
	 * gives 21 a1 b2 c3 d4. A non-hex character makes decodeHex throw, and the catch sets
	 * INACTIVE.
	 */
	private void writeLocalAddr() {
		Log.d(TAG, "writeLocalAddr");
		
		BleGattCharacteristic writer = deviceSerivce
				.getCharacteristic(CHARACTER_COMMON_WRITE);

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		os.write(CMD_WRITE_ADDR);
		try {
			os.write( Hex.decodeHex(mPhoneMac.toCharArray()));
		} catch (IOException | DecoderException e) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
		
		if (!(writer.setValue(os.toByteArray()))) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		};

		if (!(mBle.requestWriteCharacteristic(getAddress(), writer, "writeLocalAddr"))) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
	}


	/**
	 * Each device-information read returns through the characteristic_read branch of
	 * processBroadcast, which stores the string and sets the matching *_READ state.
	 */
	private void readSoftwareRevision() {		
		BleGattCharacteristic software = deviceInfoService.getCharacteristic(CHARACTER_SOFTWARE_REVISION);	
		if (!(mBle.requestReadCharacteristic(getAddress(), software))) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
	}

	private void readHardwareRevision() {		
		BleGattCharacteristic hardware = deviceInfoService.getCharacteristic(CHARACTER_HARDWARE_REVISION);	
		if (!(mBle.requestReadCharacteristic(getAddress(), hardware))) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}		
	}
	
	private void readSerialNumber() {		
		BleGattCharacteristic sn = deviceInfoService.getCharacteristic(CHARACTER_SERIAL_NUMBER);	
		if (!(mBle.requestReadCharacteristic(getAddress(), sn))) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}		
	}

	
	/**
	 * startReading calls this right after queuing the firmware read; getDeviceCharacteristic must
	 * already be set.
	 */
	protected void readData() {
		BleGattCharacteristic data = deviceSerivce
				.getCharacteristic(this.getDeviceCharacteristic());
		if (!(mBle.requestCharacteristicNotification(getAddress(), data))) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
	}


	/**
	 * One-byte packet 0x22. When its acknowledgement comes while the state is UTC_WRITTEN or
	 * DATA_READ, success is reported and the state moves to END_WRITTEN.
	 */
	protected void writeEnd() {
		Log.d(TAG, "writeEnd");		
				
		//写入END
		BleGattCharacteristic writer = deviceSerivce
				.getCharacteristic(CHARACTER_COMMON_WRITE);

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		os.write(CMD_WRITE_END);
		if (!(writer.setValue(os.toByteArray()))) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		};

		if (!(mBle.requestWriteCharacteristic(getAddress(), writer, "writeEnd"))) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
	}

	/**
	 * Two-byte packet: 0x53, then the user number. Its acknowledgement advances the state only if
	 * the current state matches one of the write cases in processBroadcast.
	 */
	protected void deleteUser(byte userNumber){
		Log.d(TAG, "deleteUser");		
		
		//开始删除用户
		BleGattCharacteristic writer = deviceSerivce
				.getCharacteristic(CHARACTER_COMMON_WRITE);

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		os.write(CMD_DELETE_USER);
		os.write(userNumber);
		if (!(writer.setValue(os.toByteArray()))) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		};

		if (!(mBle.requestWriteCharacteristic(getAddress(), writer, "deleteUser"))) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
		
	}

	/**
	 * The packet is 0x03, the low byte of userNumber, then the name cut to 18 characters and
	 * padded with spaces. "Tom" gives 3 name bytes and 15 spaces, 20 bytes in all.
	 */
	public void setUserName(int userNumber,String name) {
		Log.d(TAG, "setUserName");	
		
		//写入USER的NAME,名字最多18位,不足补空格
		BleGattCharacteristic writer = deviceSerivce
				.getCharacteristic(CHARACTER_COMMON_WRITE);

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		os.write(CMD_SET_USER_NAME);
		os.write(userNumber);
		if(name.length()>18){
			name = name.substring(0, 18);
		}
		try {
			// getBytes uses the default charset while the padding counts characters, so a name
			// with multi-byte characters yields more than 18 name bytes.
			os.write(name.getBytes());
			for (int i = 0; i < 18-name.length(); i++) {
				os.write(' ');
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "data package "+new String(Hex.encodeHex(os.toByteArray())));
		if (!(writer.setValue( os.toByteArray()))) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		};

		if (!(mBle.requestWriteCharacteristic(getAddress(), writer, "setUserName"))) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
	}



	/**
	 * 封装一些封号和参数
	 * @param sportType 决定包头标志 0或1
	 * @param userNumber 用户编号
	 * @param athlete 运动员或者普通人
	 * @param gender 性别
	 * @param age 年龄
	 * @param height 身高
	 * @param activityLevel 活动级别
	 * @param weightUnit 单位 KG LB ST
	 * @param weightGoal 目标体重
	 */
	public void claimUserNumber(int sportType,int userNumber,BodyStyle athlete,Gender gender,int age,int height,int activityLevel,UnitType weightUnit,int weightGoal){
		//拼接包头
		String code = "";
		// Only sportType 0 or 1 sets a header bit string; any other value leaves it empty.
		if(sportType == 0){
			code = "1011111";
		}else if(sportType == 1){
			code = "1111111";
		}

		int gen;
		//拼接性别
		if(gender == Gender.Male && athlete == BodyStyle.Normal){
			gen = 1;//男,普通
		}else if(gender == Gender.Female && athlete == BodyStyle.Normal){
			gen = 2;//女,普通
		}else if(gender == Gender.Male && athlete == BodyStyle.Athlete){
			gen = 3;//男,运动员
		}else if(gender == Gender.Female && athlete == BodyStyle.Athlete){
			gen = 4;//女,运动员
		}else{
			// Any other combination, including a null gender or body style, gives 0.
			gen = 0;
		}
		
		String unit = "";
		//拼接KG LB ST
		if(weightUnit == UnitType.WEIGHT_KG){
			unit = "00";
		}else if(weightUnit == UnitType.WEIGHT_LB){
			unit = "01";
		}else if(weightUnit == UnitType.WEIGHT_ST){
			unit = "10";
		}
		
		
		// Both strings go through Util.byteToTen and become the flag and units bytes of the
		// packet.
		int com = Util.byteToTen(code);
		int users = Util.byteToTen(unit);
		
		//发送包头数据
		claimUserNumber(com,userNumber,gen,age,height,activityLevel,users,weightGoal);
		
	}

	/**
	 * 
	 * @param flag 包头 
	 * @param number 用户编号
	 * @param gen 性别
	 * @param age  年龄
	 * @param height 身高
	 * @param active 运动级别
	 * @param units kg lb等
	 * @param goal 目标体重
	 */
	@SuppressLint("NewApi")
	public void claimUserNumber(int flag,int number,int gen,int age,int height,int active,int units,int goal){
		Log.d(TAG, "setUserInfo");	
		
		BleGattCharacteristic writer = deviceSerivce
				.getCharacteristic(CHARACTER_COMMON_WRITE);
		// Layout: byte 0 is command 0x51 (0X11 is the value of FORMAT_UINT8), then 1 flag, 2
		// number, 3 gen, 4 age, 5–6 height as an SFLOAT with exponent 2, 7 activity level, 8
		// units, and 9–12 goal*100 as a FLOAT with exponent 2.
		writer.setValue(CMD_CLAIM_USER_NUMBER, 0X11, 0);
		writer.setValue(flag, BluetoothGattCharacteristic.FORMAT_UINT8, 1);
		writer.setValue(number, BluetoothGattCharacteristic.FORMAT_UINT8, 2);
		writer.setValue(gen, BluetoothGattCharacteristic.FORMAT_UINT8, 3);
		writer.setValue(age, BluetoothGattCharacteristic.FORMAT_UINT8, 4);
		writer.setValue(height, 2, BluetoothGattCharacteristic.FORMAT_SFLOAT, 5);
		writer.setValue(active, BluetoothGattCharacteristic.FORMAT_UINT8, 7);
		writer.setValue(units, BluetoothGattCharacteristic.FORMAT_UINT8, 8);
		writer.setValue(goal*100, 2, BluetoothGattCharacteristic.FORMAT_FLOAT, 9);
		byte[] value = writer.getValue();
		// Cutting the value to 13 bytes drops anything past the goal field.
		writer.setValue(Arrays.copyOf(value, 13));
		
		if (!(mBle.requestWriteCharacteristic(getAddress(), writer, "setUserInfo"))) {
			Log.i("status", "INACTIVE");
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}		
	}

	//场景1.claimUserNumber
	public void claimUserNumber() {
		// Sends fixed values: flag 0x1F, user 1, gen 2, age 28, height 163 with exponent 2, level
		// 3 and units 0. No goal is written and the value is not cut to length.
		Log.d(TAG, "setUserInfo");	
		
		BleGattCharacteristic writer = deviceSerivce
				.getCharacteristic(CHARACTER_COMMON_WRITE);
		writer.setValue(CMD_CLAIM_USER_NUMBER, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
		writer.setValue(0X1F, BluetoothGattCharacteristic.FORMAT_UINT8, 1);
		writer.setValue(1, BluetoothGattCharacteristic.FORMAT_UINT8, 2);
		writer.setValue(2, BluetoothGattCharacteristic.FORMAT_UINT8, 3);
		writer.setValue(28, BluetoothGattCharacteristic.FORMAT_UINT8, 4);//年龄暂时写死
		writer.setValue(163, 2, BluetoothGattCharacteristic.FORMAT_SFLOAT, 5);
		writer.setValue(3, BluetoothGattCharacteristic.FORMAT_UINT8, 7);
		writer.setValue(0, BluetoothGattCharacteristic.FORMAT_UINT8, 8);

		if (!(mBle.requestWriteCharacteristic(getAddress(), writer, "setUserInfo"))) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}		
	}
		
	//场景2.
	public void claimUserNumberAndSetInfo(int deleted,int position) {
		Log.d(TAG, "claimUserNumberAndSetInfo");		
		//deleted不为0时标志位为8
		int flag;
		if (deleted == 0) {
			flag = 0;
		} else {
			flag = 8;
		}
		// Sends a three-byte packet of 0x52, the flag and position; copying to three bytes drops
		// anything after position.
		BleGattCharacteristic writer = deviceSerivce
				.getCharacteristic(CHARACTER_COMMON_WRITE);				
		writer.setValue(CMD_CLAIM_USER_NUMBER_AND_SET_INFO, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
		writer.setValue(flag, BluetoothGattCharacteristic.FORMAT_UINT8, 1);
		writer.setValue(position, BluetoothGattCharacteristic.FORMAT_UINT8, 2);
		writer.setValue(Arrays.copyOf(writer.getValue(), 3));

		if (!(mBle.requestWriteCharacteristic(getAddress(), writer, "claimUserNumberAndSetInfo"))) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}		
	}

	public void enableNotification() {
		Log.d(TAG, "enableNotification");
		
		// setDeviceSerivce and service discovery both call this, and the flag makes the
		// subscriptions go out once per connection.
		if(notificationEnabled) return;
		
		BleGattCharacteristic characteristic= deviceSerivce
				.getCharacteristic(CHARACTER_PWD_OR_RANDOM_NUMBER);
		
		if (!(mBle.requestCharacteristicNotification(getAddress(), characteristic))) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
		
		//体重仪还需要打开附加数据的通知
		if(this.getDeviceType() != DeviceType.WEIGHTSCALE){
			notificationEnabled = true;
			return;
		}
		
		characteristic= deviceSerivce
				.getCharacteristic(CHARACTER_WEIGHT_SCALE_TAYLOR_APPEND);
		
		if (!(mBle.requestCharacteristicNotification(getAddress(), characteristic))) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}	
		notificationEnabled = true;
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
	 * A non-null service triggers enableNotification at once, so the call from the constructor
	 * subscribes before any session starts.
	 */
	public void setDeviceSerivce(BleGattService serivce) {
		this.deviceSerivce = serivce;
		if (serivce != null) {
			enableNotification();
		}
	}

	/**
	 * Returns false only for broadcasts about another address, and true for every other broadcast.
	 * Extras must contain ADDRESS, and the read, changed and write actions also need UUID, or
	 * UUID.fromString fails.
	 */
	public boolean processBroadcast(Intent intent) {
		
		Bundle extras = intent.getExtras();
		if (!getAddress().equals(extras.getString("ADDRESS")))
			return false;

		String action = intent.getAction();
		
		if ("com.xtremeprog.sdk.ble.request_failed".equals(action)) {
			// A failed request only notifies the listener, and only in pairing; mode and state are
			// left as they are.
			if(mode == Mode.PARING)
			{
				//配置不成功！！！
				if(mDeviceListener != null){
					mDeviceListener.onState(address, false);
				}
			}
		}
		
		if ("com.xtremeprog.sdk.ble.gatt_connected".equals(action)) {
			setState(State.CONNECTED);
		} 
		//连接没上或者断开
		else if ("com.xtremeprog.sdk.ble.gatt_disconnected".equals(action)) {
			// Mode is set first so the DISCONNECTED transition does nothing; clearing
			// notificationEnabled lets the next discovery subscribe again.
			setMode(Mode.INACTIVE);
			setState(State.DISCONNECTED);
			notificationEnabled = false;
		} 
		//发现服务
		else if ("com.xtremeprog.sdk.ble.service_discovered".equals(action)) {
			
			// Returning to SERVICE_DISCOVERED allows a new startPairing or startReading, provided
			// the mode is INACTIVE.
			setState(State.SERVICE_DISCOVERED);
			
			if (getDeviceSerivce() != null && !notificationEnabled ) {
				enableNotification();
			}
		} 
		//读取版本号数据
		else if ("com.xtremeprog.sdk.ble.characteristic_read".equals(action)) {
			
			UUID uuid = UUID.fromString(extras.getString("UUID"));
			byte[] value = extras.getByteArray("VALUE");
			Log.i(TAG, "val==="+value);

			if (CHARACTER_FIRMWARE_REVISON.equals(uuid)) {
				BleGattCharacteristic character = deviceInfoService
						.getCharacteristic(uuid);
				// The raw bytes are loaded into the stored characteristic so that
				// getStringValue(0) can decode them from offset 0.
				character.setValue(value);				
				this.setFirmwareVersion(character.getStringValue(0).trim());
				Log.d(TAG, "firmware revision " + getFirmwareVersion());
				setState(State.FIRMWARE_REVISION_READ);
			} 
			else if (CHARACTER_SERIAL_NUMBER.equals(uuid)) {
				BleGattCharacteristic character = deviceInfoService
						.getCharacteristic(uuid);
				character.setValue(value);
				this.setSerialString(character.getStringValue(0).trim());
				Log.d(TAG, "serial number " + getSerialString());	
				setState(State.SERIAL_NUMBER_READ);
			} 
			else if (CHARACTER_HARDWARE_REVISION.equals(uuid)) {
				BleGattCharacteristic character = deviceInfoService
						.getCharacteristic(uuid);
				character.setValue(value);
				this.setHardwareVersion(character.getStringValue(0).trim());
				Log.d(TAG, "hardware revision " + getHardwareVersion());	
				setState(State.HARDWARE_REVISION_READ);
			} 
			else if (CHARACTER_SOFTWARE_REVISION.equals(uuid)) {
				BleGattCharacteristic character = deviceInfoService
						.getCharacteristic(uuid);
				character.setValue(value);
				String sv = character.getStringValue(0).trim();
				// A version that starts with neither keeps the previous value, which may be null,
				// and that value decides the A3 check in transition; the state still advances.
				if(sv.startsWith("A") || sv.trim().startsWith("3")){//只保存以A或3开头的软件版本号
					setSoftwareVersion(sv);				
				}
				Log.d(TAG, "software revision ="+ getSoftwareVersion());
				setState(State.SOFTWARE_REVISION_READ);
			}
		}
		//设备发来的特征值变化通知
		else if ("com.xtremeprog.sdk.ble.characteristic_changed".equals(action)) {

			UUID uuid = UUID.fromString(extras.getString("UUID"));
			Log.d(TAG, "BLE_CHARACTERISTIC_CHANGED " + uuid.toString());

			byte[] value = extras.getByteArray("VALUE");
			//密码通道的数据不写入日志
			if (!CHARACTER_PWD_OR_RANDOM_NUMBER.equals(uuid)) {
				Log.d(TAG, "changed value " + new String(Hex.encodeHex(value)));
			}
			if (CHARACTER_PWD_OR_RANDOM_NUMBER.equals(uuid) && value != null && value.length > 0) {								
				//密码 发来的是 a0 xx
				if((byte)(value[0] ^ (byte)CMD_READ_PWD)==0 && value.length >= 5){
					Log.d(TAG, "pwd received, pwdRead: " + pwdRead);
					// A password already known from setPwd or an earlier notification is kept, and
					// the handler returns at once.
					if (pwdRead) {
						return true;
					}
					System.arraycopy(value, 1, getPwd(), 0, 4);
					pwdRead = true;
					// The state moves on here only if SOFTWARE_REVISION_READ is already current;
					// otherwise transition reads pwdRead when it gets there.
					if (this.state == State.SOFTWARE_REVISION_READ) {
						setState(State.PWD_READ);
					}
				}
				//随机数 发来的是 a1 XX
				else if((byte)(value[0] ^ (byte)CMD_READ_RANDOM_NUMBER)==0 && value.length >= 5){
					Log.d(TAG, "random number =" + new String(Hex.encodeHex(value)));
					// Unlike the password, each new random number overwrites mRandom, so
					// authentication uses the latest one received.
					System.arraycopy(value, 1, mRandom, 0, 4);
					randomNumRead = true;
					// Either of these states lets it advance at once; in any other state the flag
					// waits for ADDR_WRITTEN.
					if(this.state == State.ADDR_WRITTEN||this.state == State.SERIAL_NUMBER_READ){
						setState(State.RANDOM_NUMBER_READ);
					}
				}
				//user 信息 发来的是 83 XX
				else if((byte)(value[0] ^ (byte)CMD_USER_NUMBER_AND_NAME)==0 && value.length >= 2){
					StringBuilder sb = new StringBuilder();
					//从第3个字节开始是名字
					for (int i = 2; i < value.length; i++) {
						sb.append((char)value[i]);
					}
					Log.d(TAG, "username "+sb.toString().trim());
					Log.d(TAG, "getMaxUser= " + getMaxUser());
					// Keys use the signed byte, so user number 0x81 becomes the key "-127". A
					// repeated number replaces its name without growing the map.
					users.put(value[1] + "", sb.toString().trim());
					// USERS_READ is set when the count equals getMaxUser, for example on the
					// fourth distinct user when the maximum is 4.
					if(users.size() == getMaxUser()){
						setState(State.USERS_READ);								
					}
					Log.d(TAG, "users size "+users.size());
				}
			} 		
		}
		else if ("com.xtremeprog.sdk.ble.characteristic_write".equals(action)) {
			UUID uuid = UUID.fromString(extras.getString("UUID"));
			Log.d(TAG, "BLE_CHARACTERISTIC_WRITE " + uuid.toString());
			// Acknowledgements carry no result here: the next state depends on the current state
			// alone. Acknowledgements from another characteristic, or in any other state, change
			// nothing.
			State s = getState();
			if (s == State.PWD_READ
					&& CHARACTER_COMMON_WRITE.equals(uuid)) {
				setState(State.ADDR_WRITTEN);
			}
			else if (s == State.RANDOM_NUMBER_READ
					&& CHARACTER_COMMON_WRITE.equals(uuid) ) {
				setState(State.PWD_RN_WRITTEN);
			}else if (s == State.USERS_READ
					&& CHARACTER_COMMON_WRITE.equals(uuid) ) {
				setState(State.USER_NAME_SET);
			}else if (s == State.USER_NAME_SET
					&& CHARACTER_COMMON_WRITE.equals(uuid) ) {
				setState(State.CLAIMED_USER_NUMBER);
			}	
			//CLAIMED_USER_NUMBER
			else if ( (s == State.PWD_RN_WRITTEN||s == State.CLAIMED_USER_NUMBER ) 
					&& CHARACTER_COMMON_WRITE.equals(uuid) ) {
				// From either state, the acknowledged write is taken to be the UTC packet.
				setState(State.UTC_WRITTEN);
			} 
			
			else if ( (s == State.UTC_WRITTEN || s == State.DATA_READ) 
					&& CHARACTER_COMMON_WRITE.equals(uuid) ) {
				
				// In pairing, onPaired receives the decimal serial number. In both modes
				// onState(true) is reported before END_WRITTEN resets the session.
				if (getMode() == Mode.PARING) {
					Log.d(TAG, "Paring OK!");
					if(getDeviceListener() != null){
						getDeviceListener().onPaired(getAddress(), getSerialNumber());
					}
				}
				
				if(getDeviceListener() != null){
					getDeviceListener().onState(address, true);
				}
				setState(State.END_WRITTEN);
			}	
		}

		return true;
	}

	//此行为 --> 配对： onParing
	public boolean startPairing() {
		
		// Returns false unless the device is idle in SERVICE_DISCOVERED with both services found,
		// or if the firmware read cannot be queued. The listener is told before the mode becomes
		// PARING, and the read result then drives the rest through transition.
		if (getMode() != Mode.INACTIVE || getState() != State.SERVICE_DISCOVERED
				|| deviceInfoService == null || deviceSerivce == null) {
				return false;
		}
		
		BleGattCharacteristic readFW = deviceInfoService
				.getCharacteristic(CHARACTER_FIRMWARE_REVISON);
		
	
		if (mBle.requestReadCharacteristic(getAddress(), readFW)) {

			if (getDeviceListener() != null){				
				getDeviceListener().onParing(getAddress(), getState(),users);
			}
				
			setMode(Mode.PARING);
			return true;
		}
		
		return false;
	}

	//此行为--》 读取：onReading
	public boolean startReading() {

		// Uses the same guards as startPairing; reading mode also subscribes to the data
		// characteristic right after the firmware read is queued.
		if (getMode() != Mode.INACTIVE || getState() != State.SERVICE_DISCOVERED
				|| deviceInfoService == null || deviceSerivce == null)
			return false;

		BleGattCharacteristic readFW = deviceInfoService
				.getCharacteristic(CHARACTER_FIRMWARE_REVISON);

		if (mBle.requestReadCharacteristic(getAddress(), readFW)) {

			if (getDeviceListener() != null) {
				getDeviceListener().onReading(getAddress(), getState());
			}

			setMode(Mode.READING);
			
			readData();
			
			return true;
		}
		
		return false;
	}
	
	public UUID getDeviceCharacteristic() {
		return deviceCharacteristic;
	}

	public void setDeviceCharacteristic(UUID deviceCharacteristic) {
		this.deviceCharacteristic = deviceCharacteristic;
	}
	
	/**
	 * 设备ID
	 */
	public String getSerialNumber() {
		return mSerialNumber;
	}
	/**
	 * 设备ID
	 */
	public void setSerialNumber(String mSerialNumber) {
		Log.d(TAG, "setSerialNumber " + mSerialNumber);
		// Stored in lower case, so a null argument throws; the listener receives the stored value.
		this.mSerialNumber = mSerialNumber.toLowerCase();
		if(mDeviceListener != null){
			mDeviceListener.onSerialNumberSet(getAddress(), getSerialNumber());
		}
	}
	/**
	 * 固件版本
	 */
	public String getFirmwareVersion() {
		return mFirmwareVersion;
	}
	/**
	 * 固件版本
	 */

	public void setFirmwareVersion(String mFirmwareVersion) {
		// A version with exactly one dot sets the user limit from the part after it, so "1.4" sets
		// a maximum of 4. "1.0" and "1.2.3" leave the limit unchanged, and a non-numeric second
		// part throws NumberFormatException.
		this.mFirmwareVersion = mFirmwareVersion;
		String[] components = mFirmwareVersion.split("\\.");
		if(components.length ==2){
			int max = Integer.parseInt(components[1].trim());
			if(max!=0){
				this.setMaxUser(max);
			}
		}
		
	}
	/**
	 * 硬件版本
	 */
	public String getHardwareVersion() {
		return mHardwareVersion;
	}
	/**
	 * 硬件版本
	 */

	public void setHardwareVersion(String mHardwareVersion) {
		this.mHardwareVersion = mHardwareVersion;
	}
	
	/**
	 * 软件版本
	 */
	public String getSoftwareVersion() {
		return mSoftwareVersion;
	}
	
	/**
	 * 软件版本
	 */
	public void setSoftwareVersion(String mSoftwareVersion) {
		this.mSoftwareVersion = mSoftwareVersion;
	}

	/**
	 * 设备类型
	 */
	public DeviceType getDeviceType() {
		return mDeviceType;
	}
	/**
	 * 设备类型
	 */
	public void setDeviceType(DeviceType mDeviceType) {
		this.mDeviceType = mDeviceType;
	}
	/**
	 * 串号
	 */
	public String getSerialString() {
		return mSerialString;
	}
	/**
	 * 串号
	 */
	public void setSerialString(String mSerialString) {
		this.mSerialString = mSerialString.toLowerCase();
		// The first twelve hex characters form two 24-bit numbers, each printed as eight decimal
		// digits: "00000a0000ff" gives "00000010" plus "00000255". Six hex digits reach at most
		// 16777215, so each half is exactly eight digits. A shorter string sets no serial number,
		// and non-hex characters make parseInt throw.
		if(this.mSerialString.length()  >= 12)
		{
			int a=Integer.parseInt(this.mSerialString.substring(0, 6),16);
			int b=Integer.parseInt(this.mSerialString.substring(6, 12),16);
			String series = String.format("%08d", a)+String.format("%08d", b);
			this.setSerialNumber(series);
		}
	}
	
	public int getMaxUser() {
		return mMaxUser;
	}

	public void setMaxUser(int mMaxUser) {
		Log.d(TAG, "setMaxUser " + mMaxUser);
		this.mMaxUser = mMaxUser;
	}
	
	
	/**
	 * 设备名称
	 */
	public String getName() {
		return name;
	}
	/**
	 * 设备名称
	 */

	public void setName(String name) {
		this.name = name;
	}


	/**
	 * 从设备名称中格式化广播名称
	 */
	public String getBroadcastName() {
		return Utils.getBroadcastName(name);
	}
	
	
	public enum DeviceType {
		WEIGHTSCALE, HEMATOMANOMETER, HEIGHTGAUGE, PEDOMETER
	}
	
	public enum State {
		CONNECTED, DISCONNECTED, SERVICE_DISCOVERED, FIRMWARE_REVISION_READ, 
		SERIAL_NUMBER_READ, HARDWARE_REVISION_READ, SOFTWARE_REVISION_READ, 
		PWD_READ, ADDR_WRITTEN, RANDOM_NUMBER_READ, PWD_RN_WRITTEN, UTC_WRITTEN,
		END_WRITTEN, DATA_READ, USER_MSG_WRITTEN, USER_CURRENT_STATE_WRITTEN,
		WEEK_TARGET_WRITTEN,USERS_READ,USER_NAME_SET,CLAIMED_USER_NUMBER,
	}

	/**
	 * INACTIVE makes transition ignore state changes; PARING and READING select its branches.
	 */
	public enum Mode {
		INACTIVE, PARING, READING
	}

	/**
	 * Each callback runs on the thread that called processBroadcast, setState or the start
	 * methods.
	 */
	public static interface DeviceListener {

		/**
		 * state is false when a request fails during pairing, and true when the final write is
		 * acknowledged.
		 */
		public void onState(String address, boolean state);
		public void onPaired(String address, String serialNumber);
		//配对模式
		public void onParing(String address, State state,Map<Object, String> users);
		//普通模式
		public void onReading(String address, State state);
		public void onRead(String address, Object data);
		/**
		 * Called each time setSerialNumber runs, including when a serial string read during a
		 * session is converted.
		 */
		public void onSerialNumberSet(String address, String serialNumber);
		public void onReadUserInfo(String address, Object data);
		public void onReadExtraData(String address, Object data);

	}

}
