package com.velrotro.lifesense.sdk.ble.event;

/**
 * Pairing with a device has started.
 */
public class BlePairingEvent {
}
