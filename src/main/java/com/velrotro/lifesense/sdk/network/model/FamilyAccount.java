/*
 * Holds the family account's unit settings for blood pressure, height and weight, its login fields
 * and an update time. Every field is a String except loginType, and the object is only filled
 * through setters and read back through getters.
 */
package com.velrotro.lifesense.sdk.network.model;

/**
 * Request body (Gson: each field name is the JSON key; null fields are left out) for updateAccount.
 */
public class FamilyAccount {

	/**
	 * The units are free Strings, and nothing here limits them to a set of values.
	 */
	private String bpUnit;
	private String heightUnit;
	private String id;
	private String password;
	private String updateTime;
	private String username;
	private String weightUnit;
	private String username2;
	private String uid;
	private String accessToken;
	/**
	 * loginType is the only primitive field, so it is the one value always present in the JSON. An
	 * account whose loginType was never set sends 0, while every unset String field is dropped.
	 */
	private int loginType;

	public String getBpUnit() {
		return bpUnit;
	}

	public void setBpUnit(String bpUnit) {
		this.bpUnit = bpUnit;
	}

	public String getHeightUnit() {
		return heightUnit;
	}

	public void setHeightUnit(String heightUnit) {
		this.heightUnit = heightUnit;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getWeightUnit() {
		return weightUnit;
	}

	public void setWeightUnit(String weightUnit) {
		this.weightUnit = weightUnit;
	}

	public String getUsername2() {
		return username2;
	}

	public void setUsername2(String username2) {
		this.username2 = username2;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}
}
