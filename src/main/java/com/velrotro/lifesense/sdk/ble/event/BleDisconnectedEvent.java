package com.velrotro.lifesense.sdk.ble.event;

/**
 * A device disconnected.
 */
public class BleDisconnectedEvent {
}
