package com.velrotro.lifesense.sdk.ble.event;

/**
 * Bluetooth is off and must be turned on for a device to be reached.
 */
public class BleEnableBluetoothAdapterEvent {
}
