/*
 * Chooses an Area from the JVM's default time-zone ID, falling back to America for any ID not
 * matched below.
 */
package com.velrotro.lifesense.sdk.util;

import com.velrotro.lifesense.sdk.enums.Area;

import java.util.TimeZone;

public class AreaUtil {
	
	/**
	 * 获取用户所在的地区
	 * @return	用户地区
	 * 	上海、北京、香港、重庆时区为中国，东京时区为日本，欧洲时区为欧洲，其他地区默认为美洲
	 */
	public static Area getArea() {
		String timezoneId = TimeZone.getDefault().getID();
		Area area = Area.America;
		if (timezoneId.equals("Asia/Shanghai") || timezoneId.equals("Asia/Beijing") || timezoneId.equals("Asia/Hong_Kong") || timezoneId.equals("Asia/Chongqing")) {
			area = Area.China;
		} else if (timezoneId.equals("Asia/Tokyo")){
			area = Area.Japan;
		} else if (timezoneId.contains("Europe")){
			area = Area.Europe;
		} else {
			area = Area.America;
		}
		
		return area;
	}
}
