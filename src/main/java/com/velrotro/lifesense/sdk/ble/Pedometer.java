/*
 * Drives a pedometer through a setup sequence over one shared write characteristic and decodes its
 * activity packets. processBroadcast either turns a change of the pedometer characteristic into
 * PedometerData for the listener, or advances the state one step when a write to the common
 * characteristic is acknowledged. transition then issues the request that belongs to the new
 * state: user message, current state, alarm clock, then week target and a data read, or an end
 * write after the current state when pairing. The UserMessage, UserCurrentState and WeekTarget
 * objects must be set before their steps run, because transition dereferences them.
 */
package com.velrotro.lifesense.sdk.ble;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.velrotro.lifesense.sdk.database.dao.LAlarmInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LAlarmInfo;
import com.velrotro.lifesense.sdk.util.DateUtil;
import com.xtremeprog.sdk.ble.BleGattCharacteristic;
import com.xtremeprog.sdk.ble.IBle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

public class Pedometer extends Device {
	private static final String TAG = Pedometer.class.getSimpleName(); 
	/**
	 * The constructor and setMemberId set this field, and the alarm lookup in
	 * transition reads it.
	 */
	private String memberId = "";
	/**
	 * These are the payload sources for the setup writes: transition reads mUserMessage in
	 * UTC_WRITTEN, mUserCurrentState in USER_MSG_WRITTEN and mWeekTarget in
	 * USER_CURRENT_STATE_WRITTEN outside pairing.
	 */
	private UserMessage mUserMessage;
	private UserCurrentState mUserCurrentState;
	private WeekTarget mWeekTarget;
	public Pedometer(String name,String address, String memberId, IBle ble) {
		super(name, address, memberId, ble);
		this.memberId = memberId;
		setDeviceSerivce(ble.getService(address, SERVICE_PEDOMETER));
		setDeviceCharacteristic(CHARACTER_PEDOMETER);
		setDeviceType(DeviceType.PEDOMETER);
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	public UserMessage getUserMessage() {
		return mUserMessage;
	}

	public void setUserMessage(UserMessage mUserMessage) {
		this.mUserMessage = mUserMessage;
	}

	public UserCurrentState getUserCurrentState() {
		return mUserCurrentState;
	}

	public void setUserCurrentState(UserCurrentState mUserCurrentState) {
		this.mUserCurrentState = mUserCurrentState;
	}

	public WeekTarget getWeekTarget() {
		return mWeekTarget;
	}

	public void setWeekTarget(WeekTarget mWeekTarget) {
		this.mWeekTarget = mWeekTarget;
	}



	/**
	 * Returns false for other addresses. A decoded activity packet returns true at once, while
	 * write acknowledgements, after possibly advancing the state, and all other broadcasts still
	 * reach Device.processBroadcast, whose result is returned.
	 */
	@Override
	public boolean processBroadcast(Intent intent) {
		Bundle mExtras = intent.getExtras();
		if(!getAddress().equals(mExtras.getString("ADDRESS"))){
			return false;
		}
		String action = intent.getAction();
		if ("com.xtremeprog.sdk.ble.characteristic_changed".equals(action)) {
			String uuidStr = mExtras.getString("UUID");
			UUID uuid = UUID.fromString(uuidStr);
			Log.d(TAG, "BLE_CHARACTERISTIC_CHANGED " + uuid.toString());
			byte[] cs = mExtras.getByteArray("VALUE");
			if (CHARACTER_PEDOMETER.equals(uuid)) {
				BleGattCharacteristic c = getDeviceSerivce().getCharacteristic(uuid);
				c.setValue(cs);
				// Flag bit 0 of the first byte becomes the exercise type, and the counters follow
				// at offsets 1, 4, 8, 10, 14 and 16.
				int status = cs[0] & 0x01;
				int steps = c.getIntValue(19, 1);
				// Device time is local; shift it by the time zone offset
				int time = c.getIntValue(20, 4) - (int)DateUtil.getTimeDifference(TimeZone.getDefault())/1000;
				float examount = c.getFloatValue(50, 8);
				float calories = c.getFloatValue(52, 10);
				int activeTime = c.getIntValue(18, 14);
				int distance = c.getIntValue(18, 16);
				// Byte 18 packs battery level, sleep status and exercise intensity
				int charge = cs[18] & 0x07;
				int sleeping = (cs[18] & 0x18) >> 3;
				int level = (cs [18] &0xe0) >> 5;
				if(getDeviceListener()!=null){
					getDeviceListener().onRead(getAddress(), new PedometerData(status, steps, time, examount, calories, activeTime, distance,charge,sleeping,level));
				}
				setState(State.DATA_READ);
				return true;
			}
		}else if ("com.xtremeprog.sdk.ble.characteristic_write".equals(action)){
			String uuidStr = mExtras.getString("UUID");
			UUID uuid = UUID.fromString(uuidStr);
			Log.d(TAG, "BLE_CHARACTERISTIC_WRITE " + uuid.toString());
			State oldstate = getState();
			// Each acknowledged write to the common characteristic advances one step: UTC_WRITTEN,
			// USER_MSG_WRITTEN, USER_ALARMCLOCK, USER_CURRENT_STATE_WRITTEN, then
			// WEEK_TARGET_WRITTEN, or END_WRITTEN in pairing. A write to another characteristic, or in any other state,
			// leaves the state unchanged.
			if(oldstate == State.UTC_WRITTEN && CHARACTER_COMMON_WRITE.equals(uuid)){
				setState(State.USER_MSG_WRITTEN);
			}else if(oldstate == State.USER_MSG_WRITTEN && CHARACTER_COMMON_WRITE.equals(uuid)){
				setState(State.USER_ALARMCLOCK);
			}else if(oldstate == State.USER_ALARMCLOCK && CHARACTER_COMMON_WRITE.equals(uuid)){
				setState(State.USER_CURRENT_STATE_WRITTEN);
			}else if(oldstate == State.USER_CURRENT_STATE_WRITTEN && CHARACTER_COMMON_WRITE.equals(uuid)){
				// In pairing the write acknowledged here is END.
				setState(getMode() == Mode.PARING ? State.END_WRITTEN : State.WEEK_TARGET_WRITTEN);
			}
		}
		return super.processBroadcast(intent);
	}
	
	/**
	 * Runs the step for a state the device has entered. Nothing happens in INACTIVE mode;
	 * otherwise the listener first gets the current getState() through onParing or onReading,
	 * depending on mode, and states with no case here go to Device.transition.
	 */
	@Override
	protected void transition(State newstate) {
		if(getMode()==Mode.INACTIVE){
			return ;
		}
		DeviceListener paringListener = getDeviceListener();
		if(getMode() == Mode.PARING && paringListener!=null){
			paringListener.onParing(getAddress(), getState());
		}
		if(getMode() == Mode.READING && paringListener!=null){
			paringListener.onReading(getAddress(), getState());
		}
		Log.d(TAG,"transition "+ newstate);
		BleGattCharacteristic c = null ;
		switch(newstate){
		// Sends command 0x05 followed by the 12-byte current state payload, 13 bytes in all. If
		// serializing, setting the value or requesting the write fails, the mode drops to INACTIVE
		// and the state goes back to SERVICE_DISCOVERED.
		case USER_MSG_WRITTEN:
			c = getDeviceSerivce().getCharacteristic(CHARACTER_COMMON_WRITE);
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			data.write(0x05);
			try{
				data.write(mUserCurrentState.getByteArray());
			}catch(IOException e ){
				e.printStackTrace();
				setMode(Mode.INACTIVE);
				setState(State.SERVICE_DISCOVERED);
			}
			if(!c.setValue(data.toByteArray())){
				setMode(Mode.INACTIVE);
				setState(State.SERVICE_DISCOVERED);
			}
			if(!mBle.requestWriteCharacteristic(address, c, "")){
				setMode(Mode.INACTIVE);
				setState(State.SERVICE_DISCOVERED);
			}
			break;
		// In pairing, this state reports the serial number through onPaired and calls writeEnd,
		// whose acknowledgement leads to END_WRITTEN. The return keeps control from falling into
		// the UTC_WRITTEN case.
		case USER_CURRENT_STATE_WRITTEN:
			if(getMode() == Mode.PARING){
				if(getDeviceListener()!=null){
					getDeviceListener().onPaired(getAddress(), getSerialNumber());
				}
				writeEnd();
				return ;
			}else{
				c = getDeviceSerivce().getCharacteristic(CHARACTER_COMMON_WRITE);
				data = new ByteArrayOutputStream();
				// Outside pairing the payload is command 0x08 plus the 5-byte week target, 6 bytes
				// in all.
				data.write(0x08);
				try{
					data.write(mWeekTarget.getByteArray());
				}catch(IOException e ){
					e.printStackTrace();
					setMode(Mode.INACTIVE);
					setState(State.SERVICE_DISCOVERED);
				}
				if(!c.setValue(data.toByteArray())){
					setMode(Mode.INACTIVE);
					setState(State.SERVICE_DISCOVERED);
				}
				if(!mBle.requestWriteCharacteristic(address, c, "")){
					setMode(Mode.INACTIVE);
					setState(State.SERVICE_DISCOVERED);
				}
				break;
			}
		// Sends command 0x04 with the user message; its acknowledgement moves the state to
		// USER_MSG_WRITTEN.
		case UTC_WRITTEN:
			c = getDeviceSerivce().getCharacteristic(CHARACTER_COMMON_WRITE);
			data = new ByteArrayOutputStream();
			data.write(0x04);
			try{
				data.write(mUserMessage.getByteArray());
			}catch(IOException e ){
				e.printStackTrace();
				setMode(Mode.INACTIVE);
				setState(State.SERVICE_DISCOVERED);
			}
			if(!c.setValue(data.toByteArray())){
				setMode(Mode.INACTIVE);
				setState(State.SERVICE_DISCOVERED);
			}
			if(!mBle.requestWriteCharacteristic(address, c, "")){
				setMode(Mode.INACTIVE);
				setState(State.SERVICE_DISCOVERED);
			}
			break;
		// The alarms go to claimAlarmClock, and the next acknowledged common write moves the state
		// on to USER_CURRENT_STATE_WRITTEN.
		case USER_ALARMCLOCK:
			// Uses this class's memberId.
			List<LAlarmInfo> alarminfos = LAlarmInfoDao.getInstance().getPedoAlarmListForBLE(memberId);
			claimAlarmClock(alarminfos);
			return ;
		// This is the last setup step in reading mode, and it reads data instead of writing.
		case WEEK_TARGET_WRITTEN:
			 readData();
			return;
		default:
			super.transition(newstate);
		}
	}
	
	


	public class UserMessage {
		public int gender;
		public Date birthday;
		public int weekStart;
		public int level;
		public UserMessage(int gender, Date birthday) {
			super();
			this.gender = gender;
			this.birthday = birthday;
		}
		/**
		 * Builds 6 little-endian bytes: command 0x0a, gender, a two-byte year, month and day. It
		 * then passes them through Utils.unsignedByteArray.
		 */
		public byte[] getByteArray(){
			ByteBuffer b = ByteBuffer.allocate(6);
			b.order(ByteOrder.LITTLE_ENDIAN);
			byte command_id = 0x0a;
			b.put(command_id);
			b.put((byte)this.gender);
			// Date counts years from 1900 and months from 0, hence the added offsets; getMonth() 0
			// is sent as 1.
			b.putShort((short)(birthday.getYear()+1900) );
			b.put((byte)(birthday.getMonth()+1));
			b.put((byte)(birthday.getDate()));
			byte[] data = Utils.unsignedByteArray(b.array());
			return data;
		}
	}

	public class UserCurrentState {
		int lengthUnit;
		int weightUnit;
		
		float height;
		float weight;
		float fatRatio;
		float waistline;
		int age;
		/**
		 * The returned array always has 12 bytes and does not depend on the fields.
		 */
		public byte[] getByteArray(){
			ByteBuffer b = ByteBuffer.allocate(6);
			b.order(ByteOrder.LITTLE_ENDIAN);
			byte command_id = 0x3a;
			b.put(command_id);
			b.put((byte)0);
			b.putFloat(weight);
			// A fixed payload is sent; the buffer above is not used
			byte[] data = new byte[12];
			data[0]= (byte)0x3a;

			data[2]= (byte)0xbc;
			data[3]=(byte)0x02;
			data[5]=(byte) 0xff;
			data[6]=(byte) 0xa0;
			data[7]=(byte) 0xe0;
			data[8]=(byte) 0xa0;
			data[9]=(byte) 0xef;
			data[10]=(byte) 0x40;
			data[11]=(byte) 0xe0;
			return data;
		}
	}

	public class WeekTarget {
		int step;
		float calories;
		float distance;
		float exerciseAmount;
		/**
		 * Returns 5 bytes with only the first three set; the fields are not read.
		 */
		public byte[] getByteArray(){
			byte[] data = new byte[5];
			data[0] = 0x02;
			data[1] = 0x10;
			data[2] = (byte) 0xa4;
			return data;
		}
	}
	
	
	/**
	 * Filled from one activity packet; second holds the device time already shifted by the time
	 * zone offset.
	 */
	public class PedometerData{
		public int exerciseType;
		public int steps;
		public int second;
		public float examount;
		public float calories;
		public int exerciseTime;
		public int distance;
		public int batteryLevel;
		public int sleepStatus;
		public int exerciseIntensityLevel;
		public PedometerData(int exerciseType, int steps, int second,
				float examount, float calories,int exerciseTime, int distance,int batteryLevel,int sleepStatus,int exerciseIntensityLevel) {
			super();
			this.exerciseType = exerciseType;
			this.steps = steps;
			this.second = second;
			this.examount = examount;
			this.calories = calories;
			this.exerciseTime = exerciseTime;
			this.distance = distance;
			this.batteryLevel = batteryLevel;
			this.sleepStatus = sleepStatus;
			this.exerciseIntensityLevel = exerciseIntensityLevel;
		}
		
		
	}
}
