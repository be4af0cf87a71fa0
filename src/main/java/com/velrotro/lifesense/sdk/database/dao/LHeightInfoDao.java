package com.velrotro.lifesense.sdk.database.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.velrotro.lifesense.sdk.database.vo.LHeightInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton DAO over the LHeightInfo table, keyed by heightId. Heights are in cm.
 */
public class LHeightInfoDao {
	private static LHeightInfoDao lHeightInfoDao = null;
	private String tableName = "LHeightInfo";

	public static synchronized LHeightInfoDao getInstance() {
		if (lHeightInfoDao == null) {
			lHeightInfoDao = new LHeightInfoDao();
		}
		return lHeightInfoDao;
	}

	private static String quote(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	private List<LHeightInfo> find(String condition) {
		List<LHeightInfo> list = new ArrayList<LHeightInfo>();
		List<Object> objects = DaoCenter.getInstance().getDao().queryOneData(tableName, LHeightInfo.class, condition);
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

	public List<LHeightInfo> findPendingSysHeights(String familyId) {
		return find("familyId=" + quote(familyId) + " and pendingSync=1");
	}

	public List<LHeightInfo> getLatest5Heights(String memberId) {
		return find("memberId=" + quote(memberId) + " and deleted=0 order by createDate desc limit 5");
	}

	/** The member's newest height, or null when there is none. */
	public LHeightInfo getLastHeightInfo(String memberId) {
		List<LHeightInfo> list = find("memberId=" + quote(memberId) + " and deleted=0 order by createDate desc limit 1");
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
}
