/*
 * Manages rows of the alarminfo table through the same DaoCenter DAO, using a synchronized, lazily
 * created singleton. An insert writes the generated row id back into the object as its alarmId.
 * Lookups, updates and deletes filter on alarmId or familyId, and getAllLAlarmInfo refills a
 * single list kept in the instance.
 */
package com.velrotro.lifesense.sdk.database.dao;

import android.database.DatabaseUtils;

import com.velrotro.lifesense.sdk.database.vo.LAlarmInfoOld;

import java.util.ArrayList;
import java.util.List;

public class LAlarmInfoDaoOld {
	private static LAlarmInfoDaoOld lAlarmInfoDao;
	/**
	 * The same list is returned by every getAllLAlarmInfo call, which clears and refills it, so
	 * earlier results change on the next call.
	 */
	private List<LAlarmInfoOld> LAlarmInfo_list = new ArrayList<LAlarmInfoOld>();
	private String tableName = "alarminfo";
	private final static String ALARM_ID = "alarmId=";

	public static synchronized LAlarmInfoDaoOld getInstance() {
		if (lAlarmInfoDao == null) {
			lAlarmInfoDao = new LAlarmInfoDaoOld();
		}
		return lAlarmInfoDao;
	}
	
	public boolean add(LAlarmInfoOld lAlarmInfo) {
		boolean result = false;
		if (lAlarmInfo != null) {
			long insertId = DaoCenter.getInstance().getDao().insert(tableName, lAlarmInfo);
			if (insertId != -1) {
				// The row id becomes the alarm's id as a decimal string, so later update and
				// delete calls can find it.
				lAlarmInfo.setAlarmId(insertId + "");
				result = true;
			}
		}
		return result;
	}

	public List<LAlarmInfoOld> getAllLAlarmInfo() {
		LAlarmInfo_list.clear();
		List<Object> li = DaoCenter.getInstance().getDao().queryAllData(tableName, LAlarmInfoOld.class);
		if (li != null && li.size() > 0) {
			for (Object o : li) {
				LAlarmInfo_list.add((LAlarmInfoOld) o);
			}
			// Only the DAO's result list is cleared, after its contents have been copied.
			li.clear();
		}
		return LAlarmInfo_list;
	}
	
	public LAlarmInfoOld findHistoryById(String id) {
		// Builds alarmId= followed by the quoted id. A null id becomes the quoted text null.
		String where = ALARM_ID + DatabaseUtils.sqlEscapeString(String.valueOf(id));
		List<Object> li = DaoCenter.getInstance().getDao().queryOneData(tableName, LAlarmInfoOld.class, where);
		LAlarmInfoOld lAlarmInfo = null;
		if (li != null && li.size() > 0) {
			lAlarmInfo = (LAlarmInfoOld) li.get(0);
			li.clear();
		}
		return lAlarmInfo;
	}
	
	
	public boolean delete(LAlarmInfoOld lAlarmInfo) {
		boolean flag = false;
		if (lAlarmInfo != null) {
			// Long.valueOf needs a numeric alarmId, and a null or non-numeric id throws
			// NumberFormatException.
			if (DaoCenter.getInstance().getDao().deleteOneData(tableName, "alarmId", Long.valueOf(lAlarmInfo.getAlarmId())) >= 1) {
				flag = true;
			}
		}
		return flag;
	}
	
	public boolean deleteByFamilyId(String familyId) {
		boolean flag = false;
		if (familyId != null) {
			if (DaoCenter.getInstance().getDao().deleteOneData(tableName, "familyId", familyId)>=1) {
				flag = true;
			}
		}
		return flag;
	}
	
	
	public boolean deleteAll() {
		boolean flag = false;
		// Returns false when the table was already empty, since zero rows are deleted.
		if (DaoCenter.getInstance().getDao().deleteAllData(tableName)>=1) {
			flag = true;
		}
		return flag;
	}
	
	public boolean update(LAlarmInfoOld lAlarmInfo) {
		boolean flag = false;
		if (lAlarmInfo != null) {
			// Matches on the alarmId string as stored in the object, whereas delete passes it as a
			// Long.
			if (DaoCenter.getInstance().getDao().updateOneData(tableName, "alarmId", lAlarmInfo.getAlarmId(), lAlarmInfo) >= 1) {
				flag = true;
			}
		}
		return flag;
	}

}
