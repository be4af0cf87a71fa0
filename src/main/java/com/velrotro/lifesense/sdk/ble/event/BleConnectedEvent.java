package com.velrotro.lifesense.sdk.ble.event;

/**
 * A device connected.
 */
public class BleConnectedEvent {
}
