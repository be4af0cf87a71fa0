/*
 * Holds one alarm's stored fields and derives hour, minute and days from them, and those three
 * fields carry InjectFilter type All. initFieldsForBLE must run after alarmTime and repeatType are
 * set, because it reads both and overwrites hour, minute and days.
 */
package com.velrotro.lifesense.sdk.database.vo;

import com.velrotro.lifesense.sdk.database.dao.InjectFilter;

public class LAlarmInfo {

	private String alarmId = "";
	private String alarmTime = "";
	private String alarmType = "";
	private String comment = "";
	private String memberId = "";
	private String familyId = "";
	private int onOff;
	private int repeatType;

	@InjectFilter(type = InjectFilter.FilterType.All)
	private int hour;

	@InjectFilter(type = InjectFilter.FilterType.All)
	private int minute;

	@InjectFilter(type = InjectFilter.FilterType.All)
	private String days = "1111111";

	public void setRepeatType(int repeatType) {
		this.repeatType = repeatType;
	}

	public int getRepeatType() {
		return repeatType;
	}

	public void setAlarmId(String alarmId) {
		this.alarmId = alarmId;
	}

	public String getAlarmId() {
		return alarmId;
	}

	public void setAlarmTime(String alarmTime) {
		this.alarmTime = alarmTime;
	}

	public String getAlarmTime() {
		return alarmTime;
	}

	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
	}

	public String getAlarmType() {
		return alarmType;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getComment() {
		return comment;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public String getFamilyId() {
		return familyId;
	}

	public void setOnOff(int onOff) {
		this.onOff = onOff;
	}

	public int getOnOff() {
		return onOff;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getHour() {
		return hour;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public int getMinute() {
		return minute;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getDays() {
		return days;
	}

	// 对 蓝牙 关键字段进行初始化。
	public void initFieldsForBLE() {

		// Without a colon, the alarm is switched off and set to 12:00 with all seven flags on.
		// onOff is written only in this branch.
		if (!alarmTime.contains(":")) {
			setOnOff(0);
			setHour(12);
			setMinute(0);
			setDays("1111111");
		} else {

			// "07:30" gives hour 7 and minute 30. A part that is not a number is logged and left
			// at 0.
			String[] hour_min = alarmTime.split(":");
			int hour = 0;
			try {
				hour = Integer.parseInt(hour_min[0]);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			int min = 0;
			try {
				min = Integer.parseInt(hour_min[1]);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			setHour(hour);
			setMinute(min);

			if (repeatType == 0) {
				setDays("1111111"); // 设置全部
			} else if (repeatType >= 41 && repeatType <= 47) {
				// Maps 41..47 to positions 0..6. For 43, repDay is 2, and "0010000" is reversed to
				// "0000100", so the position is counted from the right end.
				int repDay = repeatType - 41;
				StringBuilder sss = new StringBuilder("0000000");

				sss.replace(repDay, repDay + 1, "1");
				sss.reverse();

				setDays(sss.toString());

			} else {
				// Any other repeatType, such as 12, sets all seven flags, just as 0 does above.
				setDays("1111111"); // 设置全部
			}

		}
	}

}
