/*
 * Holds one height row as plain fields with getters and setters and no logic. Every String field
 * starts as "" and every number starts at 0, so an unfilled height reads as 0.0 rather than as
 * missing.
 */
package com.velrotro.lifesense.sdk.database.vo;

/**
 * Row of the LHeightInfo table: one height measurement, height in cm and height_ft in feet.
 */
public class LHeightInfo {

	private String heightId = "";
	private String familyId = "";
	private String memberId = "";
	private String createDate = "";
	private String updateTime = "";
	/**
	 * memo, the device fields and picture are free strings. None of them is checked or derived
	 * from another field.
	 */
	private String memo = "";
	private String deviceId = "";
	private String deviceSn = "";
	private String productTypeId = "";
	private String modelNum = "";
	private String picture = "";
	/**
	 * deleted and pendingSync accept any int and start at 0.
	 */
	private int deleted;
	private int pendingSync;
	/**
	 * height and height_ft are independent fields, and setHeight does no conversion, so both must
	 * be written. For example, 175 cm pairs with 175 / 30.48 ≈ 5.74 ft.
	 */
	private double height;
	private double height_ft;

	public LHeightInfo() {
	}

	public String getHeightId() {
		return heightId;
	}

	public void setHeightId(String heightId) {
		this.heightId = heightId;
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

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public double getHeight_ft() {
		return height_ft;
	}

	public void setHeight_ft(double height_ft) {
		this.height_ft = height_ft;
	}
}
