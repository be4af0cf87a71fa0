/*
 * Places a child in one of four gender and age-group constants from a birthday string, and counts
 * months since a birthday. Both methods subtract the parsed date from the current time. If parsing
 * fails, the exception is printed and the birth date stays at the current time, giving an age near
 * zero. getChildMonth expects a date with time of day, and getChildType a date alone.
 */
package com.velrotro.lifesense.sdk.standards.entity;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Child age group by gender: 0-24 months or 2-18 years
 */
public enum ChildType {
	Boy0_24Month,Girl0_24Month,Boy2_18year,Girl2_18year;
	private static final long timeType2y = 365l * 2 * 24 * 60 * 60 * 1000;
	private static final long timeType18y = 365l * 18 * 24 * 60 * 60 * 1000;
	
	public static int getChildMonth(String birthdayDate){
		SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date();
		Date birthDate = new Date();
		try {
			birthDate = dft.parse(birthdayDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Log.w("-angle-", "curDate:"+curDate +",birthDate:"+birthdayDate );
		long time = curDate.getTime() - birthDate.getTime();
		Log.w("-angle-", "time:"+time);
		// a month counts as 30 days
		return (int) (time / (30l * 24 * 60 * 60 * 1000));
		
	}
	public static ChildType getChildType(String birthdayDate,int gender) {
		SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date();
		Date birthDate = new Date();
		try {
			birthDate = dft.parse(birthdayDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long time = curDate.getTime() - birthDate.getTime();
		Log.w("", "-type- time："+time);
		if(gender == 1){
			// Gender 1 picks the boy constants, and any other value picks the girl ones. For
			// example, an age of 700 days is under the 730 days of timeType2y, so a boy gets
			// Boy0_24Month.
			return time < timeType2y  ? Boy0_24Month : Boy2_18year;
		}else{
			return time < timeType2y  ? Girl0_24Month : Girl2_18year;
		}
	}
	
	
	
	
}
