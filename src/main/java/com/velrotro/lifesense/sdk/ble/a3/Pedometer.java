/*
 * Turns pedometer notifications into PedometerData and runs the setup writes that come before a
 * reading, as the class comment lists them. processBroadcast ignores intents for other addresses.
 * It parses notifications on CHARACTER_PEDOMETER. It also moves the state one step each time a
 * write on CHARACTER_COMMON_WRITE is confirmed. transition is keyed by that state and sends the
 * next payload: the user message after UTC_WRITTEN, the current state after USER_MSG_WRITTEN, and
 * the week target after USER_CURRENT_STATE_WRITTEN, though in pairing mode the chain stops there.
 * After WEEK_TARGET_WRITTEN it reads data. The three payload fields must therefore be set before
 * the chain reaches the step that reads them.
 */
package com.velrotro.lifesense.sdk.ble.a3;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.velrotro.lifesense.sdk.ble.Utils;
import com.velrotro.lifesense.sdk.util.DateUtil;
import com.xtremeprog.sdk.ble.BleGattCharacteristic;
import com.xtremeprog.sdk.ble.IBle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 1.	先写UTC
 * 2.	UTC写成功后，再写用户个人信息
 * 3.	用户个人信息写成功后，再写用户当前状态
 * 4.	用户当前状态写成功后，再写每周目标
 * 5.	每周目标写成功后，再读数据
 */
public class Pedometer extends Device {

    private static final String TAG = Pedometer.class.getSimpleName();
    /**
     * Read by transition when the state is UTC_WRITTEN, so it must be set before then or the
     * dereference there throws.
     */
    private UserMessage mUserMessage;
    /**
     * Read by transition at USER_MSG_WRITTEN, the step after the user message is confirmed.
     */
    private UserCurrentState mUserCurrentState;
    /**
     * Read only outside pairing mode, at USER_CURRENT_STATE_WRITTEN, because pairing ends the
     * chain before the week target.
     */
    private WeekTarget mWeekTarget;


    /**
     * The service used for all later characteristic lookups is fetched from ble for
     * SERVICE_PEDOMETER at this address, while the service argument goes only to the superclass.
     */
    public Pedometer(String name, String address, String familyId,
                     UUID service, IBle ble) {
        super(name, address, familyId, service, ble);
        setDeviceSerivce(ble.getService(address, SERVICE_PEDOMETER));
        setDeviceCharacteristic(CHARACTER_PEDOMETER);
        setDeviceType(DeviceType.PEDOMETER);
    }

    public UserMessage getUserMessage() {
        return mUserMessage;
    }

    public void setUserMessage(UserMessage userMessage) {
        this.mUserMessage = userMessage;
    }

    public UserCurrentState getUserCurrentState() {
        return mUserCurrentState;
    }

    public void setUserCurrentState(UserCurrentState userCurrentState) {
        this.mUserCurrentState = userCurrentState;
    }

    public WeekTarget getWeekTarget() {
        return mWeekTarget;
    }

    public void setWeekTarget(WeekTarget weekTarget) {
        this.mWeekTarget = weekTarget;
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
            if (CHARACTER_PEDOMETER.equals(characteristic)) {
                BleGattCharacteristic pedometerCharacteristic = getDeviceSerivce().getCharacteristic(characteristic);
                pedometerCharacteristic.setValue(value);
                // Bit 0 of the flags byte gives the exercise type, so it is 0 or 1.
                int type = value[0] & 1;
                // 19: 24-bit unsigned integer format
                int steps = pedometerCharacteristic.getIntValue(19, 1);
                // The UINT32 device time at bytes 4-7 is shifted by the default time zone's
                // difference from DateUtil. The cast binds before the division, so the long
                // difference is narrowed to int first and then divided by 1000.
                int second = pedometerCharacteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 4) - (int) DateUtil.getTimeDifference(TimeZone.getDefault()) / 1000;
                // Layout after the flags: steps in bytes 1-3, time in 4-7, SFLOAT in 8-9, FLOAT in
                // 10-13, UINT16 fields in 14-15 and 16-17, and the status byte at 18, so a record
                // needs at least 19 bytes.
                float examount = pedometerCharacteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, 8);
                float calories = pedometerCharacteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_FLOAT, 10);
                int examTime = pedometerCharacteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 14);
                int distance = pedometerCharacteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 16);
                byte status = value[18];
                // The status byte packs three fields: bits 0-2 battery (0-7), bits 3-4 sleep (0-3)
                // and bits 5-7 intensity (0-7). For example 0x6B gives battery 3, sleep 1 and
                // intensity 3. The masks also hold for negative bytes: 0xFF gives intensity 7.
                int batteryLevel = status & 7;
                int sleep = (status & 0x18) >> 3;
                int exerciseIntensityLevel = (status & 0xe0) >> 5;

                Log.i("Csv", "batteryLevel=" + batteryLevel);
                Log.i("Csv", "sleepStatus=" + sleep);
                Log.i("Csv", "exerciseIntensityLevel=" + exerciseIntensityLevel);

                if (getDeviceListener() != null) {
                    getDeviceListener().onRead(getAddress(), new PedometerData(type, steps, second, examount, calories, examTime, distance, batteryLevel, sleep, exerciseIntensityLevel));
                }
                // Moves to DATA_READ only after the listener, if there is one, has received the
                // record.
                setState(State.DATA_READ);
                return true;
            }
        } else if ("com.xtremeprog.sdk.ble.characteristic_write".equals(action)) {
            characteristic = UUID.fromString(bundle.getString("UUID"));
            Log.d(TAG, "BLE_CHARACTERISTIC_WRITE " + characteristic.toString());
            // Each confirmed write on the common characteristic moves exactly one step, and only
            // from the expected previous state. A confirmation arriving in any other state leaves
            // the state unchanged.
            State state = getState();
            if (state == State.UTC_WRITTEN && CHARACTER_COMMON_WRITE.equals(characteristic)) {
                setState(State.USER_MSG_WRITTEN);
            } else if (state == State.USER_MSG_WRITTEN && CHARACTER_COMMON_WRITE.equals(characteristic)) {
                setState(State.USER_CURRENT_STATE_WRITTEN);
            } else if (state == State.USER_CURRENT_STATE_WRITTEN && CHARACTER_COMMON_WRITE.equals(characteristic)) {
                setState(State.WEEK_TARGET_WRITTEN);
            }
        }

        return super.processBroadcast(intent);
    }

    @Override
    protected void transition(State state) {
        if (getMode() == Mode.INACTIVE) {
            return;
        }

        DeviceListener listener = getDeviceListener();
        // The listener gets the value from getState(), not the state argument, together with the
        // inherited users.
        if (getMode() == Mode.PARING && listener != null) {
            listener.onParing(getAddress(), getState(), users);
        }

        if (getMode() == Mode.READING && listener != null) {
            listener.onReading(getAddress(), getState());
        }

        Log.d(TAG, "transition " + state);
        BleGattCharacteristic characteristic;
        ByteArrayOutputStream bos;
        switch (state) {
            // After the UTC write, the user message is sent on the common characteristic, prefixed
            // by command byte 0x04.
            case UTC_WRITTEN:
                characteristic = getDeviceSerivce().getCharacteristic(CHARACTER_COMMON_WRITE);
                bos = new ByteArrayOutputStream();
                bos.write(0x04);
                try {
                    bos.write(mUserMessage.getByteArray());
                } catch (IOException e) {
                    e.printStackTrace();
                    // Any failure in building, setting or queuing the write drops the device to
                    // INACTIVE and back to SERVICE_DISCOVERED, so transition then returns early
                    // until the mode changes.
                    setMode(Mode.INACTIVE);
                    setState(State.SERVICE_DISCOVERED);
                }

                if (!characteristic.setValue(bos.toByteArray())) {
                    setMode(Mode.INACTIVE);
                    setState(State.SERVICE_DISCOVERED);
                }

                if (!mBle.requestWriteCharacteristic(address, characteristic, "")) {
                    setMode(Mode.INACTIVE);
                    setState(State.SERVICE_DISCOVERED);
                }
                break;
            // After the user message, the current-state payload is sent with command byte 0x05.
            case USER_MSG_WRITTEN:
                characteristic = getDeviceSerivce().getCharacteristic(CHARACTER_COMMON_WRITE);
                bos = new ByteArrayOutputStream();
                bos.write(0x05);
                try {
                    bos.write(mUserCurrentState.getByteArray());
                } catch (IOException e) {
                    e.printStackTrace();
                    setMode(Mode.INACTIVE);
                    setState(State.SERVICE_DISCOVERED);
                }

                if (!characteristic.setValue(bos.toByteArray())) {
                    setMode(Mode.INACTIVE);
                    setState(State.SERVICE_DISCOVERED);
                }

                if (!mBle.requestWriteCharacteristic(address, characteristic, "")) {
                    setMode(Mode.INACTIVE);
                    setState(State.SERVICE_DISCOVERED);
                }
                break;
            case USER_CURRENT_STATE_WRITTEN:
                // Pairing needs only UTC, the user message and the current state, so the listener
                // gets the serial number and the session is ended with no week target or data
                // read.
                if (getMode() == Mode.PARING) {
                    if(getDeviceListener() != null) {
                        getDeviceListener().onPaired(getAddress(), getSerialNumber());
                    }
                    writeEnd();
                    return;
                }
                characteristic = getDeviceSerivce().getCharacteristic(CHARACTER_COMMON_WRITE);
                bos = new ByteArrayOutputStream();
                bos.write(0x08);
                try {
                    bos.write(mWeekTarget.getByteArray());
                } catch (IOException e) {
                    e.printStackTrace();
                    setMode(Mode.INACTIVE);
                    setState(State.SERVICE_DISCOVERED);
                }

                if (!characteristic.setValue(bos.toByteArray())) {
                    setMode(Mode.INACTIVE);
                    setState(State.SERVICE_DISCOVERED);
                }

                if (!mBle.requestWriteCharacteristic(address, characteristic, "")) {
                    setMode(Mode.INACTIVE);
                    setState(State.SERVICE_DISCOVERED);
                }
                break;
            // Once the week target is confirmed, the setup chain is complete and the stored data
            // is requested.
            case WEEK_TARGET_WRITTEN:
                readData();
                break;
            default:
                // States outside the write chain are handled by the superclass.
                super.transition(state);
                break;
        }
    }

    /**
     * Birth data for the device: only gender and birthday are passed in, and getByteArray encodes
     * both.
     */
    public class UserMessage {
        public UserMessage(int gender, Date birthday) {
            this.gender = gender;
            this.birthday = birthday;
        }

        public int level;
        public int weekStart;
        public int gender;
        public Date birthday;


        /**
         * Builds 6 little-endian bytes: 0x0A, gender, the four-digit year as two bytes, a 1-based
         * month and the day. For 15 March 1990, getYear gives 90, so 1990 = 0x07C6 is written as
         * C6 07, followed by 3 and 15. The result then passes through Utils.unsignedByteArray.
         */
        public byte[] getByteArray() {
            ByteBuffer bb = ByteBuffer.allocate(6);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.put((byte) 0x0A);
            bb.put((byte)gender);
            bb.putShort((short) (birthday.getYear()+1900));
            bb.put((byte) (birthday.getMonth() + 1));
            bb.put((byte) birthday.getDate());
            byte[] array = bb.array();
            return Utils.unsignedByteArray(array);
        }
    }

    public class UserCurrentState {
        float weight;
        int lengthUnit;
        int weightUnit;
        float height;
        int age;
        float waistline;
        float fatRatio;

        /**
         * Supplies the bytes that transition writes after command byte 0x05.
         */
        public byte[] getByteArray() {
            ByteBuffer bb = ByteBuffer.allocate(6);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.put((byte) 0x3A);
            bb.put((byte) 0x00);
            bb.putFloat(weight);
            byte[] array = {
                    0x3A, 0x00,
                    (byte) 0xBC, 0x02,
                    0x00, (byte) 0xFF,
                    (byte) 0xA0, (byte) 0xE0, (byte) 0xA0, (byte) 0xEF,
                    (byte) 0x40, (byte) 0xE0};
            return array;
        }
    }

    public class WeekTarget {
        int step;
        float exerciseAmount;
        float calories;
        float distance;

        /**
         * Supplies the bytes that transition writes after command byte 0x08 when not pairing.
         */
        public byte[] getByteArray() {
            byte[] array = {
                    0x02, 0x10, (byte) 0xA4, 0x00, 0x00
            };
            return array;
        }
    }

    /**
     * One decoded notification. second is the time-zone-adjusted device time, and the last three
     * fields come from the status bit fields, with the ranges set by their masks.
     */
    public class PedometerData {
        public PedometerData(int type, int steps, int second, float examount, float calories, int examTime, int distance, int batteryLevel, int sleepStatus, int exerciseIntensityLevel) {
            this.exerciseType = type;
            this.steps = steps;
            this.second = second;
            this.examount = examount;
            this.calories = calories;
            this.exerciseTime = examTime;
            this.distance = distance;
            this.batteryLevel = batteryLevel;
            this.sleepStatus = sleepStatus;
            this.exerciseIntensityLevel = exerciseIntensityLevel;
        }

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

    }
}
