/*
 * Reads and writes BMI rows through DaoCenter's DAO: one lazily built instance, writes serialized
 * on it, and every query sent through find, which turns the generic result into a typed list.
 */
package com.velrotro.lifesense.sdk.database.dao;

import com.velrotro.lifesense.sdk.database.vo.LBmiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton DAO over the LBmiInfo table, keyed by bmiId.
 */
public class LBmiInfoDao {
	private static LBmiInfoDao lBmiInfoDao = null;
	private String tableName = "LBmiInfo";

	public static synchronized LBmiInfoDao getInstance() {
		if (lBmiInfoDao == null) {
			lBmiInfoDao = new LBmiInfoDao();
		}
		return lBmiInfoDao;
	}

	/**
	 * A null query result becomes an empty list, so callers never get null.
	 */
	private List<LBmiInfo> find(String condition, String... args) {
		List<LBmiInfo> list = new ArrayList<LBmiInfo>();
		List<Object> objects = DaoCenter.getInstance().getDao().queryOneData(tableName, LBmiInfo.class, condition, args);
		if (objects != null) {
			for (Object object : objects) {
				list.add((LBmiInfo) object);
			}
		}
		return list;
	}

	public synchronized boolean add(LBmiInfo info) {
		return info != null && DaoCenter.getInstance().getDao().insert(tableName, info) != -1;
	}

	public synchronized boolean update(LBmiInfo info) {
		// Matches by bmiId; an unstored bmiId changes no row and returns false.
		return info != null && DaoCenter.getInstance().getDao().updateOneData(tableName, "bmiId", info.getBmiId(), info) >= 1;
	}

	public List<LBmiInfo> findPendingSysBmis(String familyId) {
		// No deleted filter, so soft deletes awaiting upload are found too.
		return find("familyId=? and pendingSync=1", familyId);
	}

	/** The member's BMIs that are not deleted, oldest first. */
	public List<LBmiInfo> findByMemberId(String memberId) {
		return find("memberId=? and deleted=0 order by createDate", memberId);
	}

	public List<LBmiInfo> getLatest5Bmis(String memberId) {
		// Newest first, at most five rows.
		return find("memberId=? and deleted=0 order by createDate desc limit 5", memberId);
	}
}
