/*
 * Decodes blood-pressure characteristic notifications into HematomanometerData readings for the
 * device listener. The constructor passes the service UUID to Device and selects the
 * blood-pressure characteristic; for the A3 service it also sets the software version to A3 with
 * two users. processBroadcast loads the notified bytes into the characteristic from the device
 * service and reads the unit flag, systolic and diastolic SFLOATs, a timestamp, the pulse and an
 * optional user byte. Broadcasts for other addresses return false, and other broadcasts for this
 * address go to Device.
 */
package com.velrotro.lifesense.sdk.ble.a3;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.velrotro.lifesense.sdk.util.DateUtil;
import com.xtremeprog.sdk.ble.BleGattCharacteristic;
import com.xtremeprog.sdk.ble.IBle;

import java.util.TimeZone;
import java.util.UUID;

public class Hematomanometer extends Device {
    private final static String TAG = Hematomanometer.class.getSimpleName();

    public enum BloodPressureUnit {
        MMHG, KPA
    }

    public class HematomanometerData {
        /**
         * Sentinel used when the notification carries no user byte.
         */
        public static final int UNKNOWN_USER  = 0xFF;

        public float SBP;
        public float DBP;
        public BloodPressureUnit unit;
        public float pulse;
        public int second;
        public int userID;

        public HematomanometerData(float SBP, float DBP, BloodPressureUnit unit, float pulse, int second, int userID){
            this.SBP = SBP;
            this.DBP = DBP;
            this.unit = unit;
            this.pulse = pulse;
            this.second = second;
            // The stored id is one more than the value given: a device byte of 0 becomes user 1,
            // and UNKNOWN_USER becomes 256 rather than 0xFF.
            this.userID = userID + 1;
        }
    }

    public Hematomanometer(String name, String address, String familyId, UUID service, IBle ble) {
        super(name, address, familyId, service, ble);
        setDeviceCharacteristic(CHARACTER_HEMATOMANOMETER);
        setDeviceType(Device.DeviceType.HEMATOMANOMETER);
        // This is a reference comparison, which holds when the caller passes the
        // SERVICE_HEMATOMANOMETER_A3 constant itself, as DeviceFactory does.
        if(service == SERVICE_HEMATOMANOMETER_A3){
            setSoftwareVersion("A3");
            setMaxUser(2);
        }
    }

    @Override
    public boolean processBroadcast(Intent intent) {
        Bundle b = intent.getExtras();

        if (getAddress().equals(b.getString("ADDRESS"))) {
            String action = intent.getAction();
            if ("com.xtremeprog.sdk.ble.characteristic_changed".equals(action)) {
                UUID UUID_CHARACTER = UUID.fromString(b.getString("UUID"));
                Log.d(TAG, "BLE_CHARACTERISTIC_CHANGED " + UUID_CHARACTER.toString());
                byte[] value = b.getByteArray("VALUE");

                if (CHARACTER_HEMATOMANOMETER.equals(UUID_CHARACTER)) {
                    BleGattCharacteristic c =  getDeviceSerivce().getCharacteristic(UUID_CHARACTER);

                    c.setValue(value);

                    BloodPressureUnit unit;
                    // Flag bit 0 alone picks the unit, so 0x08 reads as MMHG and 0x09 as KPA.
                    if((value[0] & 1) == 0) {
                        unit = BloodPressureUnit.MMHG;
                    }else{
                        unit = BloodPressureUnit.KPA;
                    }
                    // Each SFLOAT takes two bytes: SBP at 1-2 and DBP at 3-4. Bytes 5-6 are not
                    // read, and the UINT32 timestamp starts at 7.
                    float SBP = c.getFloatValue(BleGattCharacteristic.FORMAT_SFLOAT, 1);
                    float DBP = c.getFloatValue(BleGattCharacteristic.FORMAT_SFLOAT, 3);
                    int second = c.getIntValue(BleGattCharacteristic.FORMAT_UINT32, 7);
                    // This is the same time-zone shift as in the other devices: the difference is
                    // cast to int, divided by 1000 with integer division, and subtracted.
                    second = second - (int) DateUtil.getTimeDifference(TimeZone.getDefault()) / 1000;

                    // Pulse is read at offsets 11-12 whatever the flags say.
                    float pulse = c.getFloatValue(BleGattCharacteristic.FORMAT_SFLOAT, 11);

                    // the user id is only present when flag bit 3 is set
                    int userID = HematomanometerData.UNKNOWN_USER ;
                    if((value[0] & 8) != 0){
                        userID = c.getIntValue(BleGattCharacteristic.FORMAT_UINT8, 13);
                    }

                    if (null != this.getDeviceListener()) {
                        this.getDeviceListener().onRead(this.getAddress(),
                                new HematomanometerData(SBP, DBP, unit, pulse, second, userID));
                    }
                    // DATA_READ is set and true is returned whether or not a listener was
                    // registered.
                    setState(State.DATA_READ);

                    return true;
                }
            }
            return super.processBroadcast(intent);
        }
        return false;
    }
}
