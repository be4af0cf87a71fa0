package com.velrotro.lifesense.sdk.network.model;

import com.velrotro.lifesense.sdk.database.vo.LDeviceInfo;
import com.velrotro.lifesense.sdk.database.vo.LDeviceUserInfo;

import java.util.List;

/**
 * A getDevice reply: the device the server knows by that serial number, with its user slots.
 */
public class GetDeviceInfoObj {
	private final LDeviceInfo device;
	private final List<LDeviceUserInfo> lDeviceUserInfos;

	public GetDeviceInfoObj(LDeviceInfo device, List<LDeviceUserInfo> lDeviceUserInfos) {
		this.device = device;
		this.lDeviceUserInfos = lDeviceUserInfos;
	}

	public LDeviceInfo getDevice() {
		return device;
	}

	public List<LDeviceUserInfo> getlDeviceUserInfos() {
		return lDeviceUserInfos;
	}
}
