/*
 * Looks up and stores family rows through DaoCenter's DAO: one lazily built instance, writes
 * serialized on it, and each lookup going through findFirst, which keeps only the first match.
 * getFamilyUnit builds on the id lookup to hand back the unit settings.
 */
package com.velrotro.lifesense.sdk.database.dao;

import com.velrotro.lifesense.sdk.database.vo.LFamilyInfo;

import java.util.List;

/**
 * Singleton DAO over the LFamilyInfo table, keyed by familyId.
 */
public class LFamilyInfoDao {
	private static LFamilyInfoDao lFamilyInfoDao = null;
	private String tableName = "LFamilyInfo";

	public static synchronized LFamilyInfoDao getInstance() {
		if (lFamilyInfoDao == null) {
			lFamilyInfoDao = new LFamilyInfoDao();
		}
		return lFamilyInfoDao;
	}

	/**
	 * Returns null when the query gives null or no rows; with several matches the first in query
	 * order wins.
	 */
	private LFamilyInfo findFirst(String condition, String... args) {
		List<Object> objects = DaoCenter.getInstance().getDao().queryOneData(tableName, LFamilyInfo.class, condition, args);
		if (objects != null && objects.size() > 0) {
			return (LFamilyInfo) objects.get(0);
		}
		return null;
	}

	public synchronized boolean add(LFamilyInfo lFamilyInfo) {
		return lFamilyInfo != null && DaoCenter.getInstance().getDao().insert(tableName, lFamilyInfo) != -1;
	}

	public synchronized boolean update(LFamilyInfo lFamilyInfo) {
		// True only when a row with this familyId changed; it never inserts.
		return lFamilyInfo != null && DaoCenter.getInstance().getDao()
				.updateOneData(tableName, "familyId", lFamilyInfo.getFamilyId(), lFamilyInfo) >= 1;
	}

	public LFamilyInfo findLLFamilyInfoById(String familyId) {
		return findFirst("familyId=?", familyId);
	}

	public LFamilyInfo findLLFamilyInfoByEmail(String username) {
		// The argument is matched against the username column.
		return findFirst("username=?", username);
	}

	/** The family only while it waits for upload (pendingSync = 1), else null. */
	public LFamilyInfo findPendingSysLFamilyInfoById(String familyId) {
		return findFirst("familyId=? and pendingSync=1", familyId);
	}

	/** {weightUnit, bpUnit, heightUnit}, or null when the family is not stored. */
	public String[] getFamilyUnit(String familyId) {
		LFamilyInfo lFamilyInfo = findLLFamilyInfoById(familyId);
		if (lFamilyInfo == null) {
			return null;
		}
		// Order is fixed: index 0 weight, 1 blood pressure, 2 height.
		return new String[] { lFamilyInfo.getWeightUnit(), lFamilyInfo.getBpUnit(), lFamilyInfo.getHeightUnit() };
	}
}
