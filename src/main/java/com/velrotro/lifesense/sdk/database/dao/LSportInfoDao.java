package com.velrotro.lifesense.sdk.database.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.velrotro.lifesense.sdk.database.vo.LSportInfo;
import com.velrotro.lifesense.sdk.database.vo.LUnionInfo;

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

	private static String quote(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	private List<LSportInfo> find(String condition) {
		List<LSportInfo> list = new ArrayList<LSportInfo>();
		List<Object> objects = DaoCenter.getInstance().getDao().queryOneData(tableName, LSportInfo.class, condition);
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
		for (LSportInfo info : find("memberId=" + quote(memberId) + " and deleted=0")) {
			info.setDeleted(1);
			info.setPendingSync(1);
			info.setUpdateTime(String.valueOf(System.currentTimeMillis()));
			result |= update(info);
		}
		return result;
	}

	public List<LSportInfo> findPendingSYsLSportInfoByFamilyId(String familyId) {
		return find("familyId=" + quote(familyId) + " and pendingSync=1");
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
				"select count(1), sum(steps), sum(calories), sum(distance), sum(exerciseTime), max(dailyWalkingGoal)"
						+ " from LSportInfo where memberId=? and deleted=0"
						+ " and createDate between strftime('%Y-%m-%d 00:00:00', ?) and strftime('%Y-%m-%d 23:59:59', ?)",
				new String[] { memberId, from, to });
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

	/** The time of the member's newest step record, or null. */
	public Date lastestDate(String memberId) {
		Date date = null;
		Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(
				"select max(createDate) from LSportInfo where memberId=? and deleted=0", new String[] { memberId });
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
	 * The member's records newest first, each day led by a header row (isDate, recordDate
	 * yyyy-MM-dd), as LWeightInfoDao.getWeightInfosByMemberBySql builds them; booleanList gets one
	 * entry per returned row.
	 */
	public List<LUnionInfo> getSportList(String memberId, List<Map<String, Object>> booleanList) {
		List<LUnionInfo> list = new ArrayList<LUnionInfo>();
		List<LSportInfo> infos = find("memberId=" + quote(memberId) + " and deleted=0 order by createDate desc");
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
}
