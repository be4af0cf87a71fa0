package com.velrotro.lifesense.sdk.database.dao;

import com.velrotro.lifesense.sdk.database.vo.LHealthNews;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton DAO over the LHealthNews table, keyed by id.
 */
public class LHealthNewsDao {
	private static LHealthNewsDao lHealthNewsDao = null;
	private String tableName = "LHealthNews";

	public static synchronized LHealthNewsDao getInstance() {
		if (lHealthNewsDao == null) {
			lHealthNewsDao = new LHealthNewsDao();
		}
		return lHealthNewsDao;
	}

	/** Stores each article, replacing a stored one with the same id. */
	public synchronized void addNewsList(ArrayList<LHealthNews> newsList) {
		if (newsList == null) {
			return;
		}
		for (LHealthNews news : newsList) {
			DaoCenter.getInstance().getDao().deleteOneData(tableName, "id", news.getId());
			DaoCenter.getInstance().getDao().insert(tableName, news);
		}
	}

	/** 0 weight, 1 blood pressure, 2 activity; newest first, deleted ones left out. */
	public List<LHealthNews> findLHealthNewsByType(int newsType) {
		List<LHealthNews> list = new ArrayList<LHealthNews>();
		List<Object> objects = DaoCenter.getInstance().getDao().queryOneData(tableName, LHealthNews.class,
				"newsType=? and deleted=0 order by updateTime desc", String.valueOf(newsType));
		if (objects != null) {
			for (Object object : objects) {
				list.add((LHealthNews) object);
			}
		}
		return list;
	}
}
