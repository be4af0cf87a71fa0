/*
 * Holds one weight row, including the body-composition values, as getter and setter pairs with no
 * logic. Strings start as "" and numbers start at 0, so every unset measurement reads as 0.0. No
 * field is derived from another: bmi, the pound value and the composition figures are all stored
 * as given.
 */
package com.velrotro.lifesense.sdk.database.vo;

/**
 * Row of the LWeightInfo table: one weight measurement. Each field maps to the column of the same name.
 */
public class LWeightInfo {

	private String weightId = "";
	private String familyId = "";
	private String memberId = "";
	private String createDate = "";
	private String updateTime = "";
	/**
	 * dataDate and createDate are separate strings. Neither one's format is checked, and setting
	 * one leaves the other as it was.
	 */
	private String dataDate = "";
	private String comment = "";
	private String deviceId = "";
	private String deviceSn = "";
	/**
	 * unit is stored separately from weight and weight_pound. Changing it converts nothing and
	 * changes neither number.
	 */
	private String unit = "";
	private String productTypeId = "";
	private String modelNum = "";
	private String picture = "";
	private int deleted;
	private int pendingSync;
	/**
	 * userNo is a plain int that starts at 0, with no range enforced here.
	 */
	private int userNo;
	/**
	 * weight and weight_pound are filled independently. Setting one leaves the other as it was, so
	 * both must be set together to stay consistent.
	 */
	private double weight;
	private double weight_pound;
	/**
	 * bmi is stored exactly as given and is not recomputed when weight changes.
	 */
	private double bmi;
	/**
	 * pbf, muscle, bodyWater, bone and basalMeta all default to 0.0, so a reading without
	 * composition data looks the same as one with zero values.
	 */
	private double pbf;
	/**
	 * resistance_1 and resistance_2 are two independent values. Neither setter touches the other
	 * field.
	 */
	private double resistance_1;
	private double resistance_2;
	private double muscle;
	private double bodyWater;
	private double bone;
	private double basalMeta;

	public LWeightInfo() {
	}

	public String getWeightId() {
		return weightId;
	}

	public void setWeightId(String weightId) {
		this.weightId = weightId;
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

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getDataDate() {
		return dataDate;
	}

	public void setDataDate(String dataDate) {
		this.dataDate = dataDate;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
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

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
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

	public int getUserNo() {
		return userNo;
	}

	public void setUserNo(int userNo) {
		this.userNo = userNo;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public double getWeight_pound() {
		return weight_pound;
	}

	public void setWeight_pound(double weight_pound) {
		this.weight_pound = weight_pound;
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

	public double getResistance_1() {
		return resistance_1;
	}

	public void setResistance_1(double resistance_1) {
		this.resistance_1 = resistance_1;
	}

	public double getResistance_2() {
		return resistance_2;
	}

	public void setResistance_2(double resistance_2) {
		this.resistance_2 = resistance_2;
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

	public double getBasalMeta() {
		return basalMeta;
	}

	public void setBasalMeta(double basalMeta) {
		this.basalMeta = basalMeta;
	}
}
