/*
 * Gives each alarm kind a lowercase string name and finds a kind again from that name.
 */
package com.velrotro.lifesense.sdk.enums;

/**
 * 闹钟类型
 */
public enum AlarmType {
	
	PEDO("pedo"),
	
	BLOOD("blood"),
	
	ACTIVITY("activity"),
	
	WEIGHT("weight");
	private final String name; 
	
	private AlarmType(String s) {
		name = s;
	}
	
	public String getName() {
		return this.name;
	}
	
	public AlarmType getAlarmTypeByName(String name) {
		// Unknown names fall back to WEIGHT, and a null name throws NullPointerException.
		return name.equals(PEDO.getName()) ? PEDO
				: name.equals(BLOOD.getName()) ? BLOOD
				: name.equals(ACTIVITY.getName()) ? ACTIVITY
				: name.equals(WEIGHT.getName()) ? WEIGHT
				: WEIGHT;
	}
}
