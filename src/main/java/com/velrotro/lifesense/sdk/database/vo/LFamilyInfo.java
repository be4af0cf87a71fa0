/*
 * Carries one account row as getter and setter pairs with no logic. Every String field starts as
 * "" and both int fields start at 0, so a new instance reads as loginType 0 and pendingSync 0
 * until they are set.
 */
package com.velrotro.lifesense.sdk.database.vo;

/**
 * Row of the LFamilyInfo table: the account. password holds the MD5 of the password; loginType 3 is a Baidu account.
 */
public class LFamilyInfo {

	private String familyId = "";
	private String username = "";
	/**
	 * Stored and returned exactly as set. The class does no hashing itself, so a caller must pass
	 * a value that is already in the stored form.
	 */
	private String password = "";
	private String bpUnit = "";
	private String weightUnit = "";
	private String heightUnit = "";
	private String updateTime = "";
	/**
	 * username2, uid and accessToken are independent strings. setLoginType neither fills nor
	 * clears them, so they must be set or reset separately when the login type changes.
	 */
	private String username2 = "";
	private String uid = "";
	private String accessToken = "";
	private int pendingSync;
	private int loginType;

	public LFamilyInfo() {
	}

	public String getFamilyId() {
		return familyId;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getBpUnit() {
		return bpUnit;
	}

	public void setBpUnit(String bpUnit) {
		this.bpUnit = bpUnit;
	}

	public String getWeightUnit() {
		return weightUnit;
	}

	public void setWeightUnit(String weightUnit) {
		this.weightUnit = weightUnit;
	}

	public String getHeightUnit() {
		return heightUnit;
	}

	public void setHeightUnit(String heightUnit) {
		this.heightUnit = heightUnit;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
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

	public int getPendingSync() {
		return pendingSync;
	}

	public void setPendingSync(int pendingSync) {
		this.pendingSync = pendingSync;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}
}
