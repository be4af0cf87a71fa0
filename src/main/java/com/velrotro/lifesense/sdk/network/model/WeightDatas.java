/*
 * Holds one weight reading as it travels to and from the server, through getters and setters only;
 * ResponseObjFactory.toWeight copies it into a local LWeightInfo.
 */
package com.velrotro.lifesense.sdk.network.model;

/**
 * Request body (Gson: each field name is the JSON key; null fields are left out) for a weight reading.
 */
public class WeightDatas {

	private String id;
	private String date;
	private String deviceId;
	private String deviceSn;
	private String memberId;
	/**
	 * Underscore kept since the field name is the JSON key; it becomes the local createDate
	 * unchanged.
	 */
	private String measurement_date;
	/**
	 * memo maps to the local comment field; toWeight turns a null memo, memberId, deviceId or
	 * deviceSn into an empty string.
	 */
	private String memo;
	private String productTypeId;
	private String modelNum;
	private String picture;
	/**
	 * The doubles can't be null, so each is always sent, as 0 when unset; toWeight copies them one
	 * to one except resistance, which goes to resistance_1.
	 */
	private double bmi;
	private double pbf;
	private double resistance;
	/**
	 * toWeight also derives a pound value from weight with UnitConverUtil.kg2lb.
	 */
	private double weight;
	private double muscle;
	private double bodyWater;
	private double bone;
	/**
	 * toWeight copies deleted unchanged.
	 */
	private int deleted;
	/**
	 * A long, not text as in the other records, so an unset time is 0 and toWeight stores it as
	 * "0" rather than an empty string.
	 */
	private long updateTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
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

	public double getBmi() {
		return bmi;
	}

	public void setBmi(double bmi) {
		this.bmi = bmi;
	}

	public double getPbf() {
		return pbf;
	}

	public void setPbf(double pbf) {
		this.pbf = pbf;
	}

	public double getResistance() {
		return resistance;
	}

	public void setResistance(double resistance) {
		this.resistance = resistance;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public double getMuscle() {
		return muscle;
	}

	public void setMuscle(double muscle) {
		this.muscle = muscle;
	}

	public double getBodyWater() {
		return bodyWater;
	}

	public void setBodyWater(double bodyWater) {
		this.bodyWater = bodyWater;
	}

	public double getBone() {
		return bone;
	}

	public void setBone(double bone) {
		this.bone = bone;
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
