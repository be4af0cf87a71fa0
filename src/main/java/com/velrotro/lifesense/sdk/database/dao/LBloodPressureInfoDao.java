package com.velrotro.lifesense.sdk.database.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.velrotro.lifesense.sdk.database.vo.LBloodPressureInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton DAO over the LBloodPressureInfo table, keyed by bloodPressureId. Deletes are soft:
 * deleted = 1 and pendingSync = 1 with a new updateTime.
 */
public class LBloodPressureInfoDao {
	private static LBloodPressureInfoDao lBloodPressureInfoDao = null;
	private String tableName = "LBloodPressureInfo";

	public static synchronized LBloodPressureInfoDao getInstance() {
		if (lBloodPressureInfoDao == null) {
			lBloodPressureInfoDao = new LBloodPressureInfoDao();
		}
		return lBloodPressureInfoDao;
	}

	private static String quote(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	private List<LBloodPressureInfo> find(String condition) {
		List<LBloodPressureInfo> list = new ArrayList<LBloodPressureInfo>();
		List<Object> objects = DaoCenter.getInstance().getDao().queryOneData(tableName, LBloodPressureInfo.class, condition);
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
		for (LBloodPressureInfo info : find("memberId=" + quote(memberId) + " and deleted=0")) {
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
				"memberId=" + quote(memberId) + " order by createDate");
	}

	public List<LBloodPressureInfo> findPendingSysBloods(String familyId) {
		return find("familyId=" + quote(familyId) + " and pendingSync=1");
	}

	public List<LBloodPressureInfo> getLatestOneBP(String memberId) {
		return find("memberId=" + quote(memberId) + " and deleted=0 order by createDate desc limit 1");
	}

	public List<LBloodPressureInfo> getLatest5Bp(String memberId) {
		return find("memberId=" + quote(memberId) + " and deleted=0 order by createDate desc limit 5");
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
}
