/*
 * Manages LDeviceUserInfo rows, which tie a deviceUserId to a device, a family and a member,
 * through the same DaoCenter DAO. Most lookups pass quoted conditions to queryOneData, while
 * member id lists come from raw SQL with bound arguments. delete sets deleted to 1 and saves
 * through update, which matches rows by deviceUserId, so that field must identify the stored row.
 * deleteByMemberId instead clears memberId, and deleteAll removes every row. findPairdActivityIds
 * asks LDeviceInfoDao for the family's product type 04 device ids, then collects the members bound
 * to them.
 */
package com.velrotro.lifesense.sdk.database.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.velrotro.lifesense.sdk.database.vo.LDeviceUserInfo;

import java.util.ArrayList;
import java.util.List;

public class LDeviceUserInfoDao {
	private static LDeviceUserInfoDao lDeviceUserInfoDao = null;

	public static synchronized LDeviceUserInfoDao getInstance() {
		if (lDeviceUserInfoDao == null) {
			lDeviceUserInfoDao = new LDeviceUserInfoDao();
		}
		return lDeviceUserInfoDao;
	}

	private String tableName = "LDeviceUserInfo";

	/**
	 * Same quoting as in LDeviceInfoDao: a null value becomes the literal 'null'.
	 */
	private static String quote(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Unlike LDeviceInfoDao.add, nothing is copied back into the object; update later relies on
	 * the deviceUserId it already carries.
	 */
	public synchronized boolean add(LDeviceUserInfo lDeviceUserInfo) {
		boolean result = false;
		if (lDeviceUserInfo != null) {
			long id = DaoCenter.getInstance().getDao().insert(tableName, lDeviceUserInfo);
			if (id != -1) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Builds a fresh list on each call and includes soft-deleted rows, since queryAllData takes no
	 * condition here.
	 */
	public List<LDeviceUserInfo> getAllLDeviceInfos() {
		List<LDeviceUserInfo> lDeviceUserInfos_list = new ArrayList<LDeviceUserInfo>();

		List<Object> objects = DaoCenter.getInstance().getDao().queryAllData(tableName, LDeviceUserInfo.class);
		if (objects != null && objects.size() > 0) {
			for (Object object : objects) {
				lDeviceUserInfos_list.add((LDeviceUserInfo) object);
			}
			objects.clear();
		}
		return lDeviceUserInfos_list;
	}

	/**
	 * The query matches only familyId and pendingSync==1 is tested in Java, so soft-deleted rows
	 * that are still pending come back too; never null.
	 */
	public List<LDeviceUserInfo> findPendingSysDeviceUsers(String familyId) {
		String condition = "familyId=" + quote(familyId);
		List<Object> objects = DaoCenter.getInstance().getDao().queryOneData(tableName, LDeviceUserInfo.class, condition);
		List<LDeviceUserInfo> lDeviceUserInfos = new ArrayList<LDeviceUserInfo>();
		LDeviceUserInfo lDeviceUserInfo = null;
		if (objects != null && objects.size() > 0) {
			for (Object object : objects) {
				lDeviceUserInfo = (LDeviceUserInfo) object;
				if (lDeviceUserInfo.getPendingSync() == 1) {
					lDeviceUserInfos.add(lDeviceUserInfo);
				}
			}
			objects.clear();
			return lDeviceUserInfos;
		} else {
			return lDeviceUserInfos;
		}
	}

	/**
	 * Returns the first live row for the deviceUserId, or null.
	 */
	public LDeviceUserInfo findLDeviceUserInfoByDeviceUserId(String deviceUserId) {
		String condition = "deviceUserId=" + quote(deviceUserId) + " and deleted=0 ";
		List<Object> objects = DaoCenter.getInstance().getDao().queryOneData(tableName, LDeviceUserInfo.class, condition);
		LDeviceUserInfo lDeviceUserInfo = null;
		if (objects != null && objects.size() > 0) {
			lDeviceUserInfo = (LDeviceUserInfo) objects.get(0);
			objects.clear();
		}
		return lDeviceUserInfo;
	}

	/**
	 * Takes the first row for the member in any state, deleted included; null when none.
	 */
	public LDeviceUserInfo findLDeviceUserInfoByMemberId(String memberId) {
		String condition = "memberId=" + quote(memberId);
		List<Object> objects = DaoCenter.getInstance().getDao().queryOneData(tableName, LDeviceUserInfo.class, condition);
		LDeviceUserInfo lDeviceUserInfo = null;
		if (objects != null && objects.size() > 0) {
			lDeviceUserInfo = (LDeviceUserInfo) objects.get(0);
			objects.clear();
		}
		return lDeviceUserInfo;
	}

	/**
	 * 根据设备id删除对应的绑定用户
	 * 
	 * @param deviceId
	 */
	public synchronized void deleteDeviceUserInfoByDeviceIdAndFamilyId(String deviceId, String familyId) {
		// This list belongs to this call alone. delete only updates rows and never touches it, so
		// iterating it here is stable.
		List<LDeviceUserInfo> list = findLDeviceUserInfoByDeviceIdAndFamilyId(deviceId, familyId);
		// Each delete result is ignored, so the method gives no sign whether any row was saved.
		if (list != null && list.size() > 0) {
			for (LDeviceUserInfo lDeviceUserInfo : list) {
				delete(lDeviceUserInfo);
			}
			list.clear();
			return;
		} else {
			return;
		}
	}

	/**
	 * 根据设备id查找此设备对应的所有绑定用户
	 * 
	 * @param deviceId
	 */
	public List<LDeviceUserInfo> findLDeviceUserInfoByDeviceIdAndFamilyId(String deviceId, String familyId) {
		// Each finder returns its own list, so calling another finder leaves the list returned
		// earlier intact.
		List<LDeviceUserInfo> lDeviceUserInfos_list = new ArrayList<LDeviceUserInfo>();
		// deleted=0 keeps soft-deleted bindings out, so after
		// deleteDeviceUserInfoByDeviceIdAndFamilyId this returns an empty list for the same pair.
		String condition = "deviceId=" + quote(deviceId) + " and familyId=" + quote(familyId) + " and deleted=0 ";
		List<Object> objects = DaoCenter.getInstance().getDao().queryOneData(tableName, LDeviceUserInfo.class, condition);

		if (objects != null && objects.size() > 0) {
			for (Object object : objects) {
				lDeviceUserInfos_list.add((LDeviceUserInfo) object);
			}
			objects.clear();
		}
		return lDeviceUserInfos_list;
	}

	/**
	 * 根据设备id查找此设备对应的所有绑定用户
	 */
	public List<LDeviceUserInfo> findLDeviceUserInfoByDeviceIdAndMemberId(String deviceId, String memberID) {
		List<LDeviceUserInfo> lDeviceUserInfos_list = new ArrayList<LDeviceUserInfo>();
		// Same as the family variant but keyed on memberId; never null.
		String condition = "deviceId=" + quote(deviceId) + " and memberId=" + quote(memberID) + " and deleted=0 ";
		List<Object> objects = DaoCenter.getInstance().getDao().queryOneData(tableName, LDeviceUserInfo.class, condition);
		if (objects != null && objects.size() > 0) {
			for (Object object : objects) {
				lDeviceUserInfos_list.add((LDeviceUserInfo) object);
			}
			objects.clear();
		}
		return lDeviceUserInfos_list;
	}

	/**
	 * 根据设备id查找此设备对应的所有绑定用户
	 * 
	 * @param deviceId
	 */
	public List<LDeviceUserInfo> findLDeviceUserInfoByDeviceId(String deviceId) {
		List<LDeviceUserInfo> lDeviceUserInfos_list = new ArrayList<LDeviceUserInfo>();
		String condition = "deviceId=" + quote(deviceId) + " and deleted=0 ";
		List<Object> objects = DaoCenter.getInstance().getDao().queryOneData(tableName, LDeviceUserInfo.class, condition);

		if (objects != null && objects.size() > 0) {
			for (Object object : objects) {
				lDeviceUserInfos_list.add((LDeviceUserInfo) object);
			}
			objects.clear();
		}
		return lDeviceUserInfos_list;

	}
	/**
	 * 根据设备id查找此设备对应的所有绑定用户,包括已被逻辑删除的
	 * 
	 * @param deviceId
	 */
	public List<LDeviceUserInfo> findLDeviceUserInfoByDeviceIdWithOutDeleted(String deviceId) {
		List<LDeviceUserInfo> lDeviceUserInfos_list = new ArrayList<LDeviceUserInfo>();
		String condition = "deviceId=" + quote(deviceId);
		List<Object> objects = DaoCenter.getInstance().getDao().queryOneData(tableName, LDeviceUserInfo.class, condition);

		if (objects != null && objects.size() > 0) {
			for (Object object : objects) {
				lDeviceUserInfos_list.add((LDeviceUserInfo) object);
			}
			objects.clear();
		}
		return lDeviceUserInfos_list;

	}

	/**
	 * Soft delete through update by deviceUserId; the passed object keeps deleted=1 even when no
	 * row matches.
	 */
	public synchronized boolean delete(LDeviceUserInfo lDeviceUserInfo) {
		boolean result = false;
		if (lDeviceUserInfo != null) {
			lDeviceUserInfo.setDeleted(1);
			result = update(lDeviceUserInfo);
		}
		return result;
	}

	/**
	 * Keeps the rows and only blanks their memberId, deleted rows included. The non-short-circuit
	 * |= still saves every row: with three rows where only the second save matches, result goes
	 * false, true, true.
	 */
	public synchronized boolean deleteByMemberId(String memberId) {
		boolean result = false;
		String condition = "memberId=" + quote(memberId);
		List<Object> objects = DaoCenter.getInstance().getDao().queryOneData(tableName, LDeviceUserInfo.class, condition);
		LDeviceUserInfo lDeviceUserInfo = null;
		if (objects != null && objects.size() > 0) {
			for (Object object : objects) {
				lDeviceUserInfo = (LDeviceUserInfo) object;
				lDeviceUserInfo.setMemberId(null);
				result |= update(lDeviceUserInfo);
			}

			objects.clear();
		}
		return result;
	}

	/**
	 * Removes every row in the table; an empty table reports false because no row was removed.
	 */
	public synchronized boolean deleteAll() {
		boolean result = false;
		long flag = 0;
		flag = DaoCenter.getInstance().getDao().deleteAllData(tableName);
		if (flag >= 1) {
			result = true;
		}
		return result;
	}

	/**
	 * Replaces the row keyed by deviceUserId with the object; true when the reported count is at
	 * least one.
	 */
	public synchronized boolean update(LDeviceUserInfo lDeviceUserInfo) {
		boolean result = false;
		long flag = 0;
		if (lDeviceUserInfo != null) {
			flag = DaoCenter.getInstance().getDao()
					.updateOneData(tableName, "deviceUserId", lDeviceUserInfo.getDeviceUserId(), lDeviceUserInfo);
			if (flag >= 1) {
				result = true;
			}
		}
		return result;
	}

	public List<String> findPairdActivityIds(String familyId) {
		List<String> resultList = null;
		// The cast holds because findDeviceIdsByFamilyIdAndProductType builds an ArrayList; an
		// empty result skips the query and returns an empty list.
		ArrayList<String> deviceIds = (ArrayList<String>) LDeviceInfoDao.getInstance().findDeviceIdsByFamilyIdAndProductType(familyId);
		resultList = new ArrayList<String>();
		if (deviceIds != null && deviceIds.size() > 0) {
			List<String> args = new ArrayList<String>();
			// familyId goes first in args because its placeholder comes before the device
			// placeholders in the SQL.
			args.add(String.valueOf(familyId));

			String condition = "deviceId = ?";
			args.add(String.valueOf(deviceIds.get(0)));

			// Adds one placeholder and one argument for each further id. Example: ids A, B, C give
			// deviceId = ? or deviceId = ? or deviceId = ? with args familyId, A, B, C.
			if (deviceIds.size() > 1) {
				for (int i = 1; i < deviceIds.size(); i++) {
					condition = condition.concat(" or deviceId = ?");
					args.add(String.valueOf(deviceIds.get(i)));
				}
			}

			// The parentheses matter: AND binds tighter than OR, so without them the family and
			// deleted filters would apply to the first deviceId only.
			String sql = " select memberId  from LDeviceUserInfo where deleted = 0 and familyId= ? " + "and (" + condition + ")";

			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, args.toArray(new String[args.size()]));
			if (cur != null && cur.getCount() >= 0) {
				while (cur.moveToNext()) {
					// memberId values are added as read, null included, with no filtering like
					// that in getBindedMemberIdByDeviceId.
					resultList.add(cur.getString(0));
				}
				cur.close();
			} else {
				return resultList;
			}
		}
		return resultList;
	}

	public List<String> getBindedMemberIdByDeviceId(String deviceId, String famibyId) {
		List<String> resultList = new ArrayList<String>();
		try {

			// The bind order follows the placeholders: famibyId for familyId, then deviceId.
			String sql = "select  memberId  from LDeviceUserInfo  where familyId = ? and deviceId = ? and deleted = 0";
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[] { String.valueOf(famibyId), String.valueOf(deviceId) });
			if (cur != null && cur.getCount() >= 0) {
				while (cur.moveToNext()) {
					String tmpMemId = cur.getString(0);
					// Skips null, empty and the literal text null, so only usable member ids come
					// back.
					if (tmpMemId != null && !"".equals(tmpMemId) && !"null".equals(tmpMemId)) {
						resultList.add(tmpMemId);
					}
				}
			}
			cur.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultList;
	}
}
