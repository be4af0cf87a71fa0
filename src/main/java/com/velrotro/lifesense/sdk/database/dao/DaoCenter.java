/*
 * Keeps one lazily created Dao over the writable LifeSense.db. getDao returns null until init has
 * run. The Dao maps objects to rows by reflection: toValues turns a record's fields into
 * ContentValues for insert and update, and fromCursor builds a new record from columns of the same
 * name. Both go through columns(), which decides which fields count as columns.
 */
package com.velrotro.lifesense.sdk.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the open LifeSense.db and the generic DAO that every table DAO goes through. MyApplication
 * runs init when the app starts, before the first getDao().
 */
public class DaoCenter {
	/**
	 * Created on first use inside the synchronized getInstance.
	 */
	private static DaoCenter daoCenter = null;
	private Dao dao;

	public static synchronized DaoCenter getInstance() {
		if (daoCenter == null) {
			daoCenter = new DaoCenter();
		}
		return daoCenter;
	}

	/** Opens LifeSense.db for the application that context belongs to. */
	public synchronized void init(Context context) {
		// Uses the application context, so the helper holds no Activity.
		DBOpenHelper helper = new DBOpenHelper(context.getApplicationContext(), "LifeSense.db",
				DBOpenHelper.CREATE_TABLES, null);
		// Each call to init replaces dao with a new one over a fresh writable database.
		dao = new Dao(helper.getWritableDatabase());
	}

	public Dao getDao() {
		return dao;
	}

	/**
	 * Maps a record's declared fields to the columns of the same name. A field marked
	 * InjectFilter All is not a column; one marked Insert is left out of INSERT (the row id).
	 */
	public static class Dao {
		private final SQLiteDatabase db;

		Dao(SQLiteDatabase db) {
			this.db = db;
		}

		public SQLiteDatabase getDB() {
			return db;
		}

		public long insert(String table, Object vo) {
			return db.insert(table, null, toValues(vo));
		}

		/**
		 * keyVal is turned into text with String.valueOf and bound to the placeholder. Every
		 * column field is written, nulls included, and the result is the number of rows changed.
		 */
		public long updateOneData(String table, String keyCol, Object keyVal, Object vo) {
			return db.update(table, toValues(vo), keyCol + "=?", new String[] { String.valueOf(keyVal) });
		}

		public long deleteOneData(String table, String col, Object val) {
			return db.delete(table, col + "=?", new String[] { String.valueOf(val) });
		}

		public long deleteAllData(String table) {
			return db.delete(table, null, null);
		}

		/** where is a raw SQL condition; null when the query fails. */
		public List<Object> queryOneData(String table, Class<?> voClass, String where, String... args) {
			Cursor cursor = null;
			try {
				// The where text goes into the WHERE clause as written, so callers can append
				// "order by" or "limit" to it. Empty varargs become null, which allows a condition
				// with no placeholders.
				cursor = db.query(table, null, where, args.length == 0 ? null : args, null, null, null);
				List<Object> list = new ArrayList<Object>();
				while (cursor.moveToNext()) {
					list.add(fromCursor(cursor, voClass));
				}
				return list;
			} catch (Exception e) {
				return null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		public List<Object> queryAllData(String table, Class<?> voClass) {
			return queryOneData(table, voClass, null);
		}

		private static List<Field> columns(Class<?> voClass, boolean forInsert) {
			List<Field> fields = new ArrayList<Field>();
			for (Field field : voClass.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
					continue;
				}
				InjectFilter filter = field.getAnnotation(InjectFilter.class);
				// A field marked InjectFilter Insert is filled by queries but never written.
				// toValues passes true for updates as well as inserts, so such a field is also
				// left out of UPDATE.
				if (filter != null && (filter.type() == InjectFilter.FilterType.All || forInsert)) {
					continue;
				}
				// Allows private fields to be read and set.
				field.setAccessible(true);
				fields.add(field);
			}
			return fields;
		}

		private static ContentValues toValues(Object vo) {
			ContentValues values = new ContentValues();
			try {
				for (Field field : columns(vo.getClass(), true)) {
					Object value = field.get(vo);
					String name = field.getName();
					// Booleans are stored as 1 or 0, and fromCursor reads them back as != 0.
					// Double and Float are stored as REAL, other Numbers as long (an Integer 5 is
					// stored as 5), and anything else as its toString text.
					if (value == null) {
						values.putNull(name);
					} else if (value instanceof Boolean) {
						values.put(name, ((Boolean) value) ? 1 : 0);
					} else if (value instanceof Double || value instanceof Float) {
						values.put(name, ((Number) value).doubleValue());
					} else if (value instanceof Number) {
						values.put(name, ((Number) value).longValue());
					} else {
						values.put(name, value.toString());
					}
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
			return values;
		}

		private static Object fromCursor(Cursor cursor, Class<?> voClass) throws Exception {
			// Needs a no-argument constructor. Without one the exception reaches queryOneData,
			// which returns null.
			Object vo = voClass.newInstance();
			for (Field field : columns(voClass, false)) {
				int index = cursor.getColumnIndex(field.getName());
				// A field with no matching column keeps its default value.
				if (index < 0) {
					continue;
				}
				Class<?> type = field.getType();
				// A field of any type not listed here, such as a boxed Integer, is left unset.
				if (type == String.class) {
					field.set(vo, cursor.getString(index));
				} else if (type == int.class) {
					field.setInt(vo, cursor.getInt(index));
				} else if (type == long.class) {
					field.setLong(vo, cursor.getLong(index));
				} else if (type == double.class) {
					field.setDouble(vo, cursor.getDouble(index));
				} else if (type == float.class) {
					field.setFloat(vo, cursor.getFloat(index));
				} else if (type == boolean.class) {
					field.setBoolean(vo, cursor.getInt(index) != 0);
				}
			}
			return vo;
		}
	}
}
