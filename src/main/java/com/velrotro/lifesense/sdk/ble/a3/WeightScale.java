/*
 * Turns scale notifications into data for the device listener, following the characteristic that
 * changed. Weight notifications on either weight characteristic give WeightScaleData and end the
 * session. Notifications on CHARACTER_PWD_OR_RANDOM_NUMBER whose first byte is 0xC0 give
 * LMemberInfo. Notifications on the append characteristic give body-composition values. Every
 * parser reads a flags byte that says which optional fields follow and advances an offset by each
 * present field's width, so field positions depend on the flags. Intents for other addresses are
 * ignored, and everything unhandled goes to the superclass.
 */
package com.velrotro.lifesense.sdk.ble.a3;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.util.DateUtil;
import com.xtremeprog.sdk.ble.BleGattCharacteristic;
import com.xtremeprog.sdk.ble.IBle;

import java.util.TimeZone;
import java.util.UUID;

public class WeightScale extends Device {

    private static final String TAG = WeightScale.class.getSimpleName();
    /**
     * Holds the most recently decoded user info and is replaced by each new user-info
     * notification.
     */
    LMemberInfo lMemberInfo;

    /**
     * Listens on CHARACTER_WEIGHT_SCALE by default.
     */
    public WeightScale(String name, String address, String familyId,
                       UUID service, IBle ble) {
        super(name, address, familyId, service, ble);
        setDeviceCharacteristic(CHARACTER_WEIGHT_SCALE);
        setDeviceType(DeviceType.WEIGHTSCALE);
    }

    /**
     * Same as the constructor above, but the data characteristic is supplied by the caller.
     */
    public WeightScale(String name, String address, String familyId,
                       UUID service, IBle ble, UUID character) {
        super(name, address, familyId, service, ble);
        Log.i("step", "character=" + character);
        setDeviceCharacteristic(character);
        setDeviceType(DeviceType.WEIGHTSCALE);
    }

    @Override
    public boolean processBroadcast(Intent intent) {
        Bundle bundle = intent.getExtras();
        String address = bundle.getString("ADDRESS");
        UUID characteristic;
        if (!this.getAddress().equals(address)) {
            return false;
        }
        String action = intent.getAction();
        if ("com.xtremeprog.sdk.ble.characteristic_changed".equals(action)) {
            characteristic = UUID.fromString(bundle.getString("UUID"));
            Log.d(TAG, "BLE_CHARACTERISTIC_CHANGED " + characteristic.toString());
            byte[] value = bundle.getByteArray("VALUE");
            if (CHARACTER_WEIGHT_SCALE.equals(characteristic) || CHARACTER_WEIGHT_SCALE_TAYLOR.equals(characteristic)) {
                BleGattCharacteristic weightCharacteristic = getDeviceSerivce().getCharacteristic(characteristic);
                weightCharacteristic.setValue(value);
                WeightUnit unit = null;
                // Bits 5-6 of the flags select the unit. For example, flags 0x26 give (0x26 &
                // 0x60) >> 5 = 1, so LB, and the value 3 leaves unit null.
                switch ((value[0] & 0x60) >> 5) {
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
                float weight = weightCharacteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_FLOAT, 1);
                // The UINT32 time at bytes 5-8 is shifted by the default time zone's difference
                // from DateUtil, divided by 1000 after the cast to int.
                int second = weightCharacteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 5) - (int) DateUtil.getTimeDifference(TimeZone.getDefault()) / 1000;
                int progress = 9;
                float impedance1 = 0;
                float impedance2 = 0;
                // Impedances start at byte 9 and each one present takes 4 bytes. With flags 0x26,
                // bits 1 and 2 are both set, so impedance1 is read at 9 and impedance2 at 13;
                // absent values stay 0.
                if ((value[0] & 2) != 0) {
                    impedance1 = weightCharacteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_FLOAT, progress);
                    progress += 4;
                }
                if ((value[0] & 4) != 0) {
                    impedance2 = weightCharacteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_FLOAT, progress);
                    progress += 4;
                }

                progress += 1;

                if ((value[0] & 16) != 0) {
                    switch (value[progress] & 16)
                    {
                        default:
                            break;
                    }
                }

                // This path ends the session with writeEnd, whereas the other two paths only set
                // DATA_READ.
                if (getDeviceListener() != null) {
                    getDeviceListener().onRead(getAddress(), new WeightScaleData(weight, unit, second, impedance1, impedance2));
                }
                writeEnd();
                return true;
            } else if (CHARACTER_PWD_OR_RANDOM_NUMBER.equals(characteristic)) {
                // Because the byte is sign-extended, the XOR is zero only when the first byte is
                // 0xC0 (-64, that is 0xFFFFFFC0), so only that command is decoded.
                int operation = value[0] ^ 0xFFFFFFC0;
                if (operation == 0) {
                    BleGattCharacteristic command_characteristic = getDeviceSerivce().getCharacteristic(characteristic);
                    command_characteristic.setValue(value);
                    int offset = 2;
                    int gender = 0;
                    int weightAge = 0;
                    float height = 0;
                    int activityLevel = 0;
                    float pedWeightGoal = 0;
                    String pedWeightUnit = null;

                    // The position byte at offset 2 is always present, and bits of value[1] add
                    // optional fields. For example, flags 0x05 put gender at 3 and the SFLOAT
                    // height at 4-5, leaving the offset at 6.
                    int position = command_characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
                    offset += 1;
                    if ((value[1] & 1) != 0) {
                        gender = command_characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
                        offset += 1;
                    }
                    if ((value[1] & 2) != 0) {
                        weightAge = command_characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
                        offset += 1;
                    }
                    if ((value[1] & 4) != 0) {
                        height = command_characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, offset);
                        offset += 2;
                    }
                    if ((value[1] & 8) != 0) {
                        activityLevel = command_characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
                        offset += 1;
                    }
                    if ((value[1] & 0x10) != 0) {
                        // The low two bits of the unit byte select a text unit, and the value 3
                        // leaves it null.
                        switch (value[offset] & 3) {
                            case 0:
                                pedWeightUnit = "kg";
                                break;
                            case 1:
                                pedWeightUnit = "lb";
                                break;
                            case 2:
                                pedWeightUnit = "st";
                                break;
                        }
                        offset += 1;
                    }
                    if ((value[1] & 0x20) != 0) {
                        pedWeightGoal = command_characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_FLOAT, offset);
                        offset += 4;
                    }
                    // Fields whose flag bits are clear keep their defaults: 0, or a null unit.
                    lMemberInfo=new LMemberInfo();
                    lMemberInfo.setPosition(position);
                    lMemberInfo.setSex(gender);
                    lMemberInfo.setWeightAge(weightAge);
                    lMemberInfo.setHeight(height);
                    lMemberInfo.setActivityLevel(activityLevel);
                    lMemberInfo.setWeightUnit(pedWeightUnit);
                    lMemberInfo.setWeightGoal(pedWeightGoal);
                    if (this.getDeviceListener() != null) {
                        getDeviceListener().onReadUserInfo(getAddress(), lMemberInfo);
                    }
                    setState(State.DATA_READ);
                    return true;
                }
            } else if (CHARACTER_WEIGHT_SCALE_TAYLOR_APPEND.equals(characteristic)) {
                // Body-composition notification: flags in byte 0, a signed 32-bit time at bytes
                // 1-4, then optional fields starting at byte 5.
                BleGattCharacteristic command_characteristic = getDeviceSerivce().getCharacteristic(characteristic);
                command_characteristic.setValue(value);
                int progress = 1;
                int second = command_characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT32, progress);
                progress += 4;
                float cal = 0;
                float muscle = 0;
                float bodyWater = 0;
                float pbf = 0;
                // Each set bit advances the offset by its field's width: 1 byte for bit 0 and
                // 2-byte SFLOATs for bits 1-6. For example, flags 0x0A put cal at 5-6 and body
                // water at 7-8.
                if ((value[0] & 1) != 0) {
                    int appendTwo = command_characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, progress);
                    progress += 1;
                }
                if ((value[0] & 2) != 0) {
                    cal = command_characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, progress);
                    progress += 2;
                }
                if ((value[0] & 4) != 0) {
                    pbf = command_characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, progress);
                    progress += 2;
                }
                if ((value[0] & 8) != 0) {
                    bodyWater = command_characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, progress);
                    progress += 2;
                }
                if ((value[0] & 0x10) != 0) {
                    float bmi = command_characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, progress);
                    progress += 2;
                }
                if ((value[0] & 0x20) != 0) {
                    muscle = command_characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, progress);
                    progress += 2;
                }
                if ((value[0] & 0x40) != 0) {
                    float bmr = command_characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, progress);
                    progress += 2;
                }
                if ((value[0] & 0x80) != 0) {
                    int bodyType = value[progress] & 7;
                }
                // Only body water, muscle, fat ratio and calories are carried over; weight stays 0
                // and unit stays null.
                WeightScaleData weightData = new WeightScaleData();
                weightData.bodyWater = bodyWater;
                weightData.muscle = muscle;
                weightData.pbf = pbf;
                weightData.cal = cal;

                if (getDeviceListener() != null) {
                    getDeviceListener().onReadExtraData(getAddress(), weightData);
                }
                setState(State.DATA_READ);
                return true;
            }
        }

        return super.processBroadcast(intent);
    }

    public enum WeightUnit {
        KG, LB, ST
    }

    /**
     * Filled in full by the weight path, and only in its body-composition fields by the empty
     * constructor on the append path.
     */
    public static class WeightScaleData {
        public WeightScaleData(float weight, WeightUnit unit, int second,
                               float impedance1, float impedance2) {
            this.weight = weight;
            this.unit = unit;
            this.second = second;
            this.impedance1 = impedance1;
            this.impedance2 = impedance2;
        }

        public WeightScaleData() {

        }

        public float weight;
        public WeightUnit unit;
        public int second;
        public double cal;
        public double muscle;
        public double pbf;
        public double bodyWater;
        public float impedance1;
        public float impedance2;
        public String character;
    }
}
