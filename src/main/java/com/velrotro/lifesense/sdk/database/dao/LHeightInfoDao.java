package com.velrotro.lifesense.sdk.database.dao;

import android.database.Cursor;

import com.velrotro.lifesense.sdk.database.vo.LHeightInfo;

import org.achartengine.model.TimeSeries;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Singleton DAO over the LHeightInfo table, keyed by heightId. Heights are in cm.
 */
public class LHeightInfoDao {
	/** The period that heights are averaged over for a chart point. */
	public enum AvgType {
		Day, Month, Year
	}

	private static LHeightInfoDao lHeightInfoDao = null;
	private String tableName = "LHeightInfo";

	public static synchronized LHeightInfoDao getInstance() {
		if (lHeightInfoDao == null) {
			lHeightInfoDao = new LHeightInfoDao();
		}
		return lHeightInfoDao;
	}

	private List<LHeightInfo> find(String condition, String... args) {
		List<LHeightInfo> list = new ArrayList<LHeightInfo>();
		List<Object> objects = DaoCenter.getInstance().getDao().queryOneData(tableName, LHeightInfo.class, condition, args);
		if (objects != null) {
			for (Object object : objects) {
				list.add((LHeightInfo) object);
			}
		}
		return list;
	}

	public synchronized boolean add(LHeightInfo info) {
		return info != null && DaoCenter.getInstance().getDao().insert(tableName, info) != -1;
	}

	public synchronized boolean update(LHeightInfo info) {
		return info != null && DaoCenter.getInstance().getDao()
				.updateOneData(tableName, "heightId", info.getHeightId(), info) >= 1;
	}

	public LHeightInfo findById(String heightId) {
		List<LHeightInfo> list = find("heightId=?", heightId);
		return list.size() > 0 ? list.get(0) : null;
	}

	public List<LHeightInfo> findPendingSysHeights(String familyId) {
		return find("familyId=? and pendingSync=1", familyId);
	}

	/** The member's heights that are not deleted, newest first. */
	public List<LHeightInfo> findByMemberId(String memberId) {
		return find("memberId=? and deleted=0 order by createDate desc", memberId);
	}

	public List<LHeightInfo> getLatest5Heights(String memberId) {
		return find("memberId=? and deleted=0 order by createDate desc limit 5", memberId);
	}

	/** The member's newest height, or null when there is none. */
	public LHeightInfo getLastHeightInfo(String memberId) {
		List<LHeightInfo> list = find("memberId=? and deleted=0 order by createDate desc limit 1", memberId);
		return list.size() > 0 ? list.get(0) : null;
	}

	/** The member's newest height in cm, or 0 when there is none. */
	public double getLatestOneHeight(String memberId) {
		LHeightInfo info = getLastHeightInfo(memberId);
		return info == null ? 0 : info.getHeight();
	}

	/** Whether the member has exactly one height from the start of preDate to the end of date. */
	public boolean isOneHeight(String memberId, String preDate, String date) {
		int number = 0;
		Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(
				"select count(1) from LHeightInfo where memberId=? and deleted=0 and createDate between strftime('%Y-%m-%d 00:00:00',?) and strftime('%Y-%m-%d 23:59:59', ?)",
				new String[] { memberId, preDate, date });
		if (cursor.moveToFirst()) {
			number = cursor.getInt(0);
		}
		cursor.close();
		return number == 1;
	}

	/**
	 * The member's heights averaged per period: "series" in cm (or ft when !isCMUnit) and "datas"
	 * mapping each point's time (epoch ms) to its value. Monthly points sit on the 1st, yearly ones
	 * on June 1st.
	 */
	public HashMap<String, Object> getAvgData(String seriesId, String memberId, boolean isCMUnit, AvgType avgType) {
		String tfStr = "%Y-%m-%d";
		String tfStrDisplay = "%Y-%m-%d %H:%M:%S";
		if (avgType == AvgType.Month) {
			tfStr = "%Y-%m";
			tfStrDisplay = "%Y-%m-01 %H:%M:%S";
		} else if (avgType == AvgType.Year) {
			tfStr = "%Y";
			tfStrDisplay = "%Y-06-01 %H:%M:%S";
		}
		String sql = "select avg(" + (isCMUnit ? "height" : "height_ft") + "), strftime(?, createDate) as cDate"
				+ " from LHeightInfo where memberId=? and deleted=0 group by strftime(?, createDate) order by cDate asc";
		TimeSeries series = new TimeSeries(seriesId);
		HashMap<Double, Double> datas = new HashMap<Double, Double>();
		Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[] { tfStrDisplay, memberId, tfStr });
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		try {
			while (cur.moveToNext()) {
				Date date = sdf.parse(cur.getString(1));
				series.add(date, cur.getDouble(0));
				datas.put((double) date.getTime(), cur.getDouble(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		cur.close();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("series", series);
		map.put("datas", datas);
		return map;
	}
}
