/*
 * Holds one BMI record as plain fields, each with a getter and a setter and no logic between them.
 * Every String field starts as "", so a new instance returns empty strings rather than null until
 * a setter is passed null. The numeric fields start at 0 by Java's defaults. Nothing here computes
 * bmi or keeps the metric and imperial values in step, so whoever fills the object must set each
 * value.
 */
package com.velrotro.lifesense.sdk.database.vo;

/**
 * Row of the LBmiInfo table: a BMI worked out from a weight and the height that was latest then.
 */
public class LBmiInfo {

	/**
	 * These ids are plain strings with no checks, so nothing here ensures that weightId or
	 * heightId matches a stored row.
	 */
	private String bmiId = "";
	private String weightId = "";
	private String heightId = "";
	private String comment = "";
	private String clientId = "";
	private String createDate = "";
	private String deviceId = "";
	private String deviceSn = "";
	private String devicePicture = "";
	private String familyId = "";
	private String memberId = "";
	private String updateTime = "";
	private String productTypeId = "";
	private String modelNum = "";
	private String picture = "";
	/**
	 * bmi is stored exactly as given and is never recomputed here. Calling setWeight or setHeight
	 * afterwards leaves bmi unchanged, so a caller who edits either one must set bmi again.
	 */
	private double bmi;
	private double weight;
	private double height;
	/**
	 * weight_pound and height_ft are separate fields, not views of weight and height. Each setter
	 * touches only its own field, so changing a value in one unit leaves the other unit's value
	 * stale unless it is set as well.
	 */
	private double weight_pound;
	private double height_ft;
	/**
	 * deleted and pendingSync are plain ints that start at 0. Any other value is stored as it is,
	 * with no range check.
	 */
	private int deleted;
	private int pendingSync;

	public LBmiInfo() {
	}

	public String getBmiId() {
		return bmiId;
	}

	public void setBmiId(String bmiId) {
		this.bmiId = bmiId;
	}

	public String getWeightId() {
		return weightId;
	}

	public void setWeightId(String weightId) {
		this.weightId = weightId;
	}

	public String getHeightId() {
		return heightId;
	}

	public void setHeightId(String heightId) {
		this.heightId = heightId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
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

	public String getDevicePicture() {
		return devicePicture;
	}

	public void setDevicePicture(String devicePicture) {
		this.devicePicture = devicePicture;
	}

	public String getFamilyId() {
		return familyId;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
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

	public double getBmi() {
		return bmi;
	}

	public void setBmi(double bmi) {
		this.bmi = bmi;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public double getWeight_pound() {
		return weight_pound;
	}

	public void setWeight_pound(double weight_pound) {
		this.weight_pound = weight_pound;
	}

	public double getHeight_ft() {
		return height_ft;
	}

	public void setHeight_ft(double height_ft) {
		this.height_ft = height_ft;
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public int getPendingSync() {
		return pendingSync;
	}

	public void setPendingSync(int pendingSync) {
		this.pendingSync = pendingSync;
	}
}
