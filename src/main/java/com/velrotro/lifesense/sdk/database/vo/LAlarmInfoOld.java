package com.velrotro.lifesense.sdk.database.vo;

/**
 * Row of the old alarminfo table, as LAlarmInfoDaoOld reads it.
 */
public class LAlarmInfoOld {

	private String alarmId = "";
	private String familyId = "";

	public LAlarmInfoOld() {
	}

	public String getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(String alarmId) {
		this.alarmId = alarmId;
	}

	public String getFamilyId() {
		return familyId;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}
}
