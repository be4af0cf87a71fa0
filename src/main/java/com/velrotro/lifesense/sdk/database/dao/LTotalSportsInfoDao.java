/*
 * Stores and reads LTotalSportsInfo rows in the "LTotalSportsInfo" table, keyed by memberId, by
 * passing every call to the DAO that DaoCenter returns. Callers share one instance from
 * getInstance. Each method turns the raw result (an insert id, a row count or a list of Objects)
 * into a boolean, a typed list, or one record or null.
 */
package com.velrotro.lifesense.sdk.database.dao;

import com.velrotro.lifesense.sdk.database.vo.LTotalSportsInfo;

import java.util.ArrayList;
import java.util.List;

public class LTotalSportsInfoDao {
	private static final String Param_1 = "*";
	private static LTotalSportsInfoDao lTotalSportsInfoDao = null;
	private String tableName = "LTotalSportsInfo";
	private static final String MEMBER_ID = "memberId";

	/**
	 * Condition template memberId='*'. The lookup below swaps the "*" for the escaped member id.
	 */
	private static final String SQL_findLTotalSportsInfoBymemberId = MEMBER_ID
			+ "='" + Param_1 + "'";

	/**
	 * Synchronized so that two threads making the first call cannot each create an instance.
	 */
	public static synchronized LTotalSportsInfoDao getInstance() {
		if (lTotalSportsInfoDao == null) {
			lTotalSportsInfoDao = new LTotalSportsInfoDao();
		}
		return lTotalSportsInfoDao;
	}

	public boolean add(LTotalSportsInfo lTotalSportsInfo) {
		boolean flag = false;
		if (lTotalSportsInfo == null) {
			return flag;
		}
		long id = DaoCenter.getInstance().getDao()
				.insert(tableName, lTotalSportsInfo);
		// Any id other than -1 counts as a successful insert.
		if (id != -1) {
			flag = true;
		}
		return flag;
	}

	@SuppressWarnings("unchecked")
	public List<LTotalSportsInfo> getAllLTotalSportsInfos() {
		// A new list is built and returned on every call. A list returned earlier does not
		// change after the next call.
		List<LTotalSportsInfo> lTotalSportsInfos = new ArrayList<LTotalSportsInfo>();
		List<Object> list = DaoCenter.getInstance().getDao()
				.queryAllData(tableName, LTotalSportsInfo.class);
		if (list != null && list.size() > 0) {
			for (Object element : list) {
				lTotalSportsInfos.add((LTotalSportsInfo) element);
			}
			// The DAO's list is cleared only after every element has been copied into the new one.
			list.clear();
		}
		return lTotalSportsInfos;
	}

	@SuppressWarnings("unchecked")
	public LTotalSportsInfo findLTotalSportsInfoBymemberId(
			java.lang.String memberId) {
		String sqlStr = SQL_findLTotalSportsInfoBymemberId;
		// 转义单引号，避免拼接进条件语句时被注入
		sqlStr = sqlStr.replace(Param_1, memberId.replace("'", "''"));
		List<Object> list = DaoCenter.getInstance().getDao()
				.queryOneData(tableName, LTotalSportsInfo.class, sqlStr);
		LTotalSportsInfo ret = null;
		if (list != null && list.size() > 0) {
			// Only the first matching row is returned, and any further matches are dropped.
			ret = (LTotalSportsInfo) list.get(0);
			list.clear();
		}
		return ret;
	}

	public boolean delete(LTotalSportsInfo lTotalSportsInfo) {
		boolean flag = false;
		if (lTotalSportsInfo == null) {
			return flag;
		}
		// Matches only on the record's memberId, so its other fields play no part. The result is
		// true when at least one row was removed.
		long num = DaoCenter.getInstance().getDao()
				.deleteOneData(tableName, MEMBER_ID, lTotalSportsInfo.getMemberId());
		if (num >= 1) {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 
	 * 通过 Member Id 删除某个LTotalSportsInfo表记录
	 * @param memberId
	 * @return boolean
	 */
	public boolean deleteByMemberId(java.lang.String memberId) {
		boolean flag = false;
		if (memberId == null) {
			return flag;
		}
		long num = DaoCenter.getInstance().getDao()
				.deleteOneData(tableName, MEMBER_ID, memberId);
		if (num >= 1) {
			flag = true;
		}
		return flag;
	}

	public boolean deleteAll() {
		boolean flag = false;
		// An already empty table gives a count of 0, so this returns false.
		long num = DaoCenter.getInstance().getDao().deleteAllData(tableName);
		if (num >= 1) {
			flag = true;
		}
		return flag;
	}

	public boolean update(LTotalSportsInfo lTotalSportsInfo) {
		boolean flag = false;
		if (lTotalSportsInfo == null) {
			return flag;
		}
		// Rows are matched by memberId. When none matches, nothing is inserted and the result is
		// false.
		long num = DaoCenter.getInstance().getDao()
				.updateOneData(tableName, MEMBER_ID, lTotalSportsInfo.getMemberId(), lTotalSportsInfo);
		if (num >= 1) {
			flag = true;
		}
		return flag;
	}
}
