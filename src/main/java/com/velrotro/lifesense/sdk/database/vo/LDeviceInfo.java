/*
 * A plain record of one device's stored properties, with a getter and setter per field and a
 * toString. Every String field starts as "" and every int as 0, so a new instance holds no nulls
 * until a setter or the constructor is given one. clientId carries InjectFilter type Insert and
 * memberId type All.
 */
package com.velrotro.lifesense.sdk.database.vo;

import com.velrotro.lifesense.sdk.database.dao.InjectFilter;

public class LDeviceInfo {

	private String upateTime = "";
	private String productTypeCode = "";
	private String identifier = "";
	private String firmwareVersion = "";
	private String softwareVersion = "";
	private String hardwareVersion = "";
	private String modelNum = "";
	private String dateOfManufacture = "";
	private String manufactureName = "";
	private String sn = "";
	private String unit = "";
	private String timezone = "";
	private String description = "";
	private String picture = "";
	
	/**
	 * Marked for Insert only, unlike memberId below, which is marked for All.
	 */
	@InjectFilter(type = InjectFilter.FilterType.Insert)
	private int clientId = 0;
	private int type = 0;
	private int maxUserQuantity = 0;
	private int connectionMethod = 0;
	private int usetimesOfLast30Days = 0;
	private int hourMode = 0;
	private int pendingActivate = 0;
	private int pendingSync = 0;
	private int deleted = 0;
	private String familyId = "";
	private String deviceId = "";

	@InjectFilter(type = InjectFilter.FilterType.All)
	private String memberId = "";
	private String name = "";
	private int password = 0;

	/**
	 * Leaves every field at its declared default. Setters are then the only way to fill memberId,
	 * description and picture.
	 */
	public LDeviceInfo() {
	}

	/**
	 * Parameters follow the field names in alphabetical order, from clientId to
	 * usetimesOfLast30Days. Many neighbours share a type, so swapping two arguments still
	 * compiles. memberId, description and picture are not taken and keep "".
	 */
	public LDeviceInfo(int clientId,  int connectionMethod,
			String dateOfManufacture, int deleted, String deviceId,
			String familyId, String firmwareVersion, String hardwareVersion,
			int hourMode, String identifier, String manufactureName,
			int maxUserQuantity, String modelNum, String name, int password,
			int pendingActivate, int pendingSync, String productTypeCode,
			String sn, String softwareVersion, String timezone, int type,
			String unit, String upateTime, int usetimesOfLast30Days) {
		this.clientId = clientId;
		this.connectionMethod = connectionMethod;

		this.dateOfManufacture = dateOfManufacture;
		this.deleted = deleted;

		this.deviceId = deviceId;
		this.familyId = familyId;
		this.firmwareVersion = firmwareVersion;
		this.hardwareVersion = hardwareVersion;
		this.hourMode = hourMode;
		this.identifier = identifier;

		this.manufactureName = manufactureName;
		this.maxUserQuantity = maxUserQuantity;
		this.modelNum = modelNum;
		// Assigns name directly, so a null or "null" passed here is kept, unlike when it goes
		// through setName.
		this.name = name;
		this.password = password;

		this.pendingActivate = pendingActivate;

		this.pendingSync = pendingSync;

		this.productTypeCode = productTypeCode;
		this.sn = sn;
		this.softwareVersion = softwareVersion;
		this.timezone = timezone;

		this.type = type;

		this.unit = unit;
		this.upateTime = upateTime;

		this.usetimesOfLast30Days = usetimesOfLast30Days;

	}

	public int getClientId() {
		return clientId;
	}

	public void setClientId(int clientId) {
		this.clientId = clientId;
	}

	public int getConnectionMethod() {
		return connectionMethod;
	}

	public void setConnectionMethod(int connectionMethod) {
		this.connectionMethod = connectionMethod;
	}

	public String getDateOfManufacture() {
		return dateOfManufacture;
	}

	public void setDateOfManufacture(String dateOfManufacture) {
		this.dateOfManufacture = dateOfManufacture;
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

	/**
	 * Only setMemberId writes memberId, since neither constructor assigns it.
	 */
	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public String getHardwareVersion() {
		return hardwareVersion;
	}

	public void setHardwareVersion(String hardwareVersion) {
		this.hardwareVersion = hardwareVersion;
	}

	public int getHourMode() {
		return hourMode;
	}

	public void setHourMode(int hourMode) {
		this.hourMode = hourMode;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getManufactureName() {
		return manufactureName;
	}

	public void setManufactureName(String manufactureName) {
		this.manufactureName = manufactureName;
	}

	public int getMaxUserQuantity() {
		return maxUserQuantity;
	}

	public void setMaxUserQuantity(int maxUserQuantity) {
		this.maxUserQuantity = maxUserQuantity;
	}

	public String getModelNum() {
		return modelNum;
	}

	public void setModelNum(String modelNum) {
		this.modelNum = modelNum;
	}

	public String getName() {
		return name;
	}

	/**
	 * A null name or the exact string "null" is stored as "", so getName never returns null for
	 * values set here. The check is case-sensitive, so "NULL" or "Null" is kept as given.
	 */
	public void setName(String name) {
		if (name != null &&! name.equals("null"))
			this.name = name;
		else
		this.name = "";
	}

	public int getPassword() {
		return password;
	}

	public void setPassword(int password) {
		this.password = password;
	}

	public int getPendingActivate() {
		return pendingActivate;
	}

	public void setPendingActivate(int pendingActivate) {
		this.pendingActivate = pendingActivate;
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

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getSoftwareVersion() {
		return softwareVersion;
	}

	public void setSoftwareVersion(String softwareVersion) {
		this.softwareVersion = softwareVersion;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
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

	@Override
	public String toString() {
		// Lists the constructor's 25 fields in the same alphabetical order and leaves out
		// memberId, description and picture.
		return "LDeviceInfo [clientId=" + clientId
				+ ", connectionMethod=" + connectionMethod
				+ ", dateOfManufacture=" + dateOfManufacture + ", deleted="
				+ deleted + ", deviceId=" + deviceId + ", familyId=" + familyId
				+ ", firmwareVersion=" + firmwareVersion + ", hardwareVersion="
				+ hardwareVersion + ", hourMode=" + hourMode
				+ ", identifier=" + identifier
				+ ", manufactureName=" + manufactureName
				+ ", maxUserQuantity=" + maxUserQuantity + ", modelNum="
				+ modelNum + ", name=" + name + ", password=" + password
				+ ", pendingActivate=" + pendingActivate + ", pendingSync="
				+ pendingSync + ", productTypeCode=" + productTypeCode + ", sn="
				+ sn + ", softwareVersion=" + softwareVersion + ", timezone="
				+ timezone + ", type=" + type + ", unit="
				+ unit + ", upateTime=" + upateTime
				+ ", usetimesOfLast30Days=" + usetimesOfLast30Days + "]";
	}

	/**
	 * description and picture are reached only through these accessors. Neither the constructor
	 * nor toString touches them.
	 */
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

}
