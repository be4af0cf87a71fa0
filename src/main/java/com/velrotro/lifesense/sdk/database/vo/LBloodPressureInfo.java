/*
 * Plain data holder for one blood-pressure row: fields are read and written only through getters
 * and setters, strings start as "" and numbers as 0, and toString prints only the id, member,
 * date, the three readings and two flags.
 */
package com.velrotro.lifesense.sdk.database.vo;

/**
 * Row of the LBloodPressureInfo table: one blood-pressure measurement in mmHg, with the same values in kPa.
 */
public class LBloodPressureInfo {

	/**
	 * All string fields start as "" rather than null, so getters never return null unless a setter
	 * is given null.
	 */
	private String bloodPressureId = "";
	private String familyId = "";
	private String memberId = "";
	private String createDate = "";
	private String updateTime = "";
	private String comment = "";
	private String deviceId = "";
	private String deviceSn = "";
	private String productTypeId = "";
	private String modelNum = "";
	private String picture = "";
	/**
	 * In the sibling DAOs shown, deleted=1 marks a soft delete and pendingSync=1 a row still to be
	 * uploaded; both are kept as 0/1 ints.
	 */
	private int deleted;
	private int pendingSync;
	/**
	 * irregularHeartBeat, movementError and timePeriod are plain ints with no range checked here;
	 * any value a caller sets is stored as is.
	 */
	private int irregularHeartBeat;
	private int movementError;
	private int timePeriod;
	/**
	 * Pressures in mmHg; nothing here converts to the _kpa fields, so both pairs must be set
	 * separately and kept in step.
	 */
	private double systolicPressure;
	private double diastolicPressure;
	/**
	 * kPa counterparts of the two pressures above, e.g. 120 mmHg is about 16.0 kPa at 0.1333 kPa
	 * per mmHg.
	 */
	private double systolicPressure_kpa;
	private double diastolicPressure_kpa;
	/**
	 * heartRate is a double although beats are whole numbers, so it prints with a decimal point,
	 * e.g. 72.0 in toString.
	 */
	private double heartRate;

	public LBloodPressureInfo() {
	}

	public String getBloodPressureId() {
		return bloodPressureId;
	}

	public void setBloodPressureId(String bloodPressureId) {
		this.bloodPressureId = bloodPressureId;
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

	public int getTimePeriod() {
		return timePeriod;
	}

	public void setTimePeriod(int timePeriod) {
		this.timePeriod = timePeriod;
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

	public double getSystolicPressure_kpa() {
		return systolicPressure_kpa;
	}

	public void setSystolicPressure_kpa(double systolicPressure_kpa) {
		this.systolicPressure_kpa = systolicPressure_kpa;
	}

	public double getDiastolicPressure_kpa() {
		return diastolicPressure_kpa;
	}

	public void setDiastolicPressure_kpa(double diastolicPressure_kpa) {
		this.diastolicPressure_kpa = diastolicPressure_kpa;
	}

	public double getHeartRate() {
		return heartRate;
	}

	public void setHeartRate(double heartRate) {
		this.heartRate = heartRate;
	}

	@Override
	public String toString() {
		// Leaves out familyId, device, comment, picture, kPa and the other flag fields, so two
		// rows differing only there print alike.
		return "LBloodPressureInfo [bloodPressureId=" + bloodPressureId + ", memberId=" + memberId
				+ ", createDate=" + createDate + ", systolicPressure=" + systolicPressure
				+ ", diastolicPressure=" + diastolicPressure + ", heartRate=" + heartRate
				+ ", deleted=" + deleted + ", pendingSync=" + pendingSync + "]";
	}
}
