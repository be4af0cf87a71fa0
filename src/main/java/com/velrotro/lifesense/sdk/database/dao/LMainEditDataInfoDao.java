package com.velrotro.lifesense.sdk.database.dao;

/**
 * Singleton DAO over the LMainEditDataInfo table: a member's edited home-page data, removed with
 * the member.
 */
public class LMainEditDataInfoDao {
	private static LMainEditDataInfoDao lMainEditDataInfoDao = null;
	private String tableName = "LMainEditDataInfo";

	public static synchronized LMainEditDataInfoDao getInstance() {
		if (lMainEditDataInfoDao == null) {
			lMainEditDataInfoDao = new LMainEditDataInfoDao();
		}
		return lMainEditDataInfoDao;
	}

	public boolean deleteByMemberId(String memberId) {
		return DaoCenter.getInstance().getDao().deleteOneData(tableName, "memberId", memberId) >= 1;
	}
}
