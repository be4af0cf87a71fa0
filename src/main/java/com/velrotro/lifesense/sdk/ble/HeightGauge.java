/*
 * Handles a height gauge. The constructor binds the gauge service and characteristic.
 * processBroadcast turns each change of that characteristic into a HeightGaugeData with height,
 * unit and shifted time, hands it to the listener and marks the state DATA_READ, while broadcasts
 * it does not consume go to Device.processBroadcast.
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

public class HeightGauge extends Device {
	private static final String TAG = HeightGauge.class.getSimpleName(); 
	public HeightGauge(String name,String address, String memberId, IBle ble) {
		super(name,address, memberId, ble);
		setDeviceSerivce(ble.getService(address, SERVICE_HEIGHT_GAUGE));
		setDeviceCharacteristic(CHARACTER_HEIGHT_GAUGE);
		setDeviceType(DeviceType.HEIGHTGAUGE);
	}
	
	@Override
	public boolean processBroadcast(Intent intent) {
		boolean processed = false ;
		Bundle mExtras = intent.getExtras();
		// Broadcasts for another peripheral, or with no ADDRESS extra, return false and never
		// reach the base class.
		if(!getAddress().equals(mExtras.getString("ADDRESS"))){
			return false;
		}
		String action = intent.getAction();
		if ("com.xtremeprog.sdk.ble.characteristic_changed".equals(action)) {
			String uuidStr = mExtras.getString("UUID");
			UUID uuid = UUID.fromString(uuidStr);
			Log.d(TAG, "BLE_CHARACTERISTIC_CHANGED " + uuid.toString());
			byte[] cs = mExtras.getByteArray("VALUE");
			if (CHARACTER_HEIGHT_GAUGE.equals(uuid)) {
				BleGattCharacteristic c = getDeviceSerivce().getCharacteristic(uuid);
				c.setValue(cs);
				HeightUnit unit ;
				// Flag bit 0 of the first byte picks the unit: clear means METER and set means
				// INCH, so a flags byte of 0x03 gives INCH.
				if((cs[0] & 0x01) == 0x00){
					unit = HeightUnit.METER;
				}else{
					unit = HeightUnit.INCH;
				}
				// The height sits at offset 1, right after the flags byte, and the timestamp at
				// offset 5.
				float height = c.getFloatValue(52, 1);
				// Device time is local; shift it by the time zone offset
				int time = c.getIntValue(20, 5) - (int)DateUtil.getTimeDifference(TimeZone.getDefault())/1000; 
				if(getDeviceListener()!=null){
					getDeviceListener().onRead(getAddress(), new HeightGaugeData(height, unit, time));
				}
				Log.d(TAG, ""+ height + unit +" "+ time); 
				setState(State.DATA_READ);
				processed = true ;
			}     
		}
		// Any other action or characteristic falls through to the base handler, and its result is
		// returned.
		if(!processed){
			return super.processBroadcast(intent);
		}
		return processed;
	}
	
	public enum HeightUnit{
		METER,INCH
	}
	
	public class HeightGaugeData{
		public float height ;
		public HeightUnit unit ;
		public int second ;
		public HeightGaugeData(float height, HeightUnit unit, int second) {
			super();
			this.height = height;
			this.unit = unit;
			this.second = second;
		}
		
	}
}
