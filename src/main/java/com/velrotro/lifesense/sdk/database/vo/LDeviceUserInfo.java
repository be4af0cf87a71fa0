/*
 * A plain record for one device user entry, holding ids, sync values and a name, with a getter and
 * setter for each field. The constructor takes every field except username, which stays "" until
 * setUsername is called. pendingSync and usetimesOfLast30Days have no initializer and start at 0
 * like the other ints.
 */
package com.velrotro.lifesense.sdk.database.vo;

public class LDeviceUserInfo {

	private int clientId = 0;
	private int deleted = 0;
	/**
	 * deviceId, familyId, memberId and productTypeCode share names with fields of LDeviceInfo.
	 * Nothing here checks that they match any such record.
	 */
	private String deviceId = "";
	private String familyId = "";
	private String deviceUserId = "";
	private String memberId = "";
	private int pendingSync;
	private String productTypeCode = "";
	private String upateTime = "";
	private int usetimesOfLast30Days;
	private String username = "";

	public LDeviceUserInfo() {
	}

	/**
	 * Unlike LDeviceInfo's constructor, these parameters are not alphabetical: deviceUserId sits
	 * between familyId and memberId. Several Strings also sit side by side, so a swapped argument
	 * still compiles.
	 */
	public LDeviceUserInfo(int clientId, int deleted, String deviceId,
			String familyId, String deviceUserId, String memberId,
			int pendingSync, String productTypeCode, String upateTime,
			int usetimesOfLast30Days) {
		this.clientId = clientId;
		this.deleted = deleted;
		this.deviceId = deviceId;
		this.familyId = familyId;
		this.deviceUserId = deviceUserId;
		this.memberId = memberId;
		this.pendingSync = pendingSync;
		this.productTypeCode = productTypeCode;
		this.upateTime = upateTime;
		this.usetimesOfLast30Days = usetimesOfLast30Days;
	}

	public int getClientId() {
		return clientId;
	}

	public void setClientId(int clientId) {
		this.clientId = clientId;
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getFamilyId() {
		return familyId;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public String getDeviceUserId() {
		return deviceUserId;
	}

	public void setDeviceUserId(String deviceUserId) {
		this.deviceUserId = deviceUserId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public int getPendingSync() {
		return pendingSync;
	}

	public void setPendingSync(int pendingSync) {
		this.pendingSync = pendingSync;
	}

	public String getProductTypeCode() {
		return productTypeCode;
	}

	public void setProductTypeCode(String productTypeCode) {
		this.productTypeCode = productTypeCode;
	}

	public String getUpateTime() {
		return upateTime;
	}

	public void setUpateTime(String upateTime) {
		this.upateTime = upateTime;
	}

	public int getUsetimesOfLast30Days() {
		return usetimesOfLast30Days;
	}

	public void setUsetimesOfLast30Days(int usetimesOfLast30Days) {
		this.usetimesOfLast30Days = usetimesOfLast30Days;
	}

	public String getUsername() {
		return username;
	}

	/**
	 * No check is made here, so a null username is stored as given, unlike LDeviceInfo.setName.
	 */
	public void setUsername(String username) {
		this.username = username;
	}
	
}
