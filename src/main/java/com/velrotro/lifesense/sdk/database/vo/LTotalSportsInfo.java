package com.velrotro.lifesense.sdk.database.vo;

/**
 * Row of the LTotalSportsInfo table, keyed by memberId.
 */
public class LTotalSportsInfo {

	private String memberId = "";

	public LTotalSportsInfo() {
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
}
