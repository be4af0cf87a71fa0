/*
 * Holds one pedometer record as it travels to and from the server: upload lists carry it, and
 * ResponseObjFactory.toSport copies every field into a local LSportInfo. It has only plain getters
 * and setters, with no checks or conversions.
 */
package com.velrotro.lifesense.sdk.network.model;

/**
 * Request body (Gson: each field name is the JSON key; null fields are left out) for a pedometer record.
 */
public class WalkingMeasurementNoSleepData {

	/**
	 * Server id of the record; toSport copies it to sportId.
	 */
	private String id;
	/**
	 * toSport turns a null deviceId, deviceSn, memberId or memo into an empty string;
	 * productTypeId, modelNum and picture are passed on as they are.
	 */
	private String deviceId;
	private String deviceSn;
	private String memberId;
	/**
	 * Keeps the underscore because the field name is the JSON key; toSport stores it unchanged as
	 * the local createDate.
	 */
	private String measurement_date;
	private String memo;
	/**
	 * Text here, unlike the long in WeightDatas; toSport turns a null into an empty string.
	 */
	private String updateTime;
	private String productTypeId;
	private String modelNum;
	private String picture;
	/**
	 * The int and double fields below can't be null, so a serializer that drops nulls still writes
	 * each of them, sending 0 when nothing was set.
	 */
	private int deleted;
	private int steps;
	private int dailyWalkingGoal;
	private int dataType;
	private int batteryLevel;
	private int sleepStatus;
	private int exerciseIntensityLevel;
	/**
	 * calories, distance, met and exerciseTime are decimals, each copied to LSportInfo with no
	 * unit change.
	 */
	private double calories;
	private double distance;
	private double met;
	private double exerciseTime;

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

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public int getSteps() {
		return steps;
	}

	public void setSteps(int steps) {
		this.steps = steps;
	}

	public int getDailyWalkingGoal() {
		return dailyWalkingGoal;
	}

	public void setDailyWalkingGoal(int dailyWalkingGoal) {
		this.dailyWalkingGoal = dailyWalkingGoal;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getBatteryLevel() {
		return batteryLevel;
	}

	public void setBatteryLevel(int batteryLevel) {
		this.batteryLevel = batteryLevel;
	}

	public int getSleepStatus() {
		return sleepStatus;
	}

	public void setSleepStatus(int sleepStatus) {
		this.sleepStatus = sleepStatus;
	}

	public int getExerciseIntensityLevel() {
		return exerciseIntensityLevel;
	}

	public void setExerciseIntensityLevel(int exerciseIntensityLevel) {
		this.exerciseIntensityLevel = exerciseIntensityLevel;
	}

	public double getCalories() {
		return calories;
	}

	public void setCalories(double calories) {
		this.calories = calories;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public double getMet() {
		return met;
	}

	public void setMet(double met) {
		this.met = met;
	}

	public double getExerciseTime() {
		return exerciseTime;
	}

	public void setExerciseTime(double exerciseTime) {
		this.exerciseTime = exerciseTime;
	}
}
