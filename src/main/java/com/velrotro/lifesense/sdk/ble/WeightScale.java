/*
 * Turns change notifications from a BLE weight-scale characteristic into WeightScaleData readings
 * for the device listener. The constructor binds the device to the weight-scale service found for
 * its address and to the weight characteristic. processBroadcast then takes that characteristic
 * from the bound service, loads the notified bytes into it, and decodes the flags, weight,
 * timestamp and optional impedances. Broadcasts for other addresses are rejected, and other
 * broadcasts for this address go to Device.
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

/**
 * 体重秤
 */
public class WeightScale extends Device {
    private final static String TAG = WeightScale.class.getSimpleName();

    /**
     * Maps the two unit bits of the flags byte: 0 is KG, 1 is LB and 2 is ST.
     */
    public enum WeightUnit {
        KG, LB, ST
    }

    /**
     * Inner (non-static) class, so a reading can only be created through a WeightScale instance;
     * the impedance fields stay 0 when the flags say they are absent.
     */
    public class WeightScaleData {
        public float weight;
        public WeightUnit unit;
        public int second;
        public float impedance1;
        public float impedance2;

        public WeightScaleData(float weight, WeightUnit unit, int second, float impedance1, float impedance2){
            this.weight = weight;
            this.unit = unit;
            this.second = second;
            this.impedance1 = impedance1;
            this.impedance2 = impedance2;
        }
    }

    public  WeightScale(String name, String address, String familyId,IBle ble) {
        super(name, address, familyId, ble);
        // processBroadcast queries the service looked up here for the characteristic, so decoding
        // relies on this lookup at construction.
        setDeviceSerivce(ble.getService(address, SERVICE_WEIGHT_SCALE));
        setDeviceCharacteristic(CHARACTER_WEIGHT_SCALE);
        setDeviceType(DeviceType.WEIGHTSCALE);
    }

    @Override
    public boolean processBroadcast(Intent intent) {
        Bundle b = intent.getExtras();

        // Broadcasts carrying another device's address return false without further inspection.
        if (getAddress().equals(b.getString("ADDRESS"))) {
            String action = intent.getAction();
            if ("com.xtremeprog.sdk.ble.characteristic_changed".equals(action)) {
                UUID UUID_CHARACTER = UUID.fromString(b.getString("UUID"));
                Log.d(TAG, "BLE_CHARACTERISTIC_CHANGED " + UUID_CHARACTER.toString());
                byte[] value = b.getByteArray("VALUE");

                if (CHARACTER_WEIGHT_SCALE.equals(UUID_CHARACTER)) {
                    BleGattCharacteristic c =  getDeviceSerivce().getCharacteristic(UUID_CHARACTER);
                    // Loading the raw bytes into the characteristic lets the typed getters below
                    // decode them at byte offsets.
                    c.setValue(value);
                    // the unit is held in bits 5-6 of the flags byte
                    int unit_tmp = value[0] & 0x60;
                    // Example: flags 0x21 masks to 0x20 and shifts to 1, giving LB; the pattern 3
                    // matches no case and leaves unit null.
                    unit_tmp >>= 5;
                    WeightUnit unit = null;
                    switch (unit_tmp) {
                        case 0:
                            unit = WeightUnit.KG;
                            break;
                        case 1:
                            unit = WeightUnit.LB;
                            break;
                        case 2:
                            unit = WeightUnit.ST;
                            break;
                    }

                    // Layout after the flags byte: a 4-byte FLOAT weight at offset 1, a UINT32
                    // timestamp at 5, then up to two 4-byte FLOAT impedances starting at offset 9.
                    int dataIndex = 1;
                    float weight = c.getFloatValue(BleGattCharacteristic.FORMAT_FLOAT, dataIndex);

                    dataIndex += 4;
                    int second = c.getIntValue(BleGattCharacteristic.FORMAT_UINT32, dataIndex);
                    // The time-zone difference is cast to int before the integer division by 1000,
                    // and the result is subtracted from the device's seconds value.
                    second = second - (int) DateUtil.getTimeDifference(TimeZone.getDefault()) / 1000;
                    dataIndex += 4;

                    float impedance1 = 0;
                    float impedance2 = 0;
                    // Flag bit 1 marks impedance1 at offset 9; flag bit 2 marks impedance2, which
                    // sits at 13 when impedance1 is present and at 9 otherwise.
                    if((value[0] & 2) != 0){
                        impedance1 = c.getFloatValue(BleGattCharacteristic.FORMAT_FLOAT, dataIndex);
                        dataIndex += 4;
                    }
                    if((value[0] & 4) != 0){
                        impedance2 = c.getFloatValue(BleGattCharacteristic.FORMAT_FLOAT, dataIndex);
                        dataIndex += 4;
                    }
                    // Without a listener the reading is dropped, but the state still becomes
                    // DATA_READ and true is returned.
                    if (null != this.getDeviceListener()) {
                        this.getDeviceListener()
                                .onRead(this.getAddress(), new WeightScaleData(weight, unit, second,impedance1,impedance2));
                        Log.i("emmm","impedance2: "+impedance2);
                    }
                    setState(State.DATA_READ);
                    return true;
                }
            }
            return super.processBroadcast(intent);
        }
        return false;
    }
}
