/*
 * Holds one advice row as fields with getters and setters and no checks. The strings start as ""
 * and deleted and showLevel start at 0.
 */
package com.velrotro.lifesense.sdk.database.vo;

/**
 * Row of the LHealthAdvices table: one piece of health advice for a member.
 */
public class LHealthAdvices {

	private String id = "";
	private String memberId = "";
	private String healthAdvice = "";
	private String updateTime = "";
	private String createDate = "";
	private int deleted;
	/**
	 * showLevel accepts any int. The class gives it no range and no ordering, and a new instance
	 * carries 0 until a value is set.
	 */
	private int showLevel;

	public LHealthAdvices() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getHealthAdvice() {
		return healthAdvice;
	}

	public void setHealthAdvice(String healthAdvice) {
		this.healthAdvice = healthAdvice;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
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

	public int getShowLevel() {
		return showLevel;
	}

	public void setShowLevel(int showLevel) {
		this.showLevel = showLevel;
	}
}
