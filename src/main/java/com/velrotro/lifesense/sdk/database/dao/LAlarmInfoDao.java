/*
 * Reads and writes rows of the LAlarmInfo table through the DAO returned by
 * DaoCenter.getInstance().getDao(), keyed by the alarmId column. A lazily created singleton is
 * offered, and instances hold no state beyond the table name. updateOrAdd tries an update first
 * and inserts only when no row changed, and getPedoAlarmListForBLE shapes the member-and-type
 * query into a fixed-size list.
 */
package com.velrotro.lifesense.sdk.database.dao;

import android.database.DatabaseUtils;

import com.velrotro.lifesense.sdk.database.vo.LAlarmInfo;
import com.velrotro.lifesense.sdk.enums.AlarmType;

import java.util.ArrayList;
import java.util.List;

public class LAlarmInfoDao {
	private static LAlarmInfoDao lAlarmInfoDao;
	
	final String LAlarmInfoTable = "LAlarmInfo";
	public LAlarmInfoDao() {
	}
	
	/**
	 * A second null check under the class lock ensures concurrent first callers create one
	 * instance. The outer check in getInstance skips the lock once it exists.
	 */
	private synchronized static void syncInit() {
		if (lAlarmInfoDao == null) {
			lAlarmInfoDao = new LAlarmInfoDao();
		}
	}

	public static LAlarmInfoDao getInstance() {
		if (lAlarmInfoDao == null) {
			syncInit();
		}
		return lAlarmInfoDao;
	}
	
	/**
	 * 添加一条闹钟设置信息
	 * @param lAlarmInfo
	 */
	public boolean add(LAlarmInfo lAlarmInfo) {
		boolean result = false;
		if (lAlarmInfo != null) {
			// A returned id of -1 is treated as failure, and any other id as success.
			long insertId = DaoCenter.getInstance().getDao().insert(LAlarmInfoTable, lAlarmInfo);
			if (insertId != -1) {
				result = true;
			}
		}
		return result;
	}
	
	public boolean delete(String alarmId) {
		boolean flag = false;
		if (DaoCenter.getInstance().getDao().deleteOneData(LAlarmInfoTable, "alarmId", alarmId) >= 1) {
			flag = true;
		}
		return flag;
	}
	
	public boolean update(LAlarmInfo alarm) {
		boolean flag = false;
		if (alarm != null) {
			if (DaoCenter.getInstance().getDao().updateOneData(LAlarmInfoTable, "alarmId", alarm.getAlarmId(), alarm) >= 1) {
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * An alarm whose alarmId matches no row is inserted. A null alarm makes both calls return
	 * false, so nothing is written.
	 */
	public void updateOrAdd(LAlarmInfo alarm){
		if(!update(alarm)){
			add(alarm);
		}
	}
	
	public List<Object> getLAlarmInfosByMemberIdAndAlarmType(String memberId, AlarmType alarmType){
		// alarmType must be non-null because getName is called on it. String.valueOf turns a null
		// memberId into the text null, which then matches the quoted string 'null', not SQL NULL.
		String queryTerm = "memberId = " + DatabaseUtils.sqlEscapeString(String.valueOf(memberId))
				+ " AND alarmType = " + DatabaseUtils.sqlEscapeString(String.valueOf(alarmType.getName()));
		List<Object> li = DaoCenter.getInstance().getDao().queryOneData(LAlarmInfoTable,LAlarmInfo.class, queryTerm);
		if (li == null) {
			li = new ArrayList<Object>();
		}
		return li;
	}
	
	/**
	 * Returns exactly four pedometer alarms, padded with empty entries when fewer are stored.
	 */
	public List<LAlarmInfo> getPedoAlarmListForBLE(String memberId){
		
		List<Object> li = getLAlarmInfosByMemberIdAndAlarmType(memberId, AlarmType.PEDO);
		List<LAlarmInfo> result = new ArrayList<LAlarmInfo>();
		for (Object o : li) {
			LAlarmInfo ala = (LAlarmInfo)o;
			ala.initFieldsForBLE();
			result.add(ala);
		}
		
		// Four placeholders are appended whenever fewer than four exist, then the list is trimmed.
		// For example, 2 stored alarms become 6 and then the first 4, keeping the real alarms in
		// front, while 0 stored give exactly the 4 placeholders.
		if (result.size() < 4) {
			result.add(new LAlarmInfo());
			result.add(new LAlarmInfo());
			result.add(new LAlarmInfo());
			result.add(new LAlarmInfo());
		}
		if (result.size() > 4) {
			// subList returns a view backed by the longer list.
			result = result.subList(0, 4);
		}
		return result;
	}
	
	
	
}
