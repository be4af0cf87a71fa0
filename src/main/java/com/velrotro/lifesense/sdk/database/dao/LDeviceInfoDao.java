/*
 * Reads and writes LDeviceInfo rows through the shared DaoCenter DAO. Most methods build a WHERE
 * text with quote and pass it to queryOneData, while two methods send raw SQL with bound arguments
 * to the underlying database. Removal is mostly soft: delete sets the deleted flag and saves
 * through update, which matches rows by clientId, so clientId must already hold the id that add
 * copies back from insert. Most finders exclude deleted rows, while findLDeviceInfoById checks the
 * flag itself. Writers are synchronized on the singleton instance and finders are not, and
 * getAllLDeviceInfos returns one list that every call clears and refills.
 */
package com.velrotro.lifesense.sdk.database.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.velrotro.lifesense.sdk.database.vo.LDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class LDeviceInfoDao {
	/**
	 * Created lazily under the class lock in getInstance, so concurrent first calls still share
	 * one instance.
	 */
	private static LDeviceInfoDao lDeviceInfoDao = null;

	public static synchronized LDeviceInfoDao getInstance() {
		if (lDeviceInfoDao == null) {
			lDeviceInfoDao = new LDeviceInfoDao();
		}
		return lDeviceInfoDao;
	}

	/**
	 * Shared result buffer for getAllLDeviceInfos; the next call clears and refills a list
	 * returned earlier, so callers that keep it must copy it.
	 */
	private List<LDeviceInfo> lDeviceInfos_list = new ArrayList<LDeviceInfo>();

	private String tableName = "LDeviceInfo";

	/**
	 * Wraps the value in single quotes and doubles any embedded quote so it reads as one SQL
	 * literal, for example O'Neil becomes 'O''Neil'. String.valueOf turns null into the text null,
	 * so a null id matches the literal 'null', not SQL NULL.
	 */
	private static String quote(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Returns the family's rows whose pendingSync is 1, deleted or not; never null, and empty when
	 * the query yields nothing.
	 */
	public List<LDeviceInfo> findPendingSysDevice(String familyId) {
		String condition = "familyId=" + quote(familyId) + " and pendingSync= 1 ";
		List<Object> objects = DaoCenter.getInstance().getDao().queryOneData(tableName, LDeviceInfo.class, condition);
		List<LDeviceInfo> list = new ArrayList<LDeviceInfo>();
		if (objects != null && objects.size() > 0) {
			for (Object object : objects) {
				LDeviceInfo lDeviceInfo = (LDeviceInfo) object;
				list.add(lDeviceInfo);
			}
			objects.clear();
			return list;
		} else {
			return list;
		}
	}

	/**
	 * Same as findPendingSysDevice but keyed on memberId; soft-deleted rows are included.
	 */
	public List<LDeviceInfo> findPendingSysDeviceMemberId(String memberId) {
		String condition = "memberId=" + quote(memberId) + " and pendingSync= 1 ";
		List<Object> objects = DaoCenter.getInstance().getDao().queryOneData(tableName, LDeviceInfo.class, condition);
		List<LDeviceInfo> list = new ArrayList<LDeviceInfo>();
		if (objects != null && objects.size() > 0) {
			for (Object object : objects) {
				LDeviceInfo lDeviceInfo = (LDeviceInfo) object;
				list.add(lDeviceInfo);
			}
			objects.clear();
			return list;
		} else {
			return list;
		}
	}

	/**
	 * Unless insert reports -1, writes the returned row id back into clientId, narrowing the long
	 * to int; update later finds the row by this clientId. Null input returns false without
	 * touching the database.
	 */
	public synchronized boolean add(LDeviceInfo lDeviceInfo) {
		boolean result = false;
		if (lDeviceInfo != null) {
			long id = DaoCenter.getInstance().getDao().insert(tableName, lDeviceInfo);
			if (id != -1) {
				lDeviceInfo.setClientId((int) id);
				result = true;
			}
		}
		return result;
	}

	public List<LDeviceInfo> getAllLDeviceInfos() {
		// Clearing first keeps rows from an earlier call from lingering in the shared list.
		lDeviceInfos_list.clear();

		List<Object> objects = DaoCenter.getInstance().getDao().queryAllData(tableName, LDeviceInfo.class);
		if (objects != null && objects.size() > 0) {
			for (Object object : objects) {
				lDeviceInfos_list.add((LDeviceInfo) object);
			}
			objects.clear();
		}
		return lDeviceInfos_list;
	}

	/**
	 * Matches clientId only, then drops the first row if its deleted flag is non-zero, so both a
	 * missing and a soft-deleted device give null. clientId is an int and needs no quoting.
	 */
	public LDeviceInfo findLDeviceInfoById(int clientId) {
		String condition = "clientId=" + clientId;
		List<Object> objects = DaoCenter.getInstance().getDao().queryOneData(tableName, LDeviceInfo.class, condition);
		LDeviceInfo lDeviceInfo = null;
		if (objects != null && objects.size() > 0) {
			lDeviceInfo = (LDeviceInfo) objects.get(0);
			if (lDeviceInfo.getDeleted() != 0) {
				lDeviceInfo = null;
			}
			objects.clear();
		}
		return lDeviceInfo;
	}

	/**
	 * Mutates the passed object before saving, so its pendingSync stays changed even when update
	 * matches no row; the nested synchronized update re-enters the same lock.
	 */
	public synchronized void setPendingSys(LDeviceInfo lDeviceInfo, int pendingSysValue) {
		if (lDeviceInfo != null) {
			lDeviceInfo.setPendingSync(pendingSysValue);
			update(lDeviceInfo);
		}
	}

	/**
	 * The SQL already filters deleted=0; the loop re-checks the flag and keeps the first match,
	 * returning null when none qualifies.
	 */
	public LDeviceInfo findLDeviceInfoByDeviceId(String deviceId) {
		String condition = "deviceId=" + quote(deviceId) + " and deleted=0 ";
		List<Object> objects = DaoCenter.getInstance().getDao().queryOneData(tableName, LDeviceInfo.class, condition);
		LDeviceInfo lDeviceInfo = null;
		if (objects != null && objects.size() > 0) {
			for (Object object : objects) {
				LDeviceInfo _lDeviceInfo = (LDeviceInfo) object;
				if (_lDeviceInfo.getDeleted() == 0) {
					lDeviceInfo = _lDeviceInfo;
					break;
				}
			}
			objects.clear();
		}
		return lDeviceInfo;
	}

	/**
	 * Same first-live-match scheme as findLDeviceInfoByDeviceId, keyed on sn.
	 */
	public LDeviceInfo findLDeviceInfoBySn(String sn) {
		String condition = "sn=" + quote(sn) + " and deleted=0 ";
		List<Object> objects = DaoCenter.getInstance().getDao().queryOneData(tableName, LDeviceInfo.class, condition);
		LDeviceInfo lDeviceInfo = null;
		if (objects != null && objects.size() > 0) {
			for (Object object : objects) {
				LDeviceInfo _lDeviceInfo = (LDeviceInfo) object;
				if (_lDeviceInfo.getDeleted() == 0) {
					lDeviceInfo = _lDeviceInfo;
					break;
				}
			}
			objects.clear();
		}
		return lDeviceInfo;
	}

	/**
	 * Same first-live-match scheme, requiring both sn and familyId.
	 */
	public LDeviceInfo findLDeviceInfoBySnAndFamily(String sn, String familyId) {
		String condition = "sn=" + quote(sn) + " and deleted=0 and familyId=" + quote(familyId) + " ";
		List<Object> objects = DaoCenter.getInstance().getDao().queryOneData(tableName, LDeviceInfo.class, condition);
		LDeviceInfo lDeviceInfo = null;
		if (objects != null && objects.size() > 0) {
			for (Object object : objects) {
				LDeviceInfo _lDeviceInfo = (LDeviceInfo) object;
				if (_lDeviceInfo.getDeleted() == 0) {
					lDeviceInfo = _lDeviceInfo;
					break;
				}
			}
			objects.clear();
		}
		return lDeviceInfo;
	}

	/**
	 * Same first-live-match scheme, requiring both deviceId and familyId.
	 */
	public LDeviceInfo findLDeviceInfoByDeviceIdAndFamily(String deviceId, String familyId) {
		String condition = "deviceId=" + quote(deviceId) + " and deleted=0 and familyId=" + quote(familyId) + " ";
		List<Object> objects = DaoCenter.getInstance().getDao().queryOneData(tableName, LDeviceInfo.class, condition);
		LDeviceInfo lDeviceInfo = null;
		if (objects != null && objects.size() > 0) {
			for (Object object : objects) {
				LDeviceInfo _lDeviceInfo = (LDeviceInfo) object;
				if (_lDeviceInfo.getDeleted() == 0) {
					lDeviceInfo = _lDeviceInfo;
					break;
				}
			}
			objects.clear();
		}
		return lDeviceInfo;
	}

	/**
	 * Same first-live-match scheme, requiring both deviceId and memberId.
	 */
	public LDeviceInfo findLDeviceInfoByDeviceIdAndMember(String deviceId, String memberId) {
		String condition = "deviceId=" + quote(deviceId) + " and deleted=0 and memberId=" + quote(memberId) + " ";
		List<Object> objects = DaoCenter.getInstance().getDao().queryOneData(tableName, LDeviceInfo.class, condition);
		LDeviceInfo lDeviceInfo = null;
		if (objects != null && objects.size() > 0) {
			for (Object object : objects) {
				LDeviceInfo _lDeviceInfo = (LDeviceInfo) object;
				if (_lDeviceInfo.getDeleted() == 0) {
					lDeviceInfo = _lDeviceInfo;
					break;
				}
			}
			objects.clear();
		}
		return lDeviceInfo;
	}

	/**
	 * Returns null, not an empty list, when the query yields no rows; an empty list comes back
	 * only if rows are found and all fail the deleted check.
	 */
	public List<LDeviceInfo> findLDeviceInfoByfamilyId(String familyId) {
		String condition = "familyId=" + quote(familyId) + " and deleted=0 ";
		List<Object> objects = DaoCenter.getInstance().getDao().queryOneData(tableName, LDeviceInfo.class, condition);
		List<LDeviceInfo> lDeviceInfo = null;
		if (objects != null && objects.size() > 0) {
			lDeviceInfo = new ArrayList<LDeviceInfo>();
			for (Object object : objects) {
				LDeviceInfo _lDeviceInfo = (LDeviceInfo) object;
				if (_lDeviceInfo.getDeleted() == 0) {
					lDeviceInfo.add(_lDeviceInfo);
				}
			}
			objects.clear();
		}
		return lDeviceInfo;
	}

	/**
	 * Shares the null-when-no-rows contract of findLDeviceInfoByfamilyId, so callers must check
	 * for null.
	 */
	public List<LDeviceInfo> findLDeviceInfoBymemberId(String memberId) {
		String condition = "familyId=" + quote(memberId) + " and deleted=0 ";
		List<Object> objects = DaoCenter.getInstance().getDao().queryOneData(tableName, LDeviceInfo.class, condition);
		List<LDeviceInfo> lDeviceInfo = null;
		if (objects != null && objects.size() > 0) {
			lDeviceInfo = new ArrayList<LDeviceInfo>();
			for (Object object : objects) {
				LDeviceInfo _lDeviceInfo = (LDeviceInfo) object;
				if (_lDeviceInfo.getDeleted() == 0) {
					lDeviceInfo.add(_lDeviceInfo);
				}
			}
			objects.clear();
		}
		return lDeviceInfo;
	}

	/**
	 * Soft delete: sets deleted to 1 on the passed object and saves it through update, so finders
	 * that filter deleted=0 stop returning it; the object keeps deleted=1 even if the save fails.
	 */
	public synchronized boolean delete(LDeviceInfo lDeviceInfo) {
		boolean result = false;
		if (lDeviceInfo != null) {
			lDeviceInfo.setDeleted(1);
			result = update(lDeviceInfo);
		}
		return result;
	}

	/**
	 * Unlike delete, removes rows outright through deleteOneData on the familyId column; true only
	 * when at least one row went, false for null or a family without rows.
	 */
	public synchronized boolean deleteByfamilyId(String familyId) {
		boolean result = false;
		long flag = 0;
		if (familyId != null) {
			flag = DaoCenter.getInstance().getDao().deleteOneData(tableName, "familyId", familyId);
			if (flag >= 1) {
				result = true;
			}
		}
		return result;
	}

	public synchronized boolean deleteAll() {
		return false;
	}

	/**
	 * Writes the whole object over the row whose clientId equals getClientId(); an object never
	 * passed through add, or with a stale clientId, yields a count below one and so false.
	 */
	public synchronized boolean update(LDeviceInfo lDeviceInfo) {
		boolean result = false;
		long flag = 0;
		if (lDeviceInfo != null) {
			flag = DaoCenter.getInstance().getDao().updateOneData(tableName, "clientId", lDeviceInfo.getClientId(), lDeviceInfo);
			if (flag >= 1) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Uses a bound parameter instead of quote, and String.valueOf binds a null familyId as the
	 * text null. Reads deviceId from column 0, closes the cursor after the loop and returns an
	 * empty list rather than null.
	 */
	public List<String> findDeviceIdsByFamilyIdAndProductType(String familyId) {
		List<String> deviceId = new ArrayList<String>();

		String sql = " select deviceId  from LDeviceInfo where deleted = 0 and familyId= ? and productTypeCode='04' ";

		Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[] { String.valueOf(familyId) });
		if (cur != null && cur.getCount() >= 0) {
			while (cur.moveToNext()) {
				String id = cur.getString(0);
				deviceId.add(id);
			}
		}

		if (cur != null) {
			cur.close();
		}
		return deviceId;
	}

	/**
	 * True when a live device in the family has a name that starts with the first five characters
	 * and ends with the last eight of name. Example: ABCDE12345678 gives the pattern
	 * ABCDE%12345678. name needs at least eight characters, or substring throws.
	 */
	public boolean checkDeviceByFamilyIdAndName(String familyId, String name) {
		String sql = " SELECT * FROM LDeviceInfo WHERE deleted = 0 AND familyId= ? AND name LIKE ? ";
		String namePattern = name.substring(0, 5) + "%" + name.substring(name.length() - 8);

		Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[] { String.valueOf(familyId), namePattern });
		boolean ret = false;
		if (cursor != null && cursor.getCount() > 0) {
			ret = true;
		}

		if (cursor != null) {
			cursor.close();
		}
		return ret;
	}

	public List<String> findPedometerDeviceIdsByFamilyId(String familyId) {
		return null;
	}

	/**
	 * Treats a null result from findLDeviceInfoByfamilyId as not bound, and stops at the first
	 * device whose product type code is 04.
	 */
	public boolean checkPedometerBindedByFamilyId(String familyId) {
		boolean binded = false;
		List<LDeviceInfo> lDeviceInfos_familly = findLDeviceInfoByfamilyId(familyId);
		if (lDeviceInfos_familly != null) {
			for (LDeviceInfo lDeviceInfo : lDeviceInfos_familly) {
				if (lDeviceInfo.getProductTypeCode().equals("04")) {
					binded = true;
					break;
				}
			}
		}
		return binded;
	}
}
