package com.velrotro.lifesense.sdk.database.dao;

import android.database.Cursor;

import com.velrotro.lifesense.sdk.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.sdk.util.DateUtil;

import org.achartengine.model.TimeSeries;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Singleton DAO over the LBloodPressureInfo table, keyed by bloodPressureId. Deletes are soft:
 * deleted = 1 and pendingSync = 1 with a new updateTime.
 */
public class LBloodPressureInfoDao {
	/** The period that readings are averaged over for a chart point. */
	public enum AvgType {
		All_Month, Year, Month, Day, Hour
	}

	/** The part of the day a reading was taken in: morning 04-11, day 12-17, evening 18-03. */
	public enum PeriodType {
		None, Morning, Day, Evening
	}

	private static LBloodPressureInfoDao lBloodPressureInfoDao = null;
	private String tableName = "LBloodPressureInfo";

	public static synchronized LBloodPressureInfoDao getInstance() {
		if (lBloodPressureInfoDao == null) {
			lBloodPressureInfoDao = new LBloodPressureInfoDao();
		}
		return lBloodPressureInfoDao;
	}

	private List<LBloodPressureInfo> find(String condition, String... args) {
		List<LBloodPressureInfo> list = new ArrayList<LBloodPressureInfo>();
		List<Object> objects = DaoCenter.getInstance().getDao().queryOneData(tableName, LBloodPressureInfo.class, condition, args);
		if (objects != null) {
			for (Object object : objects) {
				list.add((LBloodPressureInfo) object);
			}
		}
		return list;
	}

	public synchronized boolean add(LBloodPressureInfo info) {
		return info != null && DaoCenter.getInstance().getDao().insert(tableName, info) != -1;
	}

	public synchronized boolean update(LBloodPressureInfo info) {
		return info != null && DaoCenter.getInstance().getDao()
				.updateOneData(tableName, "bloodPressureId", info.getBloodPressureId(), info) >= 1;
	}

	public synchronized boolean deleteByMember(String memberId) {
		boolean result = false;
		for (LBloodPressureInfo info : find("memberId=? and deleted=0", memberId)) {
			info.setDeleted(1);
			info.setPendingSync(1);
			info.setUpdateTime(String.valueOf(System.currentTimeMillis()));
			result |= update(info);
		}
		return result;
	}

	/** The member's newest reading, or null when there is none. */
	public LBloodPressureInfo findByMemberId(String memberId) {
		List<LBloodPressureInfo> list = getLatestOneBP(memberId);
		return list.size() > 0 ? list.get(0) : null;
	}

	/** Every reading of the member, soft-deleted ones too. */
	public List<Object> findByListMemberId(String memberId) {
		return DaoCenter.getInstance().getDao().queryOneData(tableName, LBloodPressureInfo.class,
				"memberId=? order by createDate", memberId);
	}

	public List<LBloodPressureInfo> findPendingSysBloods(String familyId) {
		return find("familyId=? and pendingSync=1", familyId);
	}

	public List<LBloodPressureInfo> getLatestOneBP(String memberId) {
		return find("memberId=? and deleted=0 order by createDate desc limit 1", memberId);
	}

	public List<LBloodPressureInfo> getLatest5Bp(String memberId) {
		return find("memberId=? and deleted=0 order by createDate desc limit 5", memberId);
	}

	/** createDate of the device's newest reading in the family, or "". */
	public String getRecentUseDate(String deviceId, String familyId) {
		String result = "";
		Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(
				"select createDate from LBloodPressureInfo where familyId=? and deviceId=? and deleted=0 order by createDate desc limit 1",
				new String[] { familyId, deviceId });
		if (cur.moveToFirst()) {
			result = cur.getString(0);
		}
		cur.close();
		return result;
	}

	/** createDate's time (yyyy-MM-dd HH:mm) when the member has exactly one reading that day, else "". */
	public String checkOnlyOne(String memberId, String dateTime) {
		String dateString = "";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(
				"select count(1), strftime('%Y-%m-%d %H:%M', createDate) from LBloodPressureInfo where memberId=? and deleted=0 "
						+ "and createDate between strftime('%Y-%m-%d 00:00:00', ?) and strftime('%Y-%m-%d 00:00:00', ?, '+1 day')",
				new String[] { memberId, dateTime, dateTime });
		if (cursor.moveToFirst() && cursor.getInt(0) == 1) {
			dateString = cursor.getString(1);
		}
		cursor.close();
		return dateString;
	}

	/**
	 * type 0 hour, 1 day, 2 month, 3 year. With exactly one reading in that period its time
	 * (yyyy-MM-dd HH:mm); with several, date cut to the period (yyyy-MM-dd, yyyy-MM or yyyy); with
	 * none, date unchanged.
	 */
	public String isOneData(String date, String memberId, int type) {
		String[] bounds = type == 0 ? new String[] { "%Y-%m-%d %H:00:00", "%Y-%m-%d %H:59:59" }
				: new String[] { "%Y-%m-%d 00:00:00", "%Y-%m-%d 23:59:59" };
		String preDate = date;
		String lastDate = date;
		if (type == 2) {
			preDate = DateUtil.getFirstDayOfMonth(date);
			lastDate = DateUtil.getLastDayOfMonth(date);
		} else if (type == 3) {
			preDate = DateUtil.getFirstDayOfYear(date);
			lastDate = DateUtil.getLastDayOfYear(date);
		}
		String result = date;
		Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(
				"select count(1), strftime('%Y-%m-%d %H:%M', createDate) from LBloodPressureInfo where memberId=? and deleted=0"
						+ " and createDate between strftime('" + bounds[0] + "', ?) and strftime('" + bounds[1] + "', ?)",
				new String[] { memberId, preDate, lastDate });
		if (cur.moveToFirst() && cur.getInt(0) > 0) {
			int[] cut = { 10, 10, 7, 4 };
			result = cur.getInt(0) == 1 ? cur.getString(1) : date.substring(0, Math.min(cut[type], date.length()));
		}
		cur.close();
		return result;
	}

	/**
	 * The member's readings averaged per period: "syss" and "dias" are the systolic and diastolic
	 * series (mmHg, or kPa when isUnitKpa), "datas" maps each point's time (epoch ms) to its "sys",
	 * "dia" and "heartRate". Monthly points sit on the 1st, yearly ones on June 1st.
	 */
	public HashMap<String, Object> getAvgDatas(String seriesId, AvgType avgType, PeriodType periodType,
			String memberId, boolean isUnitKpa) {
		String tfStr = "%Y-%m-%d";
		String tfStrDisplay = "%Y-%m-%d %H:%M:%S";
		switch (avgType) {
		case All_Month:
		case Month:
			tfStr = "%Y-%m";
			tfStrDisplay = "%Y-%m-01 %H:%M:%S";
			break;
		case Year:
			tfStr = "%Y";
			tfStrDisplay = "%Y-06-01 %H:%M:%S";
			break;
		case Hour:
			tfStr = "%Y-%m-%d %H";
			break;
		default:
			break;
		}
		String hours = "";
		if (periodType == PeriodType.Morning) {
			hours = " and cast(strftime('%H', createDate) as integer) between 4 and 11";
		} else if (periodType == PeriodType.Day) {
			hours = " and cast(strftime('%H', createDate) as integer) between 12 and 17";
		} else if (periodType == PeriodType.Evening) {
			hours = " and (cast(strftime('%H', createDate) as integer) >= 18 or cast(strftime('%H', createDate) as integer) < 4)";
		}
		String sys = isUnitKpa ? "systolicPressure_kpa" : "systolicPressure";
		String dia = isUnitKpa ? "diastolicPressure_kpa" : "diastolicPressure";
		String sql = "select avg(" + sys + "), avg(" + dia + "), avg(heartRate), strftime(?, createDate) as cDate"
				+ " from LBloodPressureInfo where memberId=? and deleted=0" + hours
				+ " group by strftime(?, createDate) order by cDate asc";
		TimeSeries syss = new TimeSeries(seriesId);
		TimeSeries dias = new TimeSeries(seriesId);
		HashMap<Double, HashMap<String, Double>> datas = new HashMap<Double, HashMap<String, Double>>();
		Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[] { tfStrDisplay, memberId, tfStr });
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		try {
			while (cur.moveToNext()) {
				Date date = sdf.parse(cur.getString(3));
				syss.add(date, cur.getDouble(0));
				dias.add(date, cur.getDouble(1));
				HashMap<String, Double> point = new HashMap<String, Double>();
				point.put("sys", cur.getDouble(0));
				point.put("dia", cur.getDouble(1));
				point.put("heartRate", cur.getDouble(2));
				datas.put((double) date.getTime(), point);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		cur.close();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("syss", syss);
		map.put("dias", dias);
		map.put("datas", datas);
		return map;
	}
}
