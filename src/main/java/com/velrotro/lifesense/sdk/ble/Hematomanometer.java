/*
 * Handles a blood pressure monitor. processBroadcast decodes each change of the pressure
 * characteristic into systolic, diastolic, pulse, unit, shifted time and an optional user id,
 * passes a HematomanometerData to the listener and marks the state DATA_READ. Every other action
 * or characteristic goes to Device.processBroadcast, and broadcasts for another address are
 * rejected with false.
 */
package com.velrotro.lifesense.sdk.ble;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.velrotro.lifesense.sdk.util.DateUtil;
import com.xtremeprog.sdk.ble.BleGattCharacteristic;
import com.xtremeprog.sdk.ble.IBle;

import java.util.TimeZone;
import java.util.UUID;

public class Hematomanometer extends Device {
	private static final String TAG = Hematomanometer.class.getSimpleName(); 
	public Hematomanometer(String name,String address, String memberId, IBle ble) {
		super(name,address, memberId, ble);
		setDeviceSerivce(ble.getService(address, SERVICE_HEMATOMANOMETER));
		setDeviceCharacteristic(CHARACTER_HEMATOMANOMETER);
		setDeviceType(DeviceType.HEMATOMANOMETER);
	}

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
			if (CHARACTER_HEMATOMANOMETER.equals(uuid)) {
				BleGattCharacteristic c = getDeviceSerivce().getCharacteristic(uuid);
				c.setValue(cs);
				BloodPressureUnit unit ;
				if((cs[0] & 0x01) == 0x00){
					unit = BloodPressureUnit.MMHG;
				}else{
					unit = BloodPressureUnit.KPA;
				}
				// Offsets follow the flags byte: systolic at 1, diastolic at 3, timestamp at 7,
				// pulse at 11 and the user id byte at 13.
				float SBP = c.getFloatValue(50, 1);
				float DBP = c.getFloatValue(50, 3);
				// Device time is local; shift it by the time zone offset
				int time = c.getIntValue(20, 7) - (int)DateUtil.getTimeDifference(TimeZone.getDefault())/1000; 
				float pulse = c.getFloatValue(50, 11);
				// 0xff stays when flag bit 3 is clear, so byte 13 is read only when that flag is
				// set.
				int userID = 0xff;
				// Flag bit 3 marks that a user id is present
				if((cs[0]&0x08) != 0x00){
					userID = c.getIntValue(17, 13);
				}
				if(getDeviceListener()!=null){
					getDeviceListener().onRead(getAddress(), new HematomanometerData(SBP, DBP, unit, pulse, time , userID));
				}
				setState(State.DATA_READ);
			}else{
				return super.processBroadcast(intent);
			}
		}else{
			return super.processBroadcast(intent);
		}
		// Reached only after a pressure packet was decoded, so the base class does not see that
		// broadcast.
		return true;
		
	}
	public enum BloodPressureUnit{
		MMHG,KPA
	}
	
	public class HematomanometerData{
		public final static int UNKNOWN_USER = 255;
		public float SBP ;
		public float DBP ;
		public BloodPressureUnit unit ;
		public float pulse ;
		public int second ;
		public int userID;
		public HematomanometerData(float SBP, float DBP, BloodPressureUnit unit, float pulse, int second,int userID) {
			super();
			this.SBP = SBP;
			this.DBP = DBP;
			this.unit = unit;
			this.pulse = pulse;
			this.second = second;
			// The stored id is one more than the raw byte, so a raw 0 becomes 1.
			this.userID = userID +1 ; 
		}
		
	}
}
