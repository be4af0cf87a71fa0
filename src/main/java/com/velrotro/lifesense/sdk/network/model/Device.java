/*
 * Describes a device record and, in the same body, the list of its user slots as DeviceUser
 * objects, so one serialized Device carries both. Every field is set through its setter, and
 * nothing here computes or checks a value.
 */
package com.velrotro.lifesense.sdk.network.model;

import java.util.List;

/**
 * Request body (Gson: each field name is the JSON key; null fields are left out) for a device with its user slots.
 */
public class Device {

	private String id;
	private String sn;
	private String productTypeCode;
	private String modelNum;
	private String deviceName;
	private String softwareVersion;
	private String hardwareVersion;
	private String picture;
	private String unit;
	private String description;
	/**
	 * updateTime is kept as a String, so whatever format the caller puts in is sent unchanged;
	 * nothing here parses or checks it.
	 */
	private String updateTime;
	/**
	 * The four int fields (connectionMethod, password, maxUserQuantity, deleted) start at 0. Being
	 * primitives, they always appear in the JSON, so a Device built without setting them sends 0
	 * for each.
	 */
	private int connectionMethod;
	private int password;
	private int maxUserQuantity;
	private int deleted;
	/**
	 * The list is held by reference: setDeviceUsers keeps the caller's list and getDeviceUsers
	 * hands back that same list, so adding to the returned list changes what this Device
	 * serializes. A null list is dropped from the JSON, while an empty one goes out as [].
	 */
	private List<DeviceUser> deviceUsers;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getProductTypeCode() {
		return productTypeCode;
	}

	public void setProductTypeCode(String productTypeCode) {
		this.productTypeCode = productTypeCode;
	}

	public String getModelNum() {
		return modelNum;
	}

	public void setModelNum(String modelNum) {
		this.modelNum = modelNum;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getSoftwareVersion() {
		return softwareVersion;
	}

	public void setSoftwareVersion(String softwareVersion) {
		this.softwareVersion = softwareVersion;
	}

	public String getHardwareVersion() {
		return hardwareVersion;
	}

	public void setHardwareVersion(String hardwareVersion) {
		this.hardwareVersion = hardwareVersion;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public int getConnectionMethod() {
		return connectionMethod;
	}

	public void setConnectionMethod(int connectionMethod) {
		this.connectionMethod = connectionMethod;
	}

	public int getPassword() {
		return password;
	}

	public void setPassword(int password) {
		this.password = password;
	}

	public int getMaxUserQuantity() {
		return maxUserQuantity;
	}

	public void setMaxUserQuantity(int maxUserQuantity) {
		this.maxUserQuantity = maxUserQuantity;
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public List<DeviceUser> getDeviceUsers() {
		return deviceUsers;
	}

	public void setDeviceUsers(List<DeviceUser> deviceUsers) {
		this.deviceUsers = deviceUsers;
	}
}
