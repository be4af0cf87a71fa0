/*
 * Stores and reads health advice rows: one lazily built instance, inserts serialized on it,
 * lookups by id or member through the DAO's queryOneData, and the latest advice text read straight
 * from the database with a raw query.
 */
package com.velrotro.lifesense.sdk.database.dao;

import android.database.Cursor;

import com.velrotro.lifesense.sdk.database.vo.LHealthAdvices;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton DAO over the LHealthAdvices table, keyed by id.
 */
public class LHealthAdviceDao {
	private static LHealthAdviceDao lHealthAdviceDao = null;
	private String tableName = "LHealthAdvices";

	public static synchronized LHealthAdviceDao getInstance() {
		if (lHealthAdviceDao == null) {
			lHealthAdviceDao = new LHealthAdviceDao();
		}
		return lHealthAdviceDao;
	}

	public synchronized boolean add(LHealthAdvices lHealthAdvices) {
		// Null advice is refused before any database call; -1 from insert counts as failure.
		return lHealthAdvices != null && DaoCenter.getInstance().getDao().insert(tableName, lHealthAdvices) != -1;
	}

	public LHealthAdvices findHealthAdviceById(String id) {
		// Returns the first matching row, or null when the query gives null or nothing.
		List<Object> objects = DaoCenter.getInstance().getDao().queryOneData(tableName, LHealthAdvices.class,
				"id=?", id);
		if (objects != null && objects.size() > 0) {
			return (LHealthAdvices) objects.get(0);
		}
		return null;
	}

	/** The member's newest advice that is not deleted, or "" when there is none. */
	public String getLatestAdviceStrByMemId(String memberId) {
		String result = "";
		// Reads only the healthAdvice column of one row, skipping object mapping.
		Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(
				"select healthAdvice from LHealthAdvices where memberId=? and deleted=0 order by updateTime desc limit 1",
				new String[] { memberId });
		if (cursor.moveToFirst()) {
			result = cursor.getString(0);
		}
		cursor.close();
		return result;
	}

	/** The member's advice that is not deleted, the most important and newest first. */
	public List<LHealthAdvices> findByMemberId(String memberId) {
		List<LHealthAdvices> list = new ArrayList<LHealthAdvices>();
		List<Object> objects = DaoCenter.getInstance().getDao().queryOneData(tableName, LHealthAdvices.class,
				"memberId=? and deleted=0 order by showLevel desc, updateTime desc", memberId);
		if (objects != null) {
			for (Object object : objects) {
				list.add((LHealthAdvices) object);
			}
		}
		return list;
	}
}
