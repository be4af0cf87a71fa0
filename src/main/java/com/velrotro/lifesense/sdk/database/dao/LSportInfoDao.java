package com.velrotro.lifesense.sdk.database.dao;

import android.database.Cursor;

import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.database.vo.LSportInfo;
import com.velrotro.lifesense.sdk.database.vo.LUnionInfo;
import com.velrotro.lifesense.sdk.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Singleton DAO over the LSportInfo table, keyed by sportId. Deletes are soft.
 */
public class LSportInfoDao {
	private static LSportInfoDao lSportInfoDao = null;
	private String tableName = "LSportInfo";

	public static synchronized LSportInfoDao getInstance() {
		if (lSportInfoDao == null) {
			lSportInfoDao = new LSportInfoDao();
		}
		return lSportInfoDao;
	}

	private List<LSportInfo> find(String condition, String... args) {
		List<LSportInfo> list = new ArrayList<LSportInfo>();
		List<Object> objects = DaoCenter.getInstance().getDao().queryOneData(tableName, LSportInfo.class, condition, args);
		if (objects != null) {
			for (Object object : objects) {
				list.add((LSportInfo) object);
			}
		}
		return list;
	}

	public synchronized boolean add(LSportInfo info) {
		return info != null && DaoCenter.getInstance().getDao().insert(tableName, info) != -1;
	}

	public synchronized boolean update(LSportInfo info) {
		return info != null && DaoCenter.getInstance().getDao().updateOneData(tableName, "sportId", info.getSportId(), info) >= 1;
	}

	public synchronized boolean deleteByMemberId(String memberId) {
		boolean result = false;
		for (LSportInfo info : find("memberId=? and deleted=0", memberId)) {
			info.setDeleted(1);
			info.setPendingSync(1);
			info.setUpdateTime(String.valueOf(System.currentTimeMillis()));
			result |= update(info);
		}
		return result;
	}

	public List<LSportInfo> findPendingSYsLSportInfoByFamilyId(String familyId) {
		return find("familyId=? and pendingSync=1", familyId);
	}

	/** createDate of the device's newest record in the family, or "". */
	public String getRecentUseDate(String deviceId, String familyId) {
		String result = "";
		Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(
				"select createDate from LSportInfo where familyId=? and deviceId=? and deleted=0 order by createDate desc limit 1",
				new String[] { familyId, deviceId });
		if (cur.moveToFirst()) {
			result = cur.getString(0);
		}
		cur.close();
		return result;
	}

	/**
	 * The member's totals from the start of from's day to the end of to's day (both yyyy-MM-dd
	 * HH:mm:ss): steps, calories, distance and exercise time summed, and the newest daily goal.
	 * null when there is no record in the range.
	 */
	private LSportInfo sum(String memberId, String from, String to) {
		LSportInfo info = null;
		Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(
				"select count(1), sum(steps), sum(calories), sum(distance), sum(exerciseTime),"
						+ " (select dailyWalkingGoal from LSportInfo where memberId=? and deleted=0"
						+ " and createDate between strftime('%Y-%m-%d 00:00:00', ?) and strftime('%Y-%m-%d 23:59:59', ?)"
						+ " order by createDate desc limit 1)"
						+ " from LSportInfo where memberId=? and deleted=0"
						+ " and createDate between strftime('%Y-%m-%d 00:00:00', ?) and strftime('%Y-%m-%d 23:59:59', ?)",
				new String[] { memberId, from, to, memberId, from, to });
		if (cur.moveToFirst() && cur.getInt(0) > 0) {
			info = new LSportInfo();
			info.setMemberId(memberId);
			info.setSteps(cur.getInt(1));
			info.setCalories(cur.getDouble(2));
			info.setDistance(cur.getDouble(3));
			info.setExerciseTime(cur.getDouble(4));
			info.setDailyWalkingGoal(cur.getInt(5));
		}
		cur.close();
		return info;
	}

	public LSportInfo getDaySportInfo(String memberId, String from, String to) {
		return sum(memberId, from, to);
	}

	public LSportInfo getWeekSportInfo(String memberId, String from, String to) {
		return sum(memberId, from, to);
	}

	public LSportInfo getMonthSportInfo(String memberId, String from, String to) {
		return sum(memberId, from, to);
	}

	public LSportInfo getYearSportInfo(String memberId, String from, String to) {
		return sum(memberId, from, to);
	}

	/** Whether the member has any step record. */
	public boolean hasBtData(String memberId) {
		return lastestDate(memberId) != null;
	}

	/** The time of the member's oldest step record, where SportActivity's back arrows stop, or null. */
	public Date lastestDate(String memberId) {
		Date date = null;
		Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(
				"select min(createDate) from LSportInfo where memberId=? and deleted=0", new String[] { memberId });
		if (cur.moveToFirst() && cur.getString(0) != null) {
			try {
				date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(cur.getString(0));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		cur.close();
		return date;
	}

	/**
	 * The member's records oldest first (SportListActivity turns the days round), each day led by a header row (isDate, recordDate
	 * yyyy-MM-dd), as LWeightInfoDao.getWeightInfosByMemberBySql builds them; booleanList gets one
	 * entry per returned row.
	 */
	public List<LUnionInfo> getSportList(String memberId, List<Map<String, Object>> booleanList) {
		List<LUnionInfo> list = new ArrayList<LUnionInfo>();
		List<LSportInfo> infos = find("memberId=? and deleted=0 order by createDate", memberId);
		String lastDate = "";
		for (LSportInfo info : infos) {
			String day = info.getCreateDate().substring(0, 10);
			if (!day.equals(lastDate)) {
				lastDate = day;
				LUnionInfo header = new LUnionInfo();
				header.setIsDate(true);
				header.setRecordDate(day);
				header.setCount(infos.size());
				list.add(header);
				booleanList.add(rowState());
			}
			LUnionInfo item = new LUnionInfo();
			item.setType(LUnionInfo.ACTIVITY);
			item.setIsDate(false);
			item.setRecordDate("");
			item.setCount(infos.size());
			item.setSportInfo(info);
			list.add(item);
			booleanList.add(rowState());
		}
		return list;
	}

	private static Map<String, Object> rowState() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("boolean", false);
		map.put("comment", false);
		return map;
	}

	/** Steps summed per bucket (strftime format fmt of createDate) from the start of from's day to the end of to's day. */
	private HashMap<String, Double> stepsBy(String memberId, String from, String to, String fmt) {
		HashMap<String, Double> map = new HashMap<String, Double>();
		Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(
				"select strftime(?, createDate), sum(steps) from LSportInfo where memberId=? and deleted=0"
						+ " and createDate between strftime('%Y-%m-%d 00:00:00', ?) and strftime('%Y-%m-%d 23:59:59', ?)"
						+ " group by strftime(?, createDate)",
				new String[] { fmt, memberId, from, to, fmt });
		while (cur.moveToNext()) {
			map.put(cur.getString(0), cur.getDouble(1));
		}
		cur.close();
		return map;
	}

	/**
	 * The day's steps in SportActivity's twelve two-hour slots, keyed by each slot's start
	 * (yyyy-MM-dd HH:00:00), a slot with no steps at 0.
	 */
	public HashMap<String, Double> getStepsBy1Day(String memberId, String from, String to) {
		HashMap<String, Double> hours = stepsBy(memberId, from, to, "%Y-%m-%d %H:00:00");
		HashMap<String, Double> slots = new HashMap<String, Double>();
		for (int hour = 0; hour < 24; hour++) {
			String slot = String.format(Locale.US, "%s %02d:00:00", from.substring(0, 10), hour - hour % 2);
			Double steps = hours.get(String.format(Locale.US, "%s %02d:00:00", from.substring(0, 10), hour));
			slots.put(slot, (slots.containsKey(slot) ? slots.get(slot) : 0) + (steps == null ? 0 : steps));
		}
		return slots;
	}

	/**
	 * Bars for a week (type 2) or a month (type 3), one per day keyed by the day's start: map 0
	 * the share of the daily goal in percent, map 1 the steps, map 2 {"0": today's bar, from 0,
	 * "1": the daily goal} (empty when the member has no goal).
	 */
	public List<HashMap<String, Double>> getStepsPerBy2Date(String memberId, String from, String to, int type) {
		HashMap<String, Double> steps = stepsBy(memberId, from, to, "%Y-%m-%d 00:00:00");
		LMemberInfo member = LMemberInfoDao.getInstance().findLMemInfoById(memberId);
		double goal = member == null ? 0 : member.getWeeklyWalkingGoal() / 7;
		List<String> days = new ArrayList<String>();
		for (String day = from.substring(0, 10) + " 00:00:00"; day.compareTo(to) <= 0;
				day = DateUtil.getPreOrNextDate(day, false)) {
			days.add(day);
		}
		return bars(days, steps, goal, DateUtil.formatDateType(new java.util.Date()).substring(0, 10) + " 00:00:00");
	}

	/** Bars for the year, one per month keyed by the month's first day, as getStepsPerBy2Date. */
	public List<HashMap<String, Double>> getStepsPerBy1Year2(String memberId, String from, String to) {
		HashMap<String, Double> steps = stepsBy(memberId, from, to, "%Y-%m-01 00:00:00");
		LMemberInfo member = LMemberInfoDao.getInstance().findLMemInfoById(memberId);
		double goal = member == null ? 0 : member.getWeeklyWalkingGoal() / 7.0 * 30;
		List<String> months = new ArrayList<String>();
		for (String month = DateUtil.getFirstDayOfMonth(from); month.compareTo(to) <= 0;
				month = DateUtil.getPreOrNextMonth(month, false)) {
			months.add(month);
		}
		return bars(months, steps, goal, DateUtil.getFirstDayOfMonth(DateUtil.formatDateType(new java.util.Date())));
	}

	private static List<HashMap<String, Double>> bars(List<String> keys, HashMap<String, Double> steps, double goal,
			String current) {
		HashMap<String, Double> percent = new HashMap<String, Double>();
		HashMap<String, Double> values = new HashMap<String, Double>();
		HashMap<String, Double> marks = new HashMap<String, Double>();
		for (String key : keys) {
			double v = steps.containsKey(key) ? steps.get(key) : 0;
			values.put(key, v);
			percent.put(key, goal > 0 ? v * 100 / goal : 0);
		}
		if (goal > 0) {
			marks.put("0", (double) Math.max(keys.indexOf(current), 0));
			marks.put("1", goal);
		}
		List<HashMap<String, Double>> list = new ArrayList<HashMap<String, Double>>();
		list.add(percent);
		list.add(values);
		list.add(marks);
		return list;
	}

	/** How many records the member has in the range. */
	public int countHalfYear(String memberId, String from, String to) {
		int count = 0;
		Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(
				"select count(1) from LSportInfo where memberId=? and deleted=0 and createDate between ? and ?",
				new String[] { memberId, from, to });
		if (cur.moveToFirst()) {
			count = cur.getInt(0);
		}
		cur.close();
		return count;
	}
}
