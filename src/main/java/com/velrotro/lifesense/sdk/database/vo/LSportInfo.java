/*
 * Holds one pedometer row as getter and setter pairs with no logic. Every String field starts as
 * "" and every number starts at 0. When a summed period is stored here, the same fields hold the
 * totals, and the setters treat both uses alike.
 */
package com.velrotro.lifesense.sdk.database.vo;

/**
 * Row of the LSportInfo table: one pedometer record. Also carries a period's totals when a DAO sums steps over a day, week, month or year.
 */
public class LSportInfo {

	private String sportId = "";
	private String familyId = "";
	private String memberId = "";
	private String createDate = "";
	private String updateTime = "";
	private String memo = "";
	private String deviceId = "";
	private String deviceSn = "";
	private String productTypeId = "";
	private String modelNum = "";
	private String picture = "";
	private int deleted;
	private int pendingSync;
	/**
	 * steps is an int, so it holds values up to 2,147,483,647. At 10,000 steps a day, a year's
	 * total is about 3,650,000, which fits well within that limit.
	 */
	private int steps;
	/**
	 * dataType, sleepStatus and exerciseIntensityLevel take any int without a range check, and
	 * each starts at 0.
	 */
	private int dataType;
	/**
	 * dailyWalkingGoal is stored next to steps, but nothing here compares the two values.
	 */
	private int dailyWalkingGoal;
	/**
	 * batteryLevel is a plain int. The class places no bounds on it.
	 */
	private int batteryLevel;
	private int sleepStatus;
	private int exerciseIntensityLevel;
	/**
	 * calories, distance, met and exerciseTime are doubles whose units the class does not fix.
	 * Each starts at 0.0, so an unset value cannot be told apart from a real zero.
	 */
	private double calories;
	private double distance;
	private double met;
	private double exerciseTime;

	public LSportInfo() {
	}

	public String getSportId() {
		return sportId;
	}

	public void setSportId(String sportId) {
		this.sportId = sportId;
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

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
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

	public int getSteps() {
		return steps;
	}

	public void setSteps(int steps) {
		this.steps = steps;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getDailyWalkingGoal() {
		return dailyWalkingGoal;
	}

	public void setDailyWalkingGoal(int dailyWalkingGoal) {
		this.dailyWalkingGoal = dailyWalkingGoal;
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
