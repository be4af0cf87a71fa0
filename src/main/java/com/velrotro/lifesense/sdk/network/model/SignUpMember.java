/*
 * Holds the first member's profile, body values and four enable flags for sign-up. Unlike
 * SaveMember and Member, it keeps the flags as ints and the body values as doubles.
 */
package com.velrotro.lifesense.sdk.network.model;

/**
 * Request body (Gson: each field name is the JSON key; null fields are left out) for the first member at sign-up.
 */
public class SignUpMember {

	private String birth_date;
	private String familyAccountId;
	private String gendar;
	private String id;
	private String name;
	private String picture;
	private String pictureBytes;
	/**
	 * The String fields are stored as given; no method here fills in or checks updateTime,
	 * birth_date or gendar.
	 */
	private String updateTime;
	/**
	 * deleted and every field after it are primitives, so all of them are always written. A body
	 * built with only a name still sends the four flags as 0 and the body values as 0.0.
	 */
	private int deleted;
	/**
	 * Each flag is an int, so Gson writes it as a number, for example 1 or 0, and not as true or
	 * false. An unset flag goes out as 0.
	 */
	private int enablePedometerItem;
	private int enableBodyFatItem;
	private int enableBloodPressureItem;
	private int enableWeightItem;
	/**
	 * height, waist and weight are doubles, so a value of 172.5 is kept as is. The same value
	 * would have to be made whole before it could go into SaveMember.
	 */
	private double height;
	private double waist;
	private double weight;

	public String getBirth_date() {
		return birth_date;
	}

	public void setBirth_date(String birth_date) {
		this.birth_date = birth_date;
	}

	public String getFamilyAccountId() {
		return familyAccountId;
	}

	public void setFamilyAccountId(String familyAccountId) {
		this.familyAccountId = familyAccountId;
	}

	public String getGendar() {
		return gendar;
	}

	public void setGendar(String gendar) {
		this.gendar = gendar;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getPictureBytes() {
		return pictureBytes;
	}

	public void setPictureBytes(String pictureBytes) {
		this.pictureBytes = pictureBytes;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public int getEnablePedometerItem() {
		return enablePedometerItem;
	}

	public void setEnablePedometerItem(int enablePedometerItem) {
		this.enablePedometerItem = enablePedometerItem;
	}

	public int getEnableBodyFatItem() {
		return enableBodyFatItem;
	}

	public void setEnableBodyFatItem(int enableBodyFatItem) {
		this.enableBodyFatItem = enableBodyFatItem;
	}

	public int getEnableBloodPressureItem() {
		return enableBloodPressureItem;
	}

	public void setEnableBloodPressureItem(int enableBloodPressureItem) {
		this.enableBloodPressureItem = enableBloodPressureItem;
	}

	public int getEnableWeightItem() {
		return enableWeightItem;
	}

	public void setEnableWeightItem(int enableWeightItem) {
		this.enableWeightItem = enableWeightItem;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public double getWaist() {
		return waist;
	}

	public void setWaist(double waist) {
		this.waist = waist;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}
}
