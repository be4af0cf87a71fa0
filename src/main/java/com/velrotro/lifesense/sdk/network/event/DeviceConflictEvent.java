package com.velrotro.lifesense.sdk.network.event;

/**
 * A device that the family has is now bound to another account; productTypeCode is the numeric
 * type code ("01" weight scale ... "08" blood-pressure monitor).
 */
public class DeviceConflictEvent {
	private final String deviceId;
	private final String productTypeCode;

	public DeviceConflictEvent(String deviceId, String productTypeCode) {
		this.deviceId = deviceId;
		this.productTypeCode = productTypeCode;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getProductTypeCode() {
		return productTypeCode;
	}
}
