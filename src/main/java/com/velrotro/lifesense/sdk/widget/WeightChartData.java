/*
 * Holds one weight-scale reading with its body-composition values, device identifiers and sync
 * flags, and exposes it to charts through ChartDataCarrier: getTimeStamp returns ts as the x value
 * and getYValue returns weight as the y value. Most members are plain field accessors. Two setters
 * do more than store: setWeight also fills weight_pound through UnitConverUtil.kg2lb, and setPbf
 * replaces negative input with zero. So for those two fields the stored values can differ from
 * what the caller last passed in.
 */
package com.velrotro.lifesense.sdk.widget;

import com.velrotro.lifesense.sdk.util.UnitConverUtil;

public class WeightChartData implements ChartDataCarrier {

	private double bmi;
	/**
	 * String fields start as empty strings, so their getters return "" rather than null until a
	 * setter stores null.
	 */
	private String dataDate = "";
	private String comment = "";
	private String createDate = "";
	private int deleted;
	private String deviceId = "";
	private String deviceSn = "";
	private String familyId = "";
	private String memberId = "";
	private double pbf;// 脂肪
	private int pendingSync;
	private double resistance_1;
	private double resistance_2;
	private String unit = "";
	private String updateTime = "";
	private String weightId = "";
	private double weight;
	private double weight_pound;
	private int userNo;
	/**
	 * The chart's x value; it is kept as a double and handed back unchanged by getTimeStamp.
	 */
	private double ts;

	private double muscle;
	private double bodyWater;
	private double bone;

	private String productTypeId = "";
	private String modelNum = "";
	private String picture = "";

	/**
	 * 基础代谢率
	 */
	private double basalMeta = 0.0;
	/**
	 * 身体脂肪率
	 */
	private double bodyFat = 0.0;
	/**
	 * 内脏脂肪
	 */
	private double visceralFatLevel = 0.0;
	private int battery = 0;

	public double getTimeStamp() {
		return ts;
	}

	/**
	 * Returns the weight field, so a chart plots the value given to setWeight, never weight_pound,
	 * whatever the unit string says.
	 */
	public double getYValue() {
		return weight;
	}

	/**
	 * Stays -1 until setDataType is called; no other member of this class reads it.
	 */
	private int type = -1;

	public void setDataType(int type) {
		this.type = type;
	}

	public int getDataType() {
		return type;
	}

	public void setTimeStamp(double ts) {
		this.ts = ts;
	}

	public void setMuscle(double muscle) {
		this.muscle = muscle;
	}

	public double getMuscle() {
		return muscle;
	}

	public void setBodyWater(double bodyWater) {
		this.bodyWater = bodyWater;
	}

	public double getBodyWater() {
		return bodyWater;
	}

	public void setBone(double bone) {
		this.bone = bone;
	}

	public double getBone() {
		return bone;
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

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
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

	public String getDeviceSn() {
		return deviceSn;
	}

	public void setDeviceSn(String deviceSn) {
		this.deviceSn = deviceSn;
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

	public double getPbf() {
		return pbf;
	}

	public void setPbf(double pbf) {
		// Negative input becomes 0.0, so setPbf(-2.5) stores 0.0 while setPbf(18.3) stores 18.3;
		// NaN fails the < 0 test and is stored as is.
		this.pbf = pbf < 0 ? 0.0 : pbf;
	}

	public int getPendingSync() {
		return pendingSync;
	}

	public void setPendingSync(int pendingSync) {
		this.pendingSync = pendingSync;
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

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getWeightId() {
		return weightId;
	}

	public void setWeightId(String weightId) {
		this.weightId = weightId;
	}

	public double getWeight() {
		return weight;
	}

	/**
	 * Stores weight and then overwrites weight_pound with UnitConverUtil.kg2lb(weight), so a
	 * setWeight_pound call made before this has no lasting effect.
	 */
	public void setWeight(double weight) {
		this.weight = weight;
		this.setWeight_pound(UnitConverUtil.kg2lb(weight));
	}

	public double getWeight_pound() {
		return weight_pound;
	}

	/**
	 * Sets only the pound value and leaves weight alone, so the two disagree if this runs after
	 * setWeight.
	 */
	public void setWeight_pound(double weight_pound) {
		this.weight_pound = weight_pound;
	}

	public int getUserNo() {
		return userNo;
	}

	public void setUserNo(int userNo) {
		this.userNo = userNo;
	}

	public double getBasalMeta() {
		return basalMeta;
	}

	public void setBasalMeta(double basalMeta) {
		this.basalMeta = basalMeta;
	}

	public double getBodyFat() {
		return bodyFat;
	}

	/**
	 * Stored without the clamp that setPbf applies, so bodyFat can hold a negative value while pbf
	 * cannot.
	 */
	public void setBodyFat(double bodyFat) {
		this.bodyFat = bodyFat;
	}

	public double getVisceralFatLevel() {
		return visceralFatLevel;
	}

	public void setVisceralFatLevel(double visceralFatLevel) {
		this.visceralFatLevel = visceralFatLevel;
	}

	public int getBattery() {
		return battery;
	}

	public void setBattery(int battery) {
		this.battery = battery;
	}

	/**
	 * The text is labelled LWeightInfo and lists only the core fields. ts, type, muscle,
	 * bodyWater, bone, the product and picture fields, basalMeta, bodyFat, visceralFatLevel and
	 * battery are left out, so logs built from it do not show them.
	 */
	@Override
	public String toString() {
		return "LWeightInfo [bmi=" + bmi + ", dataDate=" + dataDate + ", comment=" + comment
				+ ", createDate=" + createDate + ", deleted=" + deleted + ", deviceId="
				+ deviceId + ", deviceSn=" + deviceSn + ", familyId=" + familyId + ", memberId="
				+ memberId + ", pbf=" + pbf + ", pendingSync=" + pendingSync + ", resistance_1="
				+ resistance_1 + ", resistance_2=" + resistance_2 + ", unit=" + unit
				+ ", updateTime=" + updateTime + ", weightId=" + weightId + ", weight=" + weight
				+ ", weight_pound=" + weight_pound + ", userNo=" + userNo + "]";
	}

}
