/*
 * Links one member of a family account to one numbered user slot of a device, and carries both a
 * deviceId and a deviceSn field for that device.
 */
package com.velrotro.lifesense.sdk.network.model;

/**
 * Request body (Gson: each field name is the JSON key; null fields are left out) for one user slot of a device.
 */
public class DeviceUser {

	private String id;
	private String deviceId;
	private String deviceSn;
	private String familyAccountId;
	private String memberId;
	private int deleted;
	/**
	 * userNo and deleted are ints, so both are always written to the JSON. A slot whose userNo was
	 * never set is sent as user 0.
	 */
	private int userNo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceSn() {
		return deviceSn;
	}

	public void setDeviceSn(String deviceSn) {
		this.deviceSn = deviceSn;
	}

	public String getFamilyAccountId() {
		return familyAccountId;
	}

	public void setFamilyAccountId(String familyAccountId) {
		this.familyAccountId = familyAccountId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public int getUserNo() {
		return userNo;
	}

	public void setUserNo(int userNo) {
		this.userNo = userNo;
	}
}
