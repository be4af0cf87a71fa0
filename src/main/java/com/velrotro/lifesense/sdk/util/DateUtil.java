package com.velrotro.lifesense.sdk.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers. Stored dates are text in yyyy-MM-dd HH:mm:ss, and every period boundary and step
 * below keeps that layout: a first day is at 00:00:00, a last day at 23:59:59.
 */
public class DateUtil {
	public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
	/** Date part shown when a caller asks for a time with no date pattern. */
	private static final String DISPLAY_DATE = "MM-dd-yyyy";

	private static Calendar toCal(String date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(parse(date));
		return cal;
	}

	/** Reads a date in yyyy-MM-dd HH:mm:ss or a leading part of it (yyyy-MM-dd, yyyy-MM-dd HH:mm, ...). */
	private static Date parse(String date) {
		try {
			return new SimpleDateFormat(PATTERN.substring(0, Math.min(date.length(), PATTERN.length())), Locale.US).parse(date);
		} catch (ParseException e) {
			throw new IllegalArgumentException(date, e);
		}
	}

	private static String format(Calendar cal) {
		return new SimpleDateFormat(PATTERN, Locale.US).format(cal.getTime());
	}

	private static String startOfDay(Calendar cal) {
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		return format(cal);
	}

	private static String endOfDay(Calendar cal) {
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		return format(cal);
	}

	/** Weeks start on Sunday. */
	public static String getFirstDayOfWeek(String date) {
		Calendar cal = toCal(date);
		cal.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - cal.get(Calendar.DAY_OF_WEEK));
		return startOfDay(cal);
	}

	public static String getLastDayOfWeek(String date) {
		Calendar cal = toCal(date);
		cal.add(Calendar.DAY_OF_MONTH, Calendar.SATURDAY - cal.get(Calendar.DAY_OF_WEEK));
		return endOfDay(cal);
	}

	public static String getFirstDayOfMonth(String date) {
		Calendar cal = toCal(date);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return startOfDay(cal);
	}

	public static String getLastDayOfMonth(String date) {
		Calendar cal = toCal(date);
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		return endOfDay(cal);
	}

	public static String getFirstDayOfYear(String date) {
		Calendar cal = toCal(date);
		cal.set(Calendar.DAY_OF_YEAR, 1);
		return startOfDay(cal);
	}

	public static String getLastDayOfYear(String date) {
		Calendar cal = toCal(date);
		cal.set(Calendar.DAY_OF_YEAR, cal.getActualMaximum(Calendar.DAY_OF_YEAR));
		return endOfDay(cal);
	}

	private static String step(String date, int field, boolean back) {
		Calendar cal = toCal(date);
		cal.add(field, back ? -1 : 1);
		return format(cal);
	}

	/** back true gives the day before, false the day after. */
	public static String getPreOrNextDate(String date, boolean back) {
		return step(date, Calendar.DAY_OF_MONTH, back);
	}

	public static String getPreOrNextWeekend(String date, boolean back) {
		return step(date, Calendar.WEEK_OF_YEAR, back);
	}

	public static String getPreOrNextMonth(String date, boolean back) {
		return step(date, Calendar.MONTH, back);
	}

	public static String getPreOrNextYear(String date, boolean back) {
		return step(date, Calendar.YEAR, back);
	}

	public static int getDayCountInMonth(String date) {
		return toCal(date).getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public static String formatDateType(Date date) {
		return new SimpleDateFormat(PATTERN, Locale.US).format(date);
	}

	public static String date2String(Date date) {
		return formatDateType(date);
	}

	/** Whole months from birth (yyyy-MM-dd) to dataTime; a month not yet full is not counted. */
	public static int caculateMonthAge(String birth, String dataTime) {
		Calendar from = toCal(birth);
		Calendar to = toCal(dataTime);
		int months = (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12
				+ to.get(Calendar.MONTH) - from.get(Calendar.MONTH);
		if (to.get(Calendar.DAY_OF_MONTH) < from.get(Calendar.DAY_OF_MONTH)) {
			months--;
		}
		return Math.max(months, 0);
	}

	/** The zone's offset from UTC now, in milliseconds. */
	public static long getTimeDifference(TimeZone timeZone) {
		return timeZone.getOffset(System.currentTimeMillis());
	}

	/** "HH:mm" to "hh:mm AM". */
	public static String parseTime24to12(String time, Locale locale) {
		return convert(time, "HH:mm", "hh:mm a", locale);
	}

	/** "hh:mm AM" to "HH:mm". */
	public static String parseTime12to24(String time, Locale locale) {
		return convert(time, "hh:mm a", "HH:mm", locale);
	}

	private static String convert(String value, String in, String out, Locale locale) {
		try {
			return new SimpleDateFormat(out, locale).format(new SimpleDateFormat(in, locale).parse(value.trim()));
		} catch (ParseException e) {
			return value;
		}
	}

	/** The date in datePattern, then a space and the time in timePattern when one is given. */
	public static String dateStrOutputer(Context context, Calendar cal, String datePattern, String timePattern) {
		String date = new SimpleDateFormat(datePattern.length() > 0 ? datePattern : DISPLAY_DATE, Locale.US)
				.format(cal.getTime());
		if (timePattern.length() > 0) {
			date += " " + new SimpleDateFormat(timePattern, Locale.US).format(cal.getTime());
		}
		return date;
	}

	/** dateStr read with inPattern, then written as dateStrOutputer does. */
	public static String dateStrOutputerV2(Context context, String inPattern, String dateStr, String datePattern,
			String timePattern) {
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(new SimpleDateFormat(inPattern, Locale.US).parse(dateStr));
		} catch (ParseException e) {
			return dateStr;
		}
		return dateStrOutputer(context, cal, datePattern, timePattern);
	}

	/** The date part of yyyy-MM-dd HH:mm:ss. */
	public static String subDateTime(String createDate) {
		return createDate.split(" ")[0];
	}

	/** " HH:mm:ss" to " HH:mm". */
	public static String progressTimeFormat(String time) {
		int last = time.lastIndexOf(':');
		return last > time.indexOf(':') ? time.substring(0, last) : time;
	}

	/** yyyy-MM-dd HH:mm:ss, or yyyy-MM-dd, to yyyy/MM/dd. */
	public static String progressDayFormat2(String createDate) {
		return new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(parse(createDate));
	}
}
