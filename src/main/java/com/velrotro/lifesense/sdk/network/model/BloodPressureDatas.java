/*
 * Holds one blood-pressure reading for Gson to turn into a JSON body. It has only getter and
 * setter pairs, with no checks. The strings start as null and are dropped when unset. The numeric
 * fields are primitives, so they are always written, with 0 or 0.0 when never set.
 */
package com.velrotro.lifesense.sdk.network.model;

/**
 * Request body (Gson: each field name is the JSON key; null fields are left out) for a blood-pressure reading.
 */
public class BloodPressureDatas {

	/**
	 * id, deviceId and deviceSn are free strings. The class does not check that they refer to
	 * anything.
	 */
	private String id;
	private String deviceId;
	private String deviceSn;
	/**
	 * This field is named familyAccountId, so its JSON key is "familyAccountId" rather than
	 * "familyId". Values copied from a row that uses familyId must be mapped across explicitly.
	 */
	private String familyAccountId;
	private String memberId;
	/**
	 * The underscore is part of the JSON key. Renaming the field to camel case would change the
	 * key the server receives.
	 */
	private String measurement_date;
	private String memo;
	private String updateTime;
	private String productTypeId;
	private String modelNum;
	private String picture;
	/**
	 * The pressures and heartRate are always serialized, so a reading that was never set goes out
	 * as 0.0 and looks the same as a measured zero.
	 */
	private double systolicPressure;
	private double diastolicPressure;
	private double heartRate;
	/**
	 * deleted, irregularHeartBeat, movementError and hourPeriod accept any int. They default to 0
	 * and are always present in the JSON.
	 */
	private int deleted;
	private int irregularHeartBeat;
	private int movementError;
	private int hourPeriod;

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

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getProductTypeId() {
		return productTypeId;
	}

	public void setProductTypeId(String productTypeId) {
		this.productTypeId = productTypeId;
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

	public double getSystolicPressure() {
		return systolicPressure;
	}

	public void setSystolicPressure(double systolicPressure) {
		this.systolicPressure = systolicPressure;
	}

	public double getDiastolicPressure() {
		return diastolicPressure;
	}

	public void setDiastolicPressure(double diastolicPressure) {
		this.diastolicPressure = diastolicPressure;
	}

	public double getHeartRate() {
		return heartRate;
	}

	public void setHeartRate(double heartRate) {
		this.heartRate = heartRate;
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public int getIrregularHeartBeat() {
		return irregularHeartBeat;
	}

	public void setIrregularHeartBeat(int irregularHeartBeat) {
		this.irregularHeartBeat = irregularHeartBeat;
	}

	public int getMovementError() {
		return movementError;
	}

	public void setMovementError(int movementError) {
		this.movementError = movementError;
	}

	public int getHourPeriod() {
		return hourPeriod;
	}

	public void setHourPeriod(int hourPeriod) {
		this.hourPeriod = hourPeriod;
	}
}
