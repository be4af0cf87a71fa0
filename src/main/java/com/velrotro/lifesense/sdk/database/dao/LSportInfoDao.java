package com.velrotro.lifesense.sdk.database.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.velrotro.lifesense.sdk.database.vo.LSportInfo;

import java.util.ArrayList;
import java.util.List;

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
}
