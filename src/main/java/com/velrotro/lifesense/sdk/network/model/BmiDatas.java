/*
 * Carries one BMI record with the ids of the height and weight readings it was taken from, plus
 * the height, weight and bmi values themselves, all set one by one through setters before the
 * object is serialized.
 */
package com.velrotro.lifesense.sdk.network.model;

/**
 * Request body (Gson: each field name is the JSON key; null fields are left out) for a BMI worked out from a weight and a height.
 */
public class BmiDatas {

	private String id;
	private String familyAccountId;
	private String memberId;
	private String heightDataId;
	private String weightDataId;
	private String measurement_date;
	private String updateTime;
	/**
	 * The value is stored as given, because no method here derives it from height and weight.
	 * After setWeight(70) and setHeight(175), getBmi() still returns 0.0 until setBmi is called.
	 */
	private double bmi;
	private double height;
	private double weight;
	/**
	 * This is a primitive, so unlike the String fields it is never left out of the JSON. An object
	 * whose deleted was never set sends it as 0.
	 */
	private int deleted;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getHeightDataId() {
		return heightDataId;
	}

	public void setHeightDataId(String heightDataId) {
		this.heightDataId = heightDataId;
	}

	public String getWeightDataId() {
		return weightDataId;
	}

	public void setWeightDataId(String weightDataId) {
		this.weightDataId = weightDataId;
	}

	public String getMeasurement_date() {
		return measurement_date;
	}

	public void setMeasurement_date(String measurement_date) {
		this.measurement_date = measurement_date;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public double getBmi() {
		return bmi;
	}

	public void setBmi(double bmi) {
		this.bmi = bmi;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}
}
