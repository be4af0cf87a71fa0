/*
 * Decodes height-gauge characteristic notifications into HeightGaugeData readings delivered to the
 * device listener. The constructor hands the chosen service UUID to Device and selects the height
 * characteristic. processBroadcast fetches that characteristic from the device service, fills it
 * with the notified bytes, and reads the unit flag, height and timestamp at fixed offsets. Other
 * broadcasts for the same address go to Device, and those for other addresses return false.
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

public class HeightGauge extends Device {
    private final static String TAG = HeightGauge.class.getSimpleName();

    public enum HeightUnit {
        METER, INCH
    }

    /**
     * Inner class, so readings are created only through a HeightGauge instance.
     */
    public class HeightGaugeData {
        public float height;
        public HeightUnit unit;
        public int second;

        public HeightGaugeData(float height, HeightUnit unit, int second){
            this.height = height;
            this.unit = unit;
            this.second = second;
        }
    }

    public HeightGauge(String name, String address, String familyId, UUID service, IBle ble) {
        super(name, address, familyId,service,ble);
        setDeviceCharacteristic(CHARACTER_HEIGHT_GAUGE);
        setDeviceType(Device.DeviceType.HEIGHTGAUGE);
    }

    @Override
    public boolean processBroadcast(Intent intent) {
        Bundle b = intent.getExtras();

        if (getAddress().equals(b.getString("ADDRESS"))) {
            String action = intent.getAction();
            if ("com.xtremeprog.sdk.ble.characteristic_changed".equals(action)) {
                UUID uuid = UUID.fromString(b.getString("UUID"));
                Log.d(TAG, "BLE_CHARACTERISTIC_CHANGED " + uuid.toString());
                byte[] value = b.getByteArray("VALUE");

                if (CHARACTER_HEIGHT_GAUGE.equals(uuid)) {
                    BleGattCharacteristic c =  getDeviceSerivce().getCharacteristic(uuid);

                    c.setValue(value);

                    HeightUnit unit;
                    // Only flag bit 0 is tested: a flags byte of 0x01 gives INCH, while 0x00 or
                    // 0x02 gives METER.
                    if((value[0] & 1) == 0) {
                        unit = HeightUnit.METER;
                    }else{
                        unit = HeightUnit.INCH;
                    }
                    // Fixed layout: a 4-byte FLOAT height at offset 1 and a UINT32 timestamp at
                    // offset 5, neither depending on the other flag bits.
                    float height = c.getFloatValue(BleGattCharacteristic.FORMAT_FLOAT, 1);
                    int second = c.getIntValue(BleGattCharacteristic.FORMAT_UINT32, 5);
                    // The time-zone difference is cast to int, divided by 1000 with integer
                    // division, and subtracted from the device seconds.
                    second = second - (int) DateUtil.getTimeDifference(TimeZone.getDefault()) / 1000;

                    if (null != this.getDeviceListener()) {
                        this.getDeviceListener().onRead(this.getAddress(),new HeightGaugeData(height, unit, second));
                    }
                    Log.d(TAG, "" + height + unit + " " + second);
                    // The state is set to DATA_READ even when no listener received the reading.
                    setState(State.DATA_READ);
                    return true;
                }
            }
            return super.processBroadcast(intent);
        }

        return false;
    }
}
