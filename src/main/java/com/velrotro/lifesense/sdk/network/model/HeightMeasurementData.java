/*
 * Holds one height reading together with the device fields it came with (deviceId, deviceSn,
 * modelNum, picture, productTypeId) and the member it belongs to, ready to be serialized as one
 * request body.
 */
package com.velrotro.lifesense.sdk.network.model;

/**
 * Request body (Gson: each field name is the JSON key; null fields are left out) for a height reading (cm).
 */
public class HeightMeasurementData {

	private String id;
	private String deviceId;
	private String deviceSn;
	private String memberId;
	/**
	 * Gson reads the field and not the getter, so renaming this field changes the JSON key from
	 * measurement_date, while renaming getMeasurement_date does not.
	 */
	private String measurement_date;
	private String memo;
	private String modelNum;
	private String picture;
	/**
	 * This field is named productTypeId, while Device names its field productTypeCode, so the two
	 * bodies use different keys.
	 */
	private String productTypeId;
	private String updateTime;
	/**
	 * height and deleted are primitives and are always written. An unset reading goes out as
	 * height 0.0 and deleted 0 rather than being left out.
	 */
	private double height;
	private int deleted;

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

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getMeasurement_date() {
		return measurement_date;
	}

	public void setMeasurement_date(String measurement_date) {
		this.measurement_date = measurement_date;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getModelNum() {
		return modelNum;
	}

	public void setModelNum(String modelNum) {
		this.modelNum = modelNum;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getProductTypeId() {
		return productTypeId;
	}

	public void setProductTypeId(String productTypeId) {
		this.productTypeId = productTypeId;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}
}
