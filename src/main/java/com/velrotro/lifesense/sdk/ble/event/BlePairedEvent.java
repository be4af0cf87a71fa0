package com.velrotro.lifesense.sdk.ble.event;

/**
 * The device being paired has finished pairing.
 */
public class BlePairedEvent {
}
