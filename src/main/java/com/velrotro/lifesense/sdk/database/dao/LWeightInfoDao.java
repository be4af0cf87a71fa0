/*
 * Stores and reads weight measurements in the LWeightInfo table through the shared database helper
 * from DaoCenter, and turns them into chart series, history lists and averages, with some queries
 * also combining blood pressure, height and sport tables. Record methods pass LWeightInfo objects
 * to the helper's insert, query and update calls; deletion is a soft delete that sets the deleted
 * and pendingSync flags and is written through update, which matches rows on weightId. Statistics
 * methods run raw SQLite queries that average fields over hour, day, month or year windows built
 * with strftime, and many of them skip rows marked deleted. Callers share one instance from
 * getInstance, and the list returned by getAllLWeightInfos is an instance field that each call to
 * it clears and refills.
 */
package com.velrotro.lifesense.sdk.database.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velrotro.lifesense.sdk.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.sdk.database.vo.LHeightInfo;
import com.velrotro.lifesense.sdk.database.vo.LSportInfo;
import com.velrotro.lifesense.sdk.database.vo.LUnionInfo;
import com.velrotro.lifesense.sdk.database.vo.LWeightInfo;
import com.velrotro.lifesense.sdk.util.DateUtil;
import com.velrotro.lifesense.sdk.widget.ChartDataCarrier;
import com.velrotro.lifesense.sdk.widget.WeightChartData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.model.TimeSeries;

public class LWeightInfoDao {
	/**
	 * Lazily created single instance handed out by getInstance; the synchronized getter keeps two
	 * threads from each creating one.
	 */
	private static LWeightInfoDao lWeightInfoDao;
	/**
	 * Column names of LWeightInfo that are spliced directly into SQL text by getAvgSpecifiedDatas
	 * and getLatest10SpecifiedData, and that callers pass as the specified argument of
	 * getSpecifiedData and existSpecifiedData, so they must match the table's columns exactly.
	 */
	public static final String WATER = "bodyWater";
	public static final String MUSCLE = "muscle";
	public static final String BONE = "bone";
	public static final String CAL = "basalMeta";

	/**
	 * 体重相关数据的DAO的类型识别码
	 */
	public static final int WEIGHT_DAO_WEIGHT = 0;
	/**
	 * Codes passed as dataType or type: getAvgSpecifiedDatas maps each one to the column that must
	 * be above zero and to the value that is plotted, with 0 and any unlisted value falling back
	 * to weight there, while getLatest10SpecifiedData needs one of 2 to 5.
	 */
	public static final int WEIGHT_DAO_FAT = 1;
	public static final int WEIGHT_DAO_MUSCLE = 2;
	public static final int WEIGHT_DAO_WATER = 3;
	public static final int WEIGHT_DAO_BONE = 4;
	public static final int WEIGHT_DAO_CAL = 5;

	/**
	 * 体重相关数据的平均值计算周期类型
	 */
	public enum AvgType{
		/**
		 * In the average queries, Year, Month and All_Month, Day and Hour each pick a grouping key
		 * and a label layout; Hour2 has no case there and groups by day like the default. In
		 * getWeight, getBpf, getBmi and getSpecifiedData only Year changes the window, widening it
		 * to the month holding the date.
		 */
		All_Month, Year, Month, Day, Hour, Hour2
	}

	public static synchronized LWeightInfoDao getInstance() {
		if (lWeightInfoDao == null) {
			lWeightInfoDao = new LWeightInfoDao();
		}
		return lWeightInfoDao;
	}

	/**
	 * Filled by getAllLWeightInfos and returned by reference, so a caller holding it sees it
	 * emptied and refilled on the next call; getPendingSysWeight and deleteAll clear it after use.
	 */
	private List<LWeightInfo> lWeightInfos = new ArrayList<LWeightInfo>();
	/**
	 * Table name given to the helper's generic insert, query and update calls; the raw SQL
	 * statements name LWeightInfo literally, except getWeightDateList, which uses this field.
	 */
	private String tableName = "LWeightInfo";

	private static String quote(String value) {
		// sqlEscapeString wraps the text in single quotes and doubles any embedded quote, so
		// quote("a'b") yields 'a''b' and the value stays one literal; String.valueOf turns a null
		// argument into the text null, which is then quoted like any other value.
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Filters in memory rather than in SQL: loads every row the helper returns and keeps those
	 * whose pendingSync is 1, applying no deleted test of its own, so records soft-deleted by
	 * delete, which sets pendingSync to 1, can appear here.
	 */
	public synchronized List<LWeightInfo> getPendingSysWeight() {
		List<LWeightInfo> weights = getAllLWeightInfos();
		List<LWeightInfo> resultWeights = new ArrayList<LWeightInfo>();
		if (weights != null && weights.size() > 0) {
			for (LWeightInfo weightInfo : weights) {
				if (weightInfo.getPendingSync() == 1) {
					resultWeights.add(weightInfo);
				}
			}
			// Empties the shared lWeightInfos list after copying; the filtered list in
			// resultWeights is a separate list and keeps its entries.
			weights.clear();
			return resultWeights;
		} else {
			return resultWeights;
		}

	}

	public synchronized void updateComment(String weightId, String newComment) {
		// Precondition: a row with this weightId must exist, because the lookup result is used
		// without a null check; the lookup makes no deleted test, so a soft-deleted record can
		// also be edited and written back.
		LWeightInfo weiInfo = findLWeightInfoByWeightId(weightId);
		weiInfo.setComment(newComment);
		// Writes the whole object back through update, matched on weightId; pendingSync and
		// updateTime keep whatever values the loaded record had.
		update(weiInfo);
	}

	public synchronized boolean add(LWeightInfo lWeightInfo) {
		boolean result = false;
		// A null argument returns false without touching the database; otherwise success means the
		// helper's insert returned something other than -1.
		if (lWeightInfo != null) {
			if (DaoCenter.getInstance().getDao()
					.insert(tableName, lWeightInfo) != -1) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Clears and refills the shared instance list, then returns that same list object; the method
	 * is not synchronized, though getPendingSysWeight and deleteAll call it while holding the
	 * instance lock.
	 */
	public List<LWeightInfo> getAllLWeightInfos() {
		lWeightInfos.clear();
		List<Object> resultList = DaoCenter.getInstance().getDao()
				.queryAllData(tableName, LWeightInfo.class);
		if (resultList != null && resultList.size() > 0) {
			for (Object object : resultList) {
				lWeightInfos.add((LWeightInfo) object);
			}
			// The helper's own result list is cleared once its elements are copied into
			// lWeightInfos.
			resultList.clear();
		}
		return lWeightInfos;
	}

	/**
	 * Matches weightId exactly after quoting, with no deleted test, so soft-deleted records are
	 * found too, unlike findLWeightInfoByUUID, which adds deleted=0; only the first match is
	 * returned, and null when none.
	 */
	public LWeightInfo findLWeightInfoByWeightId(String id) {
		LWeightInfo result = null;
		String condition = "weightId=" + quote(id);
		List<Object> resultList = DaoCenter.getInstance().getDao()
				.queryOneData(tableName, LWeightInfo.class, condition);
		if (resultList != null && resultList.size() > 0) {
			result = (LWeightInfo) resultList.get(0);
			resultList.clear();
		}
		return result;
	}

	/**
	 * Combines the family filter with pendingSync=1 and makes no deleted test, so soft-deleted
	 * rows awaiting sync are included; the returned list is empty, not null, when nothing matches.
	 */
	public List<LWeightInfo> findPendingSysWeights(String familyId) {
		String condition = "familyId=" + quote(familyId) + " and pendingSync=1";
		List<Object> resultList = DaoCenter.getInstance().getDao()
				.queryOneData(tableName, LWeightInfo.class, condition);
		List<LWeightInfo> list = new ArrayList<LWeightInfo>();
		if (resultList != null && resultList.size() > 0) {
			list = new ArrayList<LWeightInfo>();
			for (Object obj : resultList) {
				list.add((LWeightInfo) obj);
			}
			resultList.clear();
			return list;
		} else {
			return list;
		}
	}

	/**
	 * Same lookup as findPendingSysWeights, keyed on memberId instead of familyId.
	 */
	public List<LWeightInfo> findPendingSysWeightsMemberId(String memberId) {
		String condition = "memberId=" + quote(memberId) + " and pendingSync=1";
		List<Object> resultList = DaoCenter.getInstance().getDao()
				.queryOneData(tableName, LWeightInfo.class, condition);
		List<LWeightInfo> list = new ArrayList<LWeightInfo>();
		if (resultList != null && resultList.size() > 0) {
			list = new ArrayList<LWeightInfo>();
			for (Object obj : resultList) {
				list.add((LWeightInfo) obj);
			}
			resultList.clear();
			return list;
		} else {
			return list;
		}
	}

	/**
	 * 从数据库中获取该 memberId 对应的第一条称重数据，若该条已删除则返回 null
	 *
	 * @param memberId
	 * @return
	 */
	public LWeightInfo findLWeightInfoBymemberId(String memberId) {
		// The deleted test applies to the first row the helper returns only: if that row is
		// deleted, null comes back even when later rows for the member are live, so the result
		// depends on the helper's row order.
		LWeightInfo result = null;
		String condition = "memberId=" + quote(memberId);
		List<Object> resultList = DaoCenter.getInstance().getDao()
				.queryOneData(tableName, LWeightInfo.class, condition);

		if (null != resultList && resultList.size() > 0) {
			LWeightInfo weightInfo = (LWeightInfo) resultList.get(0);
			if (weightInfo.getDeleted() == 0) {
				result = weightInfo;
			}
		}
		return result;
	}

	/**
	 * 从数据库中获取 memberId 对应的所有称重数据
	 *
	 * @param memberId
	 * @return
	 */
	public List<Object> findLWeightListInfoBymemberId(String memberId) {
		// Returns the helper's list untouched, Object-typed and including soft-deleted rows;
		// callers must cast each element to LWeightInfo and handle whatever null or empty value
		// the helper yields.
		String condition = "memberId=" + quote(memberId);
		List<Object> resultList = DaoCenter.getInstance().getDao()
				.queryOneData(tableName, LWeightInfo.class, condition);

		return resultList;
	}

	public LWeightInfo findLWeightInfoByUUID(String uuid) {
		LWeightInfo result = null;
		// deleted=0 is applied in SQL and the Java check below repeats it; the first live match is
		// returned, or null.
		String condition = "weightId=" + quote(uuid) + " and deleted=0 ";
		List<Object> resultList = DaoCenter.getInstance().getDao()
				.queryOneData(tableName, LWeightInfo.class, condition);
		if (resultList != null && resultList.size() > 0) {
			LWeightInfo weightInfo = (LWeightInfo) resultList.get(0);
			if (weightInfo.getDeleted() == 0) {
				result = weightInfo;
			}
			resultList.clear();
		}
		return result;
	}

	/**
	 * Soft delete: the row stays in the table with deleted set, pendingSync set so the
	 * pending-sync queries return it, and updateTime set to the current epoch milliseconds as a
	 * decimal string; the result is update's, true when a row with this weightId changed.
	 */
	public synchronized boolean delete(LWeightInfo lWeightInfo) {
		boolean result = false;
		if (lWeightInfo != null) {
			lWeightInfo.setDeleted(1);
			lWeightInfo.setPendingSync(1);
			lWeightInfo.setUpdateTime(String.valueOf(System.currentTimeMillis()));
			result = update(lWeightInfo);
		}
		return result;
	}

	/**
	 * Only live rows are fetched, so already-deleted ones keep their earlier updateTime; result
	 * ORs each delete, giving true if any row was updated and false when the member has no live
	 * rows.
	 */
	public synchronized boolean deleteByMemberId(String memberId) {
		boolean result = false;
		String condition = "memberId=" + quote(memberId) + " and deleted=0 ";
		List<Object> resultList = DaoCenter.getInstance().getDao()
				.queryOneData(tableName, LWeightInfo.class, condition);
		if (resultList != null && resultList.size() > 0) {
			for (Object obj : resultList) {
				LWeightInfo weight = (LWeightInfo) obj;
				result |= delete(weight);
			}
			resultList.clear();
			return result;
		} else {
			return result;
		}
	}

	/**
	 * Marks each loaded row deleted but, unlike delete, leaves pendingSync and updateTime
	 * untouched and ignores update's result, so it returns true also for an empty table or failed
	 * writes.
	 */
	public synchronized boolean deleteAll() {
		List<LWeightInfo> weightInfos = getAllLWeightInfos();
		if (weightInfos != null && weightInfos.size() > 0) {
			for (LWeightInfo weight : weightInfos) {
				weight.setDeleted(1);
				update(weight);
			}
			weightInfos.clear();
			return true;
		} else {
			return true;
		}
	}

	/**
	 * updateOneData is keyed on the weightId column; success requires at least one affected row,
	 * so an object whose weightId matches no row returns false.
	 */
	public synchronized boolean update(LWeightInfo lWeightInfo) {
		boolean result = false;
		if (lWeightInfo != null) {
			if (DaoCenter
					.getInstance()
					.getDao()
					.updateOneData(tableName, "weightId",
							lWeightInfo.getWeightId(), lWeightInfo) >= 1) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Returns a label for the period around dateString: type 0 is the hour, 1 the day, 2 the
	 * month, 3 the year, others act like the day. Exactly one row of the member in that window
	 * returns its createDate as yyyy-MM-dd HH:mm; several rows cut dateString to its first 10, 10,
	 * 7 or 4 characters; no rows or any exception return dateString unchanged. Deleted rows are
	 * counted.
	 */
	public  String  isOneData(String dateString, String memberId, int type) {
		String result = dateString;
		try {
			String preDateFormat = "%Y-%m-%d 00:00:00";// 查询开始时间
			String lastDateFormat = "%Y-%m-%d 23:59:59";// 查询结束时间
			String preDate = dateString;
			String lastDate = dateString;
			switch (type) {
				case 0:// 小时

					// Hour window: %H keeps dateString's hour, so a time of 08:42 gives the range
					// 08:00:00 to 08:59:59 on that day.
					preDateFormat = "%Y-%m-%d %H:00:00";
					lastDateFormat = "%Y-%m-%d %H:59:59";
					break;
				case 1:// 日
					break;
				case 2:// 月

					// Month and year windows run from the first to the last day given by DateUtil;
					// the day formats above then stretch them to 00:00:00 on the first and
					// 23:59:59 on the last.
					preDate = DateUtil.getFirstDayOfMonth(dateString);
					lastDate = DateUtil.getLastDayOfMonth(dateString);
					break;
				case 3:// 年

					preDate = DateUtil.getFirstDayOfYear(dateString);
					lastDate = DateUtil.getLastDayOfYear(dateString);
					break;
				default:
					break;
			}
			// Only the two window formats are concatenated in; memberId and both boundary strings
			// are bound as parameters. The second column is createDate cut to minutes, which is
			// what a single-row window returns.
			String sql = "select weight,strftime('%Y-%m-%d %H:%M',createDate) from LWeightInfo where memberId=?"
					+ " and  createDate "
					+ "between strftime('"
					+ preDateFormat
					+ "', ?) and  strftime('"
					+ lastDateFormat
					+ "', ?) ";

			Cursor cur = DaoCenter.getInstance().getDao().getDB()
					.rawQuery(sql, new String[] { memberId, preDate, lastDate });
			if (null != cur && cur.getCount() > 0) {
				// With one row the loop runs once and takes that row's minute-precision
				// createDate.
				if (cur.getCount() == 1) {

					while (cur.moveToNext()) {
						result = cur.getString(1);
					}

				} else {
					// Several rows fall back to a prefix of dateString for the period: for a
					// yyyy-MM-dd HH:mm:ss input, 10 characters keep yyyy-MM-dd, 7 keep yyyy-MM and
					// 4 keep yyyy. A shorter input makes substring throw; that is caught and
					// result stays dateString.
					if((type ==0)||(type ==1)){
						try {
							String tempString = dateString.substring(0, 10);
							result = tempString;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else if((type ==2)){
						try {
							String tempString = dateString.substring(0, 7);
							result = tempString;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else {
						try {
							String tempString = dateString.substring(0, 4);
							result = tempString;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			}
			cur.close();

		} catch (Exception e) {
			e.printStackTrace();
			result = dateString;
		}
		return  result;
	}
	/**
	 * 数据平均查询
	 *
	 * @param type
	 * @param memberId
	 * @return
	 */
	public Cursor getAvgDatas(AvgType type, String memberId, boolean isWeightData) {
		// Returns an open cursor the caller must close, one row per period in ascending label
		// order, with columns 0 avgWeight, 1 avgWeight_pound, 2 avgPbf, 3 cDate and 4 avgBmi; only
		// live rows of the member are averaged.
		Cursor cur = null;

		// tfStr is the grouping key and tfStrDisplay the label written into cDate; both reach SQL
		// as bound parameters, used as strftime's format argument.
		String tfStr = "%Y-%m-%d";// tf : time format
		String tfStrDisplay = "%Y-%m-%d %H:%M:%S";
		switch (type) {
			case All_Month:// 以月为轴
				tfStr = "%Y-%m";
				tfStrDisplay = "%Y-%m-01 %H:%M:%S";
				break;
			case Year:// 以年为轴
				tfStr = "%Y";
				// Year labels fall on yyyy-06-01; the time part of each label comes from one of
				// the group's rows, since strftime here sits beside aggregates. Example: two rows
				// in one month weighing 70 and 72 give avgWeight 71 under a yyyy-MM-01 HH:mm:ss
				// label.
				tfStrDisplay = "%Y-06-01 %H:%M:%S";
				break;
			case Month:// 以月为轴
				tfStr = "%Y-%m";
				tfStrDisplay = "%Y-%m-01 %H:%M:%S";
				break;
			case Day:// 以天为轴
				tfStr = "%Y-%m-%d";
				tfStrDisplay = "%Y-%m-%d %H:%M:%S";
				break;
			case Hour:// 以小时为轴
				tfStr = "%Y-%m-%d %H";
				tfStrDisplay = "%Y-%m-%d %H:%M:%S";
				break;
			// Hour2 and any unlisted value keep the day defaults set above.
			default:
				break;
		}
		// SQL语句中用问号代替求平均值时的“求平均值时间用的时间段类型”
		String sql = "select avg(weight) as avgWeight, avg(weight_pound) as avgWeight_pound, avg(pbf) as avgPbf, strftime(?, createDate) as cDate, avg(bmi) as avgBmi from LWeightInfo where memberId=? and deleted=0 group by strftime(?, createDate) order by cDate asc";
		// Non-weight mode keeps only rows with pbf above zero, so readings without body fat
		// neither create periods nor enter any of the group's averages, weight included.
		if (!isWeightData) {
			sql = "select avg(weight) as avgWeight, avg(weight_pound) as avgWeight_pound, avg(pbf) as avgPbf, strftime(?, createDate) as cDate, avg(bmi) as avgBmi from LWeightInfo where memberId=? and deleted=0 and pbf > 0 group by strftime(?, createDate) order by cDate asc";
		}
		cur = DaoCenter.getInstance()
				.getDao()
				.getDB()
				.rawQuery(
						sql,
						new String[] { tfStrDisplay, memberId, tfStr });

		return cur;
	}

	/**
	 * Wraps getAvgDatas into a map: "series" holds the TimeSeries to chart and "datas" holds
	 * per-period values keyed by the label time in epoch milliseconds as a Double.
	 */
	public HashMap<String, Object> getAvgDatas(String seriesId, AvgType type,
	                                           String memberId, boolean isUnitKg,
	                                           boolean isWeightData) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<Double, HashMap<String, Double>> datas = new HashMap<Double, HashMap<String, Double>>();
		TimeSeries series = new TimeSeries(seriesId);
		Cursor cur = getAvgDatas(type, memberId, isWeightData);
		if (cur != null) {
			try {
				if (cur.getCount() >= 0) {
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					Date date;
					while (cur.moveToNext()) {
						// cDate is parsed in the same layout tfStrDisplay produces; a parse
						// failure jumps to the catch, ending the loop and returning what was
						// gathered so far.
						date = sdf.parse(cur.getString(3));
						// Weight mode plots the kg average (column 0) or the pound average (column
						// 1); otherwise body fat (column 2) is plotted, and only when above zero.
						if (isWeightData) {
							if (isUnitKg) {
								// 表盘显示单位是千克
								series.add(date, cur.getDouble(0));
							} else {// 表盘显示单位是磅
								series.add(date, cur.getDouble(1));
							}
						} else {
							if (cur.getDouble(2) > 0) {
								series.add(date, cur.getDouble(2));
							}

						}
						// The detail map stores weight in the chosen unit together with bfp and
						// bmi, whatever the chart shows.
						HashMap<String, Double> datas_sub = new HashMap<String, Double>();
						if (isUnitKg) {
							// 历史曲线显示单位是千克
							datas_sub.put("weight", cur.getDouble(0));
						} else {
							// 历史曲线显示单位是磅
							datas_sub.put("weight", cur.getDouble(1));
						}
						datas_sub.put("bfp", cur.getDouble(2));
						datas_sub.put("bmi", cur.getDouble(4));
						// Each group has a different date part in its label, so every period gets
						// its own key.
						datas.put((double) date.getTime(), datas_sub);
					}

					cur.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		map.put("series", series);
		map.put("datas", datas);
		return map;
	}

	/**
	 * 数据平均查询; 指定查询的数据类型 传过来的数据类型 <= 5, 与 sqlite中表的字段名称一一对应
	 *
	 * @param periodType
	 * @param dataType
	 * @param memberId
	 * @return
	 */
	public Cursor getAvgSpecifiedDatas(String memberId, AvgType periodType, int dataType) {
		// Same grouping and labels as getAvgDatas; the cursor adds 5 avgMuscle, 6 avgWater, 7
		// avgBone and 8 avgCal, and the caller closes it.
		String tfStr = "%Y-%m-%d";

		String tfStrDisplay = "%Y-%m-%d %H:%M:%S";
		switch (periodType) {
			case All_Month:// 以月为轴
				tfStr = "%Y-%m";
				tfStrDisplay = "%Y-%m-01 %H:%M:%S";
				break;
			case Year:// 以年为轴
				tfStr = "%Y";
				tfStrDisplay = "%Y-06-01 %H:%M:%S";
				break;
			case Month:// 以月为轴
				tfStr = "%Y-%m";
				tfStrDisplay = "%Y-%m-01 %H:%M:%S";
				break;
			case Day:// 以天为轴
				tfStr = "%Y-%m-%d";
				tfStrDisplay = "%Y-%m-%d %H:%M:%S";
				break;
			case Hour:// 以小时为轴
				tfStr = "%Y-%m-%d %H";
				tfStrDisplay = "%Y-%m-%d %H:%M:%S";
				break;
			default:
				break;
		}
		// dataType picks the column that must be above zero, and only rows passing that test enter
		// any of the group's averages. Example: WEIGHT_DAO_BONE keeps only rows with bone above
		// zero, so a period holding just plain weighings disappears from the result.
		String wanted = "weight";
		switch (dataType) {
			case WEIGHT_DAO_FAT://体脂率
				wanted = "pbf";
				break;
			case WEIGHT_DAO_MUSCLE://肌肉率
				wanted = MUSCLE;
				break;
			case WEIGHT_DAO_WATER://水份率
				wanted = WATER;
				break;
			case WEIGHT_DAO_BONE://骨骼率
				wanted = BONE;
				break;
			case WEIGHT_DAO_CAL://代谢
				wanted = CAL;
				break;
			case WEIGHT_DAO_WEIGHT://体重
			default:
				wanted = "weight";
				break;

		}
		// SQL语句中用问号代替求平均值时的“求平均值时间用的时间段类型”
		String sql = "SELECT AVG(weight) AS avgWeight, AVG(weight_pound) AS avgWeight_pound, AVG(pbf) AS avgPbf, strftime(?, createDate) AS cDate, AVG(bmi) AS avgBmi, AVG(muscle) AS avgMuscle, AVG(bodyWater) AS avgWater, AVG(bone) AS avgBone , AVG(basalMeta) AS avgCal FROM LWeightInfo WHERE memberId = ? AND deleted = 0 AND " + wanted + " > 0 GROUP BY strftime(?, createDate) ORDER BY cDate ASC";

		// Only the column name, taken from the fixed set above, is concatenated; the formats and
		// memberId are bound in placeholder order.
		Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{tfStrDisplay, memberId, tfStr});

		return cur;
	}

	/**
	 * Same map shape as getAvgDatas, with the plotted value chosen by dataType from
	 * getAvgSpecifiedDatas' wider cursor.
	 */
	public HashMap<String, Object> getAvgSpecifiedDatas(String seriesId, AvgType periodType,
	                                                    String memberId, boolean isUnitKg, int dataType) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<Double, HashMap<String, Double>> datas = new HashMap<Double, HashMap<String, Double>>();
		TimeSeries series = new TimeSeries(seriesId);
		Cursor cur = getAvgSpecifiedDatas(memberId, periodType, dataType);
		if (cur != null) {
			try {
				if (cur.getCount() >= 0) {
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					Date date;
					while (cur.moveToNext()) {
						date = sdf.parse(cur.getString(3));
						// Each dataType plots one averaged column; all but weight are plotted only
						// above zero. An unlisted dataType plots nothing, though its rows,
						// filtered on weight above zero, still reach datas.
						switch (dataType) {
							case WEIGHT_DAO_WEIGHT://体重
								if (isUnitKg) {
									series.add(date, cur.getDouble(0));
								} else {
									series.add(date, cur.getDouble(1));
								}
								break;
							case WEIGHT_DAO_FAT://体脂率
								if (cur.getDouble(2) > 0) {
									series.add(date, cur.getDouble(2));
								}
								break;
							case WEIGHT_DAO_MUSCLE://肌肉
								if (cur.getDouble(cur.getColumnIndex("avgMuscle")) > 0) {
									series.add(date, cur.getDouble(cur.getColumnIndex("avgMuscle")));
								}
								break;
							case WEIGHT_DAO_WATER://水份
								if (cur.getDouble(cur.getColumnIndex("avgWater")) > 0) {
									series.add(date, cur.getDouble(cur.getColumnIndex("avgWater")));
								}
								break;
							case WEIGHT_DAO_BONE://骨骼
								if (cur.getDouble(cur.getColumnIndex("avgBone")) > 0) {
									series.add(date, cur.getDouble(cur.getColumnIndex("avgBone")));
								}
								break;
							case WEIGHT_DAO_CAL://代谢
								if (cur.getDouble(cur.getColumnIndex("avgCal")) > 0) {
									series.add(date, cur.getDouble(cur.getColumnIndex("avgCal")));
								}
								break;
							default:
								break;
						}

						// The detail map adds muscle, water and bone averages to weight, bfp and
						// bmi; the metabolism average is not copied into it.
						HashMap<String, Double> datas_sub = new HashMap<String, Double>();
						if (isUnitKg) {
							// 历史曲线显示单位是千克
							datas_sub.put("weight", cur.getDouble(0));
						} else {
							// 历史曲线显示单位是磅
							datas_sub.put("weight", cur.getDouble(1));
						}
						datas_sub.put("bfp", cur.getDouble(2));
						datas_sub.put("bmi", cur.getDouble(4));
						datas_sub.put("muscle", cur.getDouble(cur.getColumnIndex("avgMuscle")));
						datas_sub.put("water", cur.getDouble(cur.getColumnIndex("avgWater")));
						datas_sub.put("bone", cur.getDouble(cur.getColumnIndex("avgBone")));
						datas.put((double) date.getTime(), datas_sub);
					}

					cur.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		map.put("series", series);
		map.put("datas", datas);
		return map;
	}

	/**
	 * Instead of a map keyed by time, returns the period averages as LWeightInfo objects in
	 * ascending label order with createDate set to the label; both weight and pounds are filled,
	 * and isUnitKg affects only the series.
	 */
	public HashMap<String, Object> getAvgSpecifiedDatas2(String seriesId, AvgType periodType,
	                                                     String memberId, boolean isUnitKg, int dataType) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		List<LWeightInfo> datas = new ArrayList<LWeightInfo>();
		TimeSeries series = new TimeSeries(seriesId);
		Cursor cur = getAvgSpecifiedDatas(memberId, periodType, dataType);
		if (cur != null) {
			try {
				if (cur.getCount() >= 0) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date date;
					while (cur.moveToNext()) {
						date = sdf.parse(cur.getString(3));
						switch (dataType) {
							case WEIGHT_DAO_WEIGHT://体重
								if (isUnitKg) {
									series.add(date, cur.getDouble(0));
								} else {
									series.add(date, cur.getDouble(1));
								}
								break;
							case WEIGHT_DAO_FAT://体脂率
								// Body fat is tested on column 2 and read through its alias
								// avgPbf, which names the same column.
								if (cur.getDouble(2) > 0) {
									series.add(date, cur.getDouble(cur.getColumnIndex("avgPbf")));
								}
								break;
							case WEIGHT_DAO_MUSCLE://肌肉
								if (cur.getDouble(cur.getColumnIndex("avgMuscle")) > 0) {
									series.add(date, cur.getDouble(cur.getColumnIndex("avgMuscle")));
								}
								break;
							case WEIGHT_DAO_WATER://水份
								if (cur.getDouble(cur.getColumnIndex("avgWater")) > 0) {
									series.add(date, cur.getDouble(cur.getColumnIndex("avgWater")));
								}
								break;
							case WEIGHT_DAO_BONE://骨骼
								if (cur.getDouble(cur.getColumnIndex("avgBone")) > 0) {
									series.add(date, cur.getDouble(cur.getColumnIndex("avgBone")));
								}
								break;
							case WEIGHT_DAO_CAL://代谢
								if (cur.getDouble(cur.getColumnIndex("avgCal")) > 0) {
									series.add(date, cur.getDouble(cur.getColumnIndex("avgCal")));
								}
								break;
							default:
								break;
						}
						LWeightInfo datas_sub = new LWeightInfo();
						datas_sub.setWeight(cur.getDouble(cur.getColumnIndex("avgWeight")));
						datas_sub.setWeight_pound(cur.getDouble(cur.getColumnIndex("avgWeight_pound")));
						datas_sub.setBmi(cur.getDouble(cur.getColumnIndex("avgBmi")));
						datas_sub.setPbf(cur.getDouble(cur.getColumnIndex("avgPbf")));
						datas_sub.setMuscle(cur.getDouble(cur.getColumnIndex("avgMuscle")));
						datas_sub.setBodyWater(cur.getDouble(cur.getColumnIndex("avgWater")));
						datas_sub.setBone(cur.getDouble(cur.getColumnIndex("avgBone")));
						datas_sub.setCreateDate(cur.getString(3));
						datas.add(datas_sub);
					}

					cur.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		map.put("series", series);
		map.put("datas", datas);
		return map;
	}
	/**
	 * Builds one WeightChartData per period from getAvgSpecifiedDatas, tagged with dataType and
	 * holding all averages including metabolism, the label string and its parsed time; no
	 * TimeSeries is made, and a null cursor yields an empty list.
	 */
	public List<ChartDataCarrier> getAvgSpecifiedDatas3(AvgType periodType, int dataType,
	                                                    String memberId) {
		List<ChartDataCarrier> datas = new ArrayList<>();
		Cursor cur = getAvgSpecifiedDatas(memberId, periodType, dataType);
		try {
			if (cur != null && cur.getCount() >= 0) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date;
				while (cur.moveToNext()) {
					date = sdf.parse(cur.getString(3));
					WeightChartData wcd = new WeightChartData();
					wcd.setDataType(dataType);
					wcd.setWeight(cur.getDouble(cur.getColumnIndex("avgWeight")));
					wcd.setWeight_pound(cur.getDouble(cur.getColumnIndex("avgWeight_pound")));
					wcd.setBmi(cur.getDouble(cur.getColumnIndex("avgBmi")));
					wcd.setPbf(cur.getDouble(cur.getColumnIndex("avgPbf")));
					wcd.setMuscle(cur.getDouble(cur.getColumnIndex("avgMuscle")));
					wcd.setBodyWater(cur.getDouble(cur.getColumnIndex("avgWater")));
					wcd.setBone(cur.getDouble(cur.getColumnIndex("avgBone")));
					wcd.setBasalMeta(cur.getDouble(cur.getColumnIndex("avgCal")));
					wcd.setCreateDate(cur.getString(3));
					// The timestamp is the label parsed by SimpleDateFormat in the device's
					// default time zone.
					wcd.setTimeStamp(date.getTime());
					datas.add(wcd);
				}

				cur.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;

	}

	/**
	 * Variant of getAvgDatas taking a unit string: "kg" plots column 0, "lb" column 1 and "st" the
	 * pound average divided by 14, so 154 lb becomes 11 st; any other string adds no weight
	 * points. The datas map holds kg only for "kg" and pounds for every other unit.
	 */
	public HashMap<String, Object> getAvgDatas2(String seriesId, AvgType type,
	                                            String memberId, String unit, boolean isWeightData) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<Double, HashMap<String, Double>> datas = new HashMap<Double, HashMap<String, Double>>();
		TimeSeries series = new TimeSeries(seriesId);
		Cursor cur = getAvgDatas(type, memberId, isWeightData);
		if (cur != null) {
			try {
				if (cur.getCount() >= 0) {
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					Date date;
					while (cur.moveToNext()) {
						date = sdf.parse(cur.getString(3));
						if (isWeightData) {
							if (unit.equals("kg")) {
								series.add(date, cur.getDouble(0));
							} else if (unit.equals("lb")) {
								series.add(date, cur.getDouble(1));
							} else if (unit.equals("st")) {
								series.add(date, cur.getDouble(1) / 14);
							}
						} else {
							if (cur.getDouble(2) > 0) {
								series.add(date, cur.getDouble(2));
							}

						}
						HashMap<String, Double> datas_sub = new HashMap<String, Double>();
						if (unit.equals("kg")) {
							// 历史曲线显示单位是千克
							datas_sub.put("weight", cur.getDouble(0));
						} else {
							// 历史曲线显示单位是磅
							datas_sub.put("weight", cur.getDouble(1));
						}
						datas_sub.put("bfp", cur.getDouble(2));
						datas_sub.put("bmi", cur.getDouble(4));
						datas.put((double) date.getTime(), datas_sub);
					}

					cur.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		map.put("series", series);
		map.put("datas", datas);
		return map;
	}

	/**
	 * 查询体重数据，并取平均值
	 *
	 * @param memberId
	 * @param date
	 * @param kgUnit
	 * @return
	 */
	public double getWeight(String memberId, Date date, AvgType type, boolean kgUnit) {
		// Averages weight or weight_pound over date's day, or for Year over the whole month
		// containing it; the result stays 0 if the query throws before a value is read.
		double result_history = 0;
		// DateUtil.formatDateType supplies the text given to strftime; it must be a date form
		// SQLite can parse, because strftime returns NULL otherwise and no row then falls between
		// the bounds.
		String datetime = DateUtil.formatDateType(date);
		// 查询开始时间
		String preDate = datetime;
		//查询结束时间
		String lastDate = datetime;

		switch (type) {
			case Year://按年查看时，取date所在月的数据
				preDate = DateUtil.getFirstDayOfMonth(datetime);
				lastDate = DateUtil.getLastDayOfMonth(datetime);
				break;
			case Month:
			case Day://其余类型取date当日的数据
			default:
				break;
		}

		String weightType = "weight";// 设置表中字段名称
		// The column name is one of two fixed values spliced into the SQL; the unit flag has no
		// other effect.
		if (!kgUnit) {
			weightType = "weight_pound";
		}
		try {
			// The formats widen the bounds to the first second of preDate's day and the last
			// second of lastDate's day; between compares the resulting text, so it matches
			// createDate values written in the same yyyy-MM-dd HH:mm:ss layout.
			String sql = "select avg("
					+ weightType
					+ ") from LWeightInfo where "
					+ " deleted=0 "
					+ " and memberId=?"
					+ " and createDate between "
					+ "strftime('%Y-%m-%d 00:00:00',?) "
					+ " and strftime('%Y-%m-%d 23:59:59',?) ";

			Cursor cur = DaoCenter.getInstance().getDao().getDB()
					.rawQuery(sql, new String[] { memberId, preDate, lastDate });
			if (null != cur && cur.getCount() > 0) {
				// avg always yields a single row, so the loop reads one value.
				while (cur.moveToNext()) {
					result_history = cur.getDouble(0);
				}
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result_history;
	}

	/**
	 * isAllDayMonth true averages over date's month and false over its year; the column is weight
	 * or weight_pound as in getWeight.
	 */
	public double getWeight4All(String memberId, Date date, AvgType type, boolean kgUnit, boolean isAllDayMonth) {
		double result_history = 0;
		String datetime = DateUtil.formatDateType(date);
		String preDate, lastDate;
		if (isAllDayMonth) {// 查询date所在月的数据
			preDate = DateUtil.getFirstDayOfMonth(datetime);
			lastDate = DateUtil.getLastDayOfMonth(datetime);

		} else { // 查询date所在年的数据
			preDate = DateUtil.getFirstDayOfYear(datetime);
			lastDate = DateUtil.getLastDayOfYear(datetime);
		}
		String weightType = "weight";
		if (!kgUnit) {
			weightType = "weight_pound";
		}
		try {
			String sql = "select avg(" + weightType + ") from LWeightInfo "
					+ "where  deleted=0 " + " and memberId=?"
					+ " and createDate between "
					+ "strftime('%Y-%m-%d 00:00:00',?) "
					+ " and strftime('%Y-%m-%d 23:59:59',?) ";
			Cursor cur = DaoCenter.getInstance().getDao().getDB()
					.rawQuery(sql, new String[] { memberId, preDate, lastDate });
			if (null != cur && cur.getCount() > 0) {
				while (cur.moveToNext()) {
					result_history = cur.getDouble(0);
				}
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result_history;
	}
	public double getWeight4AllHour(String memberId, Date date, AvgType type, boolean kgUnit, boolean isAllDayMonth) {
		double result_history = 0;
		// The date is formatted in the default time zone and its hour sets the window: 14:05:30
		// gives 14:00:00 to 14:59:59 on that day.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString =sdf.format(date);


		try {
			String weightType = "weight";
			if (!kgUnit) {
				weightType = "weight_pound";
			}
			String sql = "select avg(" + weightType + ") from LWeightInfo "
					+ "where  deleted=0 " + " and memberId=?"
					+ " and createDate between "
					+ "strftime('%Y-%m-%d %H:00:00',?) "
					+ " and strftime('%Y-%m-%d %H:59:59',?) ";
			Cursor cur = DaoCenter.getInstance().getDao().getDB()
					.rawQuery(sql, new String[] { memberId, dateString, dateString });
			if (null != cur && cur.getCount() > 0) {
				while (cur.moveToNext()) {
					result_history = cur.getDouble(0);
				}
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result_history;
	}

	/**
	 * 获取 memberId 在 date 和 type 所定时间区间内体脂率(pbf > 0)的平均值
	 *
	 * @param memberId
	 * @param date
	 * @return
	 */
	public double getBpf(String memberId, Date date, AvgType type) {
		// Same windows as getWeight, but only readings with pbf above zero are averaged, so
		// missing body-fat values do not drag the mean down: 20, 0 and 22 give 21 rather than 14.
		double result_history = 0;
		String datetime = DateUtil.formatDateType(date);
		// 查询开始时间
		String preDate = datetime;
		//查询结束时间
		String lastDate = datetime;

		switch (type) {
			case Year://按年查看时，取date所在月的数据
				preDate = DateUtil.getFirstDayOfMonth(datetime);
				lastDate = DateUtil.getLastDayOfMonth(datetime);
				break;
			case Month:
			case Day://其余类型取date当日的数据
			default:
				break;
		}

		try {
			String sql = "select avg(pbf) from LWeightInfo "
					+ "where pbf > 0 and deleted = 0 " + "and memberId = ?"
					+ " and createDate between "
					+ "strftime('%Y-%m-%d 00:00:00', ?) "
					+ "and strftime('%Y-%m-%d 23:59:59', ?) ";

			Cursor cur = DaoCenter.getInstance().getDao().getDB()
					.rawQuery(sql, new String[] { memberId, preDate, lastDate });
			if (null != cur && cur.getCount() > 0) {
				while (cur.moveToNext()) {
					result_history = cur.getDouble(0);
				}
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result_history;
	}

	/**
	 * 获取 memberId 在 date 和 type 所定时间区间内指定字段(> 0)的平均值
	 *
	 * @param memberId
	 * @param date
	 * @param specified MUSCLE:肌肉;WATER:水份;BONE:骨骼,CAL:代谢;
	 * @return
	 */
	public double getSpecifiedData(String memberId, Date date, AvgType type, String specified) {
		double result_history = 0;
		// specified is spliced into the SQL twice as a column name, so it must be one of MUSCLE,
		// WATER, BONE or CAL; the window follows getWeight and only values above zero are
		// averaged.
		String datetime = DateUtil.formatDateType(date);
		// 查询开始时间
		String preDate = datetime;
		//查询结束时间
		String lastDate = datetime;

		switch (type) {
			case Year://按年查看时，取date所在月的数据
				preDate = DateUtil.getFirstDayOfMonth(datetime);
				lastDate = DateUtil.getLastDayOfMonth(datetime);
				break;
			case Month:
			case Day://其余类型取date当日的数据
			default:
				break;
		}
		try {
			String sql = "SELECT AVG(" + specified + ") FROM LWeightInfo WHERE " + specified + " > 0 AND deleted = 0 AND memberId = ? AND createDate BETWEEN strftime('%Y-%m-%d 00:00:00', ?) AND strftime('%Y-%m-%d 23:59:59', ?) ";

			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[] { memberId, preDate, lastDate });
			if (null != cur && cur.getCount() > 0) {
				while (cur.moveToNext()) {
					result_history = cur.getDouble(0);
				}
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result_history;
	}

	/**
	 * 获取 memberId 的体脂率平均值
	 * 根据date查询所在月或所在年的数据
	 *
	 * @param memberId
	 * @param date
	 * @return
	 */
	public double getBpf4All(String memberId, Date date, AvgType type, boolean isAllDayMonth) {
		// Body-fat average over date's month when isAllDayMonth is true or over its year
		// otherwise, ignoring readings with pbf of zero or less.
		double result_history = 0;
		String datetime = DateUtil.formatDateType(date);
		String preDate, lastDate;
		if (isAllDayMonth) {// 查询date所在月的数据
			preDate = DateUtil.getFirstDayOfMonth(datetime);
			lastDate = DateUtil.getLastDayOfMonth(datetime);

		} else { // 查询date所在年的数据
			preDate = DateUtil.getFirstDayOfYear(datetime);
			lastDate = DateUtil.getLastDayOfYear(datetime);
		}
		try {
			String sql = "select avg(pbf) from LWeightInfo "
					+ "where pbf>0 and deleted=0 " + " and memberId=?"
					+ " and createDate between "
					+ "strftime('%Y-%m-%d 00:00:00',?) "
					+ " and strftime('%Y-%m-%d 23:59:59',?) ";
			Cursor cur = DaoCenter.getInstance().getDao().getDB()
					.rawQuery(sql, new String[] { memberId, preDate, lastDate });
			if (null != cur && cur.getCount() > 0) {
				while (cur.moveToNext()) {
					result_history = cur.getDouble(0);
				}
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result_history;
	}
	/**
	 * 获取 memberId 的体脂率平均值
	 * 根据date查询所在小时内的数据
	 *
	 * @param memberId
	 * @param date
	 * @return
	 */
	public double getBpf4AllHour(String memberId, Date date, AvgType type, boolean isAllDayMonth) {
		// Body-fat average over the hour containing date, with the hour taken from a
		// default-time-zone formatting of date, as in getWeight4AllHour.
		double result_history = 0;
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString =sdf.format(date);

		try {
			String sql = "select avg(pbf) from LWeightInfo "
					+ "where pbf>0 and deleted=0 " + " and memberId=?"
					+ " and createDate between "
					+ "strftime('%Y-%m-%d %H:00:00',?) "
					+ " and strftime('%Y-%m-%d %H:59:59',?) ";
			Cursor cur = DaoCenter.getInstance().getDao().getDB()
					.rawQuery(sql, new String[] { memberId, dateString, dateString });
			if (null != cur && cur.getCount() > 0) {
				while (cur.moveToNext()) {
					result_history = cur.getDouble(0);
				}
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result_history;
	}

	/**
	 * 获取 memberId下的BMI
	 * 根据date和type下的时间区间内进行查询，取该区间的平均值，结果从表"LWeightInfo" 的bmi字段获得
	 *
	 * @param memberId
	 * @param date
	 * @param type
	 * @return
	 */
	public double getBmi(String memberId, Date date, AvgType type) {
		// Unlike getBpf there is no above-zero filter, so stored zero bmi values count: readings
		// 20, 0 and 22 average to 14.
		double result_history = 0;
		String datetime = DateUtil.formatDateType(date);
		// 查询开始时间
		String preDate = datetime;
		//查询结束时间
		String lastDate = datetime;

		switch (type) {
			case Year://按年查看时，取date所在月的数据
				preDate = DateUtil.getFirstDayOfMonth(datetime);
				lastDate = DateUtil.getLastDayOfMonth(datetime);
				break;
			case Month:
			case Day://其余类型取date当日的数据
			default:
				break;
		}
		try {
			String sql = "select avg(bmi)"
					+ " from LWeightInfo where deleted=0 "
					+ " and memberId=?"
					+ " and createDate between "
					+ "strftime('%Y-%m-%d 00:00:00',?) "
					+ " and strftime('%Y-%m-%d 23:59:59',?) ";
			Cursor cur = DaoCenter.getInstance().getDao().getDB()
					.rawQuery(sql, new String[] { memberId, preDate, lastDate });
			if (null != cur && cur.getCount() > 0) {
				while (cur.moveToNext()) {
					result_history = cur.getDouble(0);
				}
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result_history;
	}

	/**
	 * 获取 memberId 的BMI平均值
	 * 根据date查询所在月或所在年的数据
	 *
	 * @param memberId
	 * @param date
	 * @return
	 */
	public double getBmi4All(String memberId, Date date, AvgType type, boolean isAllDayMonth) {
		// BMI average over date's month or year, selected by isAllDayMonth, including zero values.
		double result_history = 0;
		String datetime = DateUtil.formatDateType(date);
		String preDate, lastDate;
		if (isAllDayMonth) {// 查询date所在月的数据
			preDate = DateUtil.getFirstDayOfMonth(datetime);
			lastDate = DateUtil.getLastDayOfMonth(datetime);

		} else { // 查询date所在年的数据
			preDate = DateUtil.getFirstDayOfYear(datetime);
			lastDate = DateUtil.getLastDayOfYear(datetime);
		}
		try {
			String sql = "select avg(bmi) from LWeightInfo "
					+ "where deleted=0 " + " and memberId=?"
					+ " and createDate between "
					+ "strftime('%Y-%m-%d 00:00:00',?) "
					+ " and strftime('%Y-%m-%d 23:59:59',?) ";
			Cursor cur = DaoCenter.getInstance().getDao().getDB()
					.rawQuery(sql, new String[] { memberId, preDate, lastDate });
			if (null != cur && cur.getCount() > 0) {
				while (cur.moveToNext()) {
					result_history = cur.getDouble(0);
				}
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result_history;
	}

	public double getBmi4AllHour(String memberId, Date date, AvgType type, boolean isAllDayMonth) {
		// BMI average over the hour containing date, including zero values.
		double result_history = 0;
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString =sdf.format(date);
		try {
			String sql = "select avg(bmi) from LWeightInfo "
					+ "where deleted=0 " + " and memberId=?"
					+ " and createDate between "
					+ "strftime('%Y-%m-%d %H:00:00',?) "
					+ " and strftime('%Y-%m-%d %H:59:59',?) ";
			Cursor cur = DaoCenter.getInstance().getDao().getDB()
					.rawQuery(sql, new String[] { memberId, dateString, dateString });
			if (null != cur && cur.getCount() > 0) {
				while (cur.moveToNext()) {
					result_history = cur.getDouble(0);
				}
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result_history;
	}
	/**
	 * 获取所有创建日期的具体日期
	 *
	 * @return
	 */
	public List<String> getLWeightInfosByDate() {
		// Distinct days holding live weight rows of any member in any family; there is no ORDER
		// BY, so callers should not rely on the order.
		List<String> list = new ArrayList<String>();
		String sql = "select strftime('%Y-%m-%d', createDate) as createDate from LWeightInfo where deleted=0 group by strftime('%Y-%m-%d', createDate) ";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB()
				.rawQuery(sql, null);
		if (null != cursor && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String tempDate = cursor.getString(0);
				list.add(tempDate);
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * Flattens a member's live history, newest first: a date header (isDate true) is inserted
	 * whenever the day changes, followed by that day's records. booleanList gets one map with
	 * boolean and comment set to false for each entry added, headers included, keeping its indexes
	 * aligned with the returned list. Example: two records on one day and one on an earlier day
	 * give header, record, record, header, record and five maps.
	 */
	public List<LUnionInfo> getWeightInfosByMemberBySql(String memberId,List<Map<String, Object>> booleanList,boolean isWeightData) {
		List<LUnionInfo> list = new ArrayList<LUnionInfo>();
		try {
			String condition = "";
			// In non-weight mode only rows with pbf above zero are listed.
			if(isWeightData){
				condition ="";
			} else {
				condition =" and pbf > 0 ";
			}

			String sql = "select weight,weight_pound,createDate,"
					+ "comment,weightId,bmi,  deleted,deviceId,deviceSn,"
					+ "familyId,memberId,pbf,pendingSync,resistance_1,resistance_2, "
					+ " unit,updateTime,userNo, 1 as type , strftime('%Y-%m-%d', createDate) as cDate , "
					+ " muscle,bodyWater,bone"
					+ " from LWeightInfo where memberId=?"
					+ " and deleted=0 "
					+condition
					+ " order by createDate desc ";
			Cursor cursor = DaoCenter.getInstance().getDao().getDB()
					.rawQuery(sql, new String[] { memberId });
			String lastDate = "";
			if (null != cursor && cursor.getCount() > 0) {

				while (cursor.moveToNext()) {
					LUnionInfo item = new LUnionInfo();

					// Each entry carries the total row count of the query, not the count for its
					// own day.
					item.setCount(cursor.getCount());
					// Column 19 is cDate, the day part of createDate, compared with the previous
					// row's day; the first row always opens a header because lastDate starts
					// empty.
					if(lastDate.length() == 0 || !lastDate.equalsIgnoreCase(cursor.getString(19))){
						lastDate = cursor.getString(19);
						LUnionInfo lu = new LUnionInfo();
						lu.setIsDate(true);
						lu.setRecordDate(cursor.getString(19));
						lu.setCount(cursor.getCount());
						list.add(lu);
						Map<String, Object> map = new HashMap<>();
						map.put("boolean", false);
						map.put("comment", false);
						booleanList.add(map);
					} else {
						item.setIsDate(false);
						item.setRecordDate("");
					}

					// Column 18 is the literal 1 from the SELECT, so this branch runs for every
					// row.
					if(cursor.getInt(18) == 1){
						item.setType(1);

						LWeightInfo lWeightInfo = new LWeightInfo();
						lWeightInfo.setWeight(cursor.getDouble(0));
						lWeightInfo.setWeight_pound(cursor.getDouble(1));
						lWeightInfo.setCreateDate(cursor.getString(2));
						lWeightInfo.setComment(cursor.getString(3));
						lWeightInfo.setWeightId(cursor.getString(4));
						lWeightInfo.setBmi(cursor.getDouble(5));
						lWeightInfo.setDeleted(cursor.getInt(6));
						lWeightInfo.setDeviceId(cursor.getString(7));
						lWeightInfo.setDeviceSn(cursor.getString(8));
						lWeightInfo.setFamilyId(cursor.getString(9));
						lWeightInfo.setMemberId(cursor.getString(10));
						lWeightInfo.setPbf(cursor.getDouble(11));
						lWeightInfo.setPendingSync(cursor.getInt(12));
						lWeightInfo.setResistance_1(cursor.getDouble(13));
						lWeightInfo.setResistance_2(cursor.getDouble(14));
						lWeightInfo.setUnit(cursor.getString(15));
						lWeightInfo.setUpdateTime(cursor.getString(16));
						lWeightInfo.setUserNo(cursor.getInt(17));

						// Body-composition columns are read by name, while the indexes 0 to 17
						// above rely on the SELECT's column order and must change with it.
						lWeightInfo.setMuscle(cursor.getDouble(cursor.getColumnIndex("muscle")));
						lWeightInfo.setBodyWater(cursor.getDouble(cursor.getColumnIndex("bodyWater")));
						lWeightInfo.setBone(cursor.getDouble(cursor.getColumnIndex("bone")));
						item.setWeightInfo(lWeightInfo);

					}

					// This map belongs to the record entry; the map added in the header branch
					// belongs to the header.
					Map<String, Object> map = new HashMap<>();
					map.put("boolean", false);
					map.put("comment", false);
					booleanList.add(map);

					list.add(item);
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;

	}

	/**
	 * Returns the member's live records of one day, newest first, binding the date twice for the
	 * start and end of that day; one map is added to booleanList per record, so the two lists grow
	 * in step.
	 */
	public List<LWeightInfo> getMemberWeightByDate(String memberId, String date, List<Map<String, Object>> booleanList) {
		List<LWeightInfo> list = new ArrayList<LWeightInfo>();
		String sql = "select weight,weight_pound,createDate, comment"
				+ ",weightId,bmi,deleted,deviceId,deviceSn,familyId"
				+ ",memberId,pbf,pendingSync,resistance_1,resistance_2,"
				+ "unit,updateTime,userNo from LWeightInfo where "
				+ "createDate between strftime('%Y-%m-%d 00:00:00'"
				+ ",?) and strftime('%Y-%m-%d 23:59:59', ? ) "
				+ "and memberId = ? and deleted = 0 " + " order by createDate desc";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB()
				.rawQuery(sql, new String[] { date, date, memberId });
		if (null != cursor && cursor.getCount() > 0) {

			while (cursor.moveToNext()) {
				LWeightInfo lWeightInfo = new LWeightInfo();
				lWeightInfo.setWeight(cursor.getDouble(0));
				lWeightInfo.setWeight_pound(cursor.getDouble(1));
				lWeightInfo.setCreateDate(cursor.getString(2));
				lWeightInfo.setComment(cursor.getString(3));
				lWeightInfo.setWeightId(cursor.getString(4));
				lWeightInfo.setBmi(cursor.getDouble(5));
				lWeightInfo.setDeleted(cursor.getInt(6));
				lWeightInfo.setDeviceId(cursor.getString(7));
				lWeightInfo.setDeviceSn(cursor.getString(8));
				lWeightInfo.setFamilyId(cursor.getString(9));
				lWeightInfo.setMemberId(cursor.getString(10));
				lWeightInfo.setPbf(cursor.getDouble(11));
				lWeightInfo.setPendingSync(cursor.getInt(12));
				lWeightInfo.setResistance_1(cursor.getDouble(13));
				lWeightInfo.setResistance_2(cursor.getDouble(14));
				lWeightInfo.setUnit(cursor.getString(15));
				lWeightInfo.setUpdateTime(cursor.getString(16));
				lWeightInfo.setUserNo(cursor.getInt(17));
				list.add(lWeightInfo);

				Map<String, Object> map = new HashMap<>();
				map.put("boolean", false);
				map.put("comment", false);
				booleanList.add(map);
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * Returns each family member's latest live weight of the given day. NOT EXISTS drops a row
	 * whenever the same member has a later live row inside the day, and grouping by memberId
	 * merges rows tied at the latest createDate. Example: readings at 08:00 and 20:00 leave only
	 * the 20:00 one. Bind order is two dates for the subquery, two for the outer window, then
	 * familyId.
	 */
	public List<LWeightInfo> getWeightByDate(String familyId, String date) {
		List<LWeightInfo> list = new ArrayList<LWeightInfo>();
		String sql = "select weight,weight_pound, memberId,createDate from LWeightInfo as a "
				+ "where not exists(select 1 from LWeightInfo where memberId=a.memberId and createDate > a.createDate and deleted=0 "
				+ "and createDate between strftime('%Y-%m-%d 00:00:00', ?) and strftime('%Y-%m-%d 23:59:59', ?)) "
				+ "and deleted=0 and createDate between strftime('%Y-%m-%d 00:00:00', ?) and strftime('%Y-%m-%d 23:59:59', ?) and familyId = ? "
				+ "group by memberId order by createDate desc";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB()
				.rawQuery(sql, new String[] { date, date, date, date, familyId });
		if (null != cursor && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				LWeightInfo lWeightInfo = new LWeightInfo();
				lWeightInfo.setWeight(cursor.getDouble(0));
				lWeightInfo.setWeight_pound(cursor.getDouble(1));
				lWeightInfo.setMemberId(cursor.getString(2));
				lWeightInfo.setCreateDate(cursor.getString(3));
				list.add(lWeightInfo);
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * Applies the same latest-per-member rule to blood pressure readings of the day; no deleted
	 * test appears in either the outer query or the subquery.
	 */
	public List<LBloodPressureInfo> getBPByDate(String familyId, String date) {
		List<LBloodPressureInfo> list = new ArrayList<LBloodPressureInfo>();
		String sql = "select systolicPressure,diastolicPressure,systolicPressure_kpa,diastolicPressure_kpa, memberId,createDate"
				+ " from LBloodPressureInfo as a "
				+ "where not exists(select 1 from LBloodPressureInfo where memberId=a.memberId and createDate > a.createDate and createDate "
				+ "between strftime('%Y-%m-%d 00:00:00', ?) "
				+ "and strftime('%Y-%m-%d 23:59:59', ?) ) "
				+ "and createDate between strftime('%Y-%m-%d 00:00:00', ?) and strftime('%Y-%m-%d 23:59:59', ?) and familyId = ? "
				+ "group by memberId order by createDate desc";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB()
				.rawQuery(sql, new String[] { date, date, date, date, familyId });
		if (null != cursor && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				LBloodPressureInfo lBloodPressureInfo = new LBloodPressureInfo();
				lBloodPressureInfo.setSystolicPressure(cursor.getDouble(0));
				lBloodPressureInfo.setDiastolicPressure(cursor.getDouble(1));
				lBloodPressureInfo
						.setSystolicPressure_kpa(cursor.getDouble(2));
				lBloodPressureInfo.setDiastolicPressure_kpa(cursor.getDouble(3));
				lBloodPressureInfo.setMemberId(cursor.getString(4));
				lBloodPressureInfo.setCreateDate(cursor.getString(5));
				list.add(lBloodPressureInfo);
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * Distinct days holding any weight or blood pressure row, across all members and families and
	 * including deleted rows; the aliases a and b only line the two selects up by position.
	 */
	public List<String> getDateList() {
		List<String> list = new ArrayList<String>();

		String sql = "select strftime('%Y-%m-%d', createDate) as createDate from "
				+ "(select createDate, weight as a from LWeightInfo union all select createDate, systolicPressure as b from LBloodPressureInfo) as u group by strftime('%Y-%m-%d', createDate)";

		Cursor cursor = DaoCenter.getInstance().getDao().getDB()
				.rawQuery(sql, null);
		if (null != cursor && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String tempDate = cursor.getString(0);
				list.add(tempDate);
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * Distinct days with live weights for one member, newest first; the createDate alias here is
	 * the day string, so ordering is by day.
	 */
	public List<String> getWeightDateList(String memberId) {
		List<String> list = new ArrayList<String>();

		String sql = "select strftime('%Y-%m-%d', createDate) as createDate from "
				+ tableName
				+ " as u where memberId = ?"
				+ " and deleted=0  "
				+ " group by strftime('%Y-%m-%d', createDate) order by createDate desc";

		Cursor cursor = DaoCenter.getInstance().getDao().getDB()
				.rawQuery(sql, new String[] { memberId });
		if (null != cursor && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String tempDate = cursor.getString(0);
				list.add(tempDate);
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * True when any row exists for memberId, whether deleted or not.
	 */
	public boolean isWeightDataExist(String memberId) {
		boolean result = false;
		String sql = "select memberId\tas memberId from LWeightInfo"
				+ " where memberId = ?";

		Cursor cursor = DaoCenter.getInstance().getDao().getDB()
				.rawQuery(sql, new String[] { memberId });
		if (null != cursor && cursor.getCount() > 0) {
			result = true;
		}
		cursor.close();
		return result;

	}

	/**
	 * 获取该日期每个成员最新的体重和血压数据
	 *
	 * @param date
	 * @return
	 */
	public List<LUnionInfo> getBWDatasByTime(String date, String familyId) {
		// Combines the latest live weight (type 1) and latest live blood pressure reading (type 2)
		// of each family member on the given day via union all; each branch fills the other's
		// columns with 0 so both share the 12-column layout read by position below. The window
		// runs from the day's 00:00:00 to the next day's 00:00:00, both ends included by between.
		List<LUnionInfo> list = new ArrayList<LUnionInfo>();
		try {
			String sql = "select * from ("
					+ "select familyId, memberId, createDate, 1 as type, weight as weight, weight_pound as weight_pound, "//
					+ "0 as diastolicPressure, 0 as diastolicPressure_kpa, 0 as systolicPressure, 0 as systolicPressure_kpa, 0 as heartRate  "
					+ ", weightId as id " //
					+ " from LWeightInfo as w where not exists(select 1 from LWeightInfo where memberId=w.memberId  "
					+ "and createDate > w.createDate           " //
					+ " and createDate between strftime('%Y-%m-%d 00:00:00', ?) and strftime('%Y-%m-%d 00:00:00', ?, '+1 day') and deleted= 0 "//
					+ ")       " //
					+ "and createDate between strftime('%Y-%m-%d 00:00:00', ?) and strftime('%Y-%m-%d 00:00:00', ?, '+1 day') "//
					+ "and deleted= 0 group by memberId union all select "
					+ "familyId, memberId, createDate, 2 as type, 0 as weight, 0 as weight_pound, "//
					+ "diastolicPressure as dia, diastolicPressure_kpa as dia_kpa, "//
					+ "systolicPressure as sys, systolicPressure_kpa as sys_kpa, heartRate as heartRate "//
					+ ", bloodPressureId as id " //
					+ " from LBloodPressureInfo as b where not exists"
					+ "(select 1 from LBloodPressureInfo where memberId=b.memberId and createDate > b.createDate "//
					+ " and createDate between strftime('%Y-%m-%d 00:00:00', ?) and strftime('%Y-%m-%d 00:00:00', ?, '+1 day') and deleted= 0 "//
					+ ")       "
					+ "and createDate between strftime('%Y-%m-%d 00:00:00', ?) and strftime('%Y-%m-%d 00:00:00', ?, '+1 day') "//
					+ " and deleted= 0 group by memberId ) as u where familyId= ? " + "order by createDate desc ";

			// Eight date parameters serve the four windows, a subquery and an outer one per
			// branch, then familyId feeds the outer filter; the array order must follow the
			// placeholders.
			Cursor cur = DaoCenter
					.getInstance()
					.getDao()
					.getDB()
					.rawQuery(
							sql,
							new String[] { date, date, date, date, date, date,
									date, date, familyId });
			if (null != cur && cur.getCount() >= 0) {
				while (cur.moveToNext()) {
					LUnionInfo item = new LUnionInfo();

					// Column 3 is the type marker; column 11 holds weightId or bloodPressureId
					// depending on which branch produced the row.
					if (cur.getInt(3) == 1) {
						item.setType(1);
						LWeightInfo weightInfo = new LWeightInfo();
						weightInfo.setFamilyId(cur.getString(0));
						weightInfo.setMemberId(cur.getString(1));
						weightInfo.setCreateDate(cur.getString(2));
						weightInfo.setWeight(cur.getDouble(4));
						weightInfo.setWeight_pound(cur.getDouble(5));
						weightInfo.setWeightId(cur.getString(11));
						item.setWeightInfo(weightInfo);
					} else if (cur.getInt(3) == 2) {
						item.setType(2);
						LBloodPressureInfo bloodPressureInfo = new LBloodPressureInfo();
						bloodPressureInfo.setFamilyId(cur.getString(0));
						bloodPressureInfo.setMemberId(cur.getString(1));
						bloodPressureInfo.setCreateDate(cur.getString(2));
						bloodPressureInfo.setDiastolicPressure(cur.getDouble(6));
						bloodPressureInfo.setDiastolicPressure_kpa(cur
								.getDouble(7));
						bloodPressureInfo.setSystolicPressure(cur.getDouble(8));
						bloodPressureInfo.setSystolicPressure_kpa(cur
								.getDouble(9));
						bloodPressureInfo.setHeartRate(cur.getDouble(10));
						bloodPressureInfo.setBloodPressureId(cur.getString(11));
						item.setBloodPressureInfo(bloodPressureInfo);
					}
					// Logs each row's createDate at error level as it is read.
					Log.e("getBWDatasByTime数据", "" + cur.getString(2));
					list.add(item);
				}
				cur.close();
				return list;
			}
		} catch (Exception e) {
			Log.e("getBWDatasByTime报错", "" + e.getMessage());

		}
		return list;
	}

	/**
	 * 获取该日期所有未关联成员的最新体重和血压数据
	 *
	 * @param date
	 * @return
	 */
	public List<LUnionInfo> getUnBWDatasByTime(String date, String familyId) {
		// Same query as getBWDatasByTime limited to rows whose memberId is the empty string;
		// grouping by memberId then merges all such rows, so at most one weight and one blood
		// pressure entry come back.
		List<LUnionInfo> list = new ArrayList<LUnionInfo>();
		try {
			String sql = "select * from ("
					+ "select familyId, memberId, createDate, 1 as type, weight as weight, weight_pound as weight_pound, "//
					+ "0 as diastolicPressure, 0 as diastolicPressure_kpa, 0 as systolicPressure, 0 as systolicPressure_kpa, 0 as heartRate  "
					+ ", weightId as id " //
					+ "from LWeightInfo as w where not exists(select 1 from LWeightInfo where memberId=w.memberId "
					+ "and createDate > w.createDate           "//
					+ " and createDate between strftime('%Y-%m-%d 00:00:00', ?) and strftime('%Y-%m-%d 00:00:00', ?, '+1 day') and deleted= 0"
					+ ")       " //
					+ "and createDate between strftime('%Y-%m-%d 00:00:00', ?) "
					+ "and strftime('%Y-%m-%d 00:00:00', ?, '+1 day') and deleted= 0 group by memberId union all select "
					+ "familyId, memberId, createDate, 2 as type, 0 as weight, 0 as weight_pound, "//
					+ "diastolicPressure as dia, diastolicPressure_kpa as dia_kpa, "//
					+ "systolicPressure as sys, systolicPressure_kpa as sys_kpa, heartRate as heartRate "//
					+ ", bloodPressureId as id " //
					+ "from LBloodPressureInfo as b where not exists"
					+ "(select 1 from LBloodPressureInfo where memberId=b.memberId and createDate > b.createDate "//
					+ " and createDate between strftime('%Y-%m-%d 00:00:00', ?) and strftime('%Y-%m-%d 00:00:00', ?, '+1 day') and deleted= 0"
					+ ")       "
					+ "and createDate between strftime('%Y-%m-%d 00:00:00', ?) and strftime('%Y-%m-%d 00:00:00', ?, '+1 day') "//
					+ " and deleted= 0 group by memberId ) as u  where memberId = ''" + "and familyId= ? " + "order by createDate desc ";
			Cursor cur = DaoCenter
					.getInstance()
					.getDao()
					.getDB()
					.rawQuery(
							sql,
							new String[] { date, date, date, date, date, date,
									date, date, familyId });
			if (null != cur && cur.getCount() >= 0) {
				while (cur.moveToNext()) {
					LUnionInfo item = new LUnionInfo();

					if (cur.getInt(3) == 1) {
						item.setType(1);
						LWeightInfo weightInfo = new LWeightInfo();
						weightInfo.setFamilyId(cur.getString(0));
						weightInfo.setMemberId(cur.getString(1));
						weightInfo.setCreateDate(cur.getString(2));
						weightInfo.setWeight(cur.getDouble(4));
						weightInfo.setWeight_pound(cur.getDouble(5));
						weightInfo.setWeightId(cur.getString(11));
						item.setWeightInfo(weightInfo);
					} else if (cur.getInt(3) == 2) {
						item.setType(2);
						LBloodPressureInfo bloodPressureInfo = new LBloodPressureInfo();
						bloodPressureInfo.setFamilyId(cur.getString(0));
						bloodPressureInfo.setMemberId(cur.getString(1));
						bloodPressureInfo.setCreateDate(cur.getString(2));
						bloodPressureInfo.setDiastolicPressure(cur.getDouble(6));
						bloodPressureInfo.setDiastolicPressure_kpa(cur
								.getDouble(7));
						bloodPressureInfo.setSystolicPressure(cur.getDouble(8));
						bloodPressureInfo.setSystolicPressure_kpa(cur
								.getDouble(9));
						bloodPressureInfo.setHeartRate(cur.getDouble(10));
						bloodPressureInfo
								.setBloodPressureId(cur.getString(11));
						item.setBloodPressureInfo(bloodPressureInfo);
					}
					list.add(item);
				}
				cur.close();
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("getUNBWDatasByTime报错", "" + e.getMessage());

		}
		return list;
	}

	/**
	 * 获取所有未关联日期集合
	 *
	 * @return
	 */
	public List<String> getUnKnownDateList(String familyId) {
		// Distinct days, newest first, holding live weight or blood pressure rows of the family
		// whose memberId is the empty string; the '' placeholder columns a and b keep the union's
		// columns aligned.
		List<String> list = new ArrayList<String>();

		String sql = "select strftime('%Y-%m-%d', createDate) as createDate "
				+ "from (select createDate, weight  as a, '' as b, memberId,familyId , deleted  from LWeightInfo "
				+ "union all select createDate, '' as a, systolicPressure as b, memberId,familyId , deleted from LBloodPressureInfo) as u "
				+ "where memberId = '' and familyId=?"
				+ " and deleted = 0 "
				+ "group by strftime('%Y-%m-%d', createDate) order by createDate desc";

		Cursor cursor = DaoCenter.getInstance().getDao().getDB()
				.rawQuery(sql, new String[] { familyId });
		if (null != cursor && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String tempDate = cursor.getString(0);
				list.add(tempDate);
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * 获取memberId最近的10条体重信息
	 *
	 * @param memberId
	 * @return
	 */
	public List<LWeightInfo> getLatest5Weight(String memberId) {
		// Returns up to 10 live readings, newest first, each filled with weight, pounds, member,
		// createDate, pbf and bmi.
		List<LWeightInfo> list = new ArrayList<LWeightInfo>();
		String sql = "select weight, weight_pound, memberId, createDate," +
				"pbf, bmi from LWeightInfo where memberId = ?"
				+ " and deleted= 0   " + " order by createDate desc limit 10";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB()
				.rawQuery(sql, new String[] { memberId });
		if (null != cursor && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				LWeightInfo lWeightInfo = new LWeightInfo();
				lWeightInfo.setWeight(cursor.getDouble(0));
				lWeightInfo.setWeight_pound(cursor.getDouble(1));
				lWeightInfo.setMemberId(cursor.getString(2));
				lWeightInfo.setCreateDate(cursor.getString(3));
				lWeightInfo.setPbf(cursor.getDouble(4));
				lWeightInfo.setBmi(cursor.getDouble(5));
				list.add(lWeightInfo);
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * 获取memberId最近的1条体重信息
	 *
	 * @param memberId
	 * @return
	 */
	public LWeightInfo getLast1WeightInfo(String memberId) {
		// Returns null when the member has no live rows; otherwise a partly filled object with
		// weight, pounds, member and createDate.
		LWeightInfo lWeightInfo = null;
		String sql = "select weight, weight_pound, memberId, createDate from LWeightInfo "
				+ "where memberId = ? and deleted= 0   " + " order by createDate desc limit 1";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB()
				.rawQuery(sql, new String[] { memberId });
		if (null != cursor && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				lWeightInfo = new LWeightInfo();
				lWeightInfo.setWeight(cursor.getDouble(0));
				lWeightInfo.setWeight_pound(cursor.getDouble(1));
				lWeightInfo.setMemberId(cursor.getString(2));
				lWeightInfo.setCreateDate(cursor.getString(3));
			}
		}
		cursor.close();
		return lWeightInfo;
	}

	/**
	 * 获取memberId 所有体脂率>0的数据
	 *
	 * @param memberId
	 * @return
	 */
	public List<LWeightInfo> getFatMassById(String memberId) {
		// All live readings with pbf above zero, oldest first, for plotting body fat over time.
		List<LWeightInfo> list = new ArrayList<LWeightInfo>();
		String sql = "select weight, weight_pound, memberId, createDate,pbf, bmi from LWeightInfo "
				+ "where memberId = ?"
				+ " and deleted= 0  and pbf > 0 " + " order by createDate";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB()
				.rawQuery(sql, new String[] { memberId });
		if (null != cursor && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				LWeightInfo lWeightInfo = new LWeightInfo();
				lWeightInfo.setWeight(cursor.getDouble(0));
				lWeightInfo.setWeight_pound(cursor.getDouble(1));
				lWeightInfo.setMemberId(cursor.getString(2));
				lWeightInfo.setCreateDate(cursor.getString(3));
				lWeightInfo.setPbf(cursor.getDouble(4));
				lWeightInfo.setBmi(cursor.getDouble(5));
				list.add(lWeightInfo);
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * 获取memberId最近的10条体脂率>0的数据
	 *
	 * @param memberId
	 * @return
	 */
	public List<LWeightInfo> getLatest5FatMass(String memberId) {
		// Up to 10 live readings with pbf above zero, newest first.
		List<LWeightInfo> list = new ArrayList<LWeightInfo>();
		String sql = "select weight, weight_pound, memberId, createDate,pbf, bmi from LWeightInfo "
				+ "where memberId = ?"
				+ " and deleted= 0  and pbf > 0 " + " order by createDate desc limit 10";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB()
				.rawQuery(sql, new String[] { memberId });
		if (null != cursor && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				LWeightInfo lWeightInfo = new LWeightInfo();
				lWeightInfo.setWeight(cursor.getDouble(0));
				lWeightInfo.setWeight_pound(cursor.getDouble(1));
				lWeightInfo.setMemberId(cursor.getString(2));
				lWeightInfo.setCreateDate(cursor.getString(3));
				lWeightInfo.setPbf(cursor.getDouble(4));
				lWeightInfo.setBmi(cursor.getDouble(5));
				list.add(lWeightInfo);
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * 获取memberId最近的10条指定数据>0的数据
	 *
	 * @param memberId
	 * @return
	 */
	public List<LWeightInfo> getLatest10SpecifiedData(String memberId, int type) {
		// Precondition: type must be WEIGHT_DAO_MUSCLE, WATER, BONE or CAL; other values leave the
		// spliced column name empty, so no valid statement results.
		List<LWeightInfo> list = new ArrayList<LWeightInfo>();
		String wanted = "";

		switch (type) {
			case WEIGHT_DAO_MUSCLE://肌肉率
				wanted = LWeightInfoDao.MUSCLE;
				break;
			case WEIGHT_DAO_WATER://水份率
				wanted = LWeightInfoDao.WATER;
				break;
			case WEIGHT_DAO_BONE://骨骼率
				wanted = LWeightInfoDao.BONE;
				break;
			case WEIGHT_DAO_CAL://代谢
				wanted = LWeightInfoDao.CAL;
				break;
			default:
				break;

		}
		String sql = "SELECT weight, weight_pound, memberId, createDate, " + wanted + ", bmi FROM LWeightInfo " +
				"WHERE memberId = ? AND deleted = 0  AND " + wanted + " > 0 ORDER BY createDate DESC LIMIT 10";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[] { memberId });
		if (null != cursor && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				LWeightInfo lWeightInfo = new LWeightInfo();
				lWeightInfo.setWeight(cursor.getDouble(0));
				lWeightInfo.setWeight_pound(cursor.getDouble(1));
				lWeightInfo.setMemberId(cursor.getString(2));
				lWeightInfo.setCreateDate(cursor.getString(3));
				lWeightInfo.setBmi(cursor.getDouble(5));
				// Column 4 holds the chosen value and is stored only in the matching field; the
				// other composition fields keep their defaults.
				switch (type) {
					case WEIGHT_DAO_MUSCLE://肌肉率
						lWeightInfo.setMuscle(cursor.getDouble(4));
						break;
					case WEIGHT_DAO_WATER://水份率
						lWeightInfo.setBodyWater(cursor.getDouble(4));
						break;
					case WEIGHT_DAO_BONE://骨骼率
						lWeightInfo.setBone(cursor.getDouble(4));
						break;
					case WEIGHT_DAO_CAL://代谢
						lWeightInfo.setBasalMeta(cursor.getDouble(4));
						break;
					default:
						break;
				}
				list.add(lWeightInfo);
			}
		}
		cursor.close();
		return list;
	}

	public double getLatestOneWeightDouble(String memberId) {
		// -1 marks a member without live readings, keeping that case apart from a stored weight of
		// 0.
		double weight = -1;
		String sql = "select weight  from LWeightInfo where memberId = ?"
				+ " and deleted=0  " + " order by createDate desc limit 1";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB()
				.rawQuery(sql, new String[] { memberId });
		if (null != cursor && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {

				weight = cursor.getDouble(0);
			}
			cursor.close();
			return weight;
		}
		return weight;
	}

	/**
	 * 获取memberId最近的1条体重信息
	 *
	 * @param memberId
	 * @return
	 */
	public List<LWeightInfo> getLatestOneWeight(String memberId) {
		// Returns a list holding at most the single newest live reading.
		List<LWeightInfo> list = new ArrayList<LWeightInfo>();
		String sql = "select weight, weight_pound, memberId, createDate,pbf, bmi from LWeightInfo "
				+ "where memberId = ? and deleted= 0  " + " order by createDate desc limit 1";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB()
				.rawQuery(sql, new String[] { memberId });
		if (null != cursor && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				LWeightInfo lWeightInfo = new LWeightInfo();
				lWeightInfo.setWeight(cursor.getDouble(0));
				lWeightInfo.setWeight_pound(cursor.getDouble(1));
				lWeightInfo.setMemberId(cursor.getString(2));
				lWeightInfo.setCreateDate(cursor.getString(3));
				lWeightInfo.setPbf(cursor.getDouble(4));
				lWeightInfo.setBmi(cursor.getDouble(5));
				list.add(lWeightInfo);
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * Live rows of the family with an empty memberId between the day's start and the next
	 * midnight, newest first, each wrapped as a type 1 LUnionInfo.
	 */
	public List<LUnionInfo> getUnknowWeight(String date, String familyId) {
		List<LUnionInfo> list = new ArrayList<LUnionInfo>();
		String sql = "select weight, weight_pound, memberId, createDate,pbf, bmi ,familyId , weightId" +
				" from LWeightInfo where  " +
				"createDate between strftime('%Y-%m-%d 00:00:00', ?) and strftime('%Y-%m-%d 00:00:00', ?, '+1 day') " +
				"and memberId = ''" +
				" and deleted= 0 and familyId = ?  order by createDate desc ";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB()
				.rawQuery(sql, new String[] { date, date, familyId });
		if (null != cursor && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				LUnionInfo item = new LUnionInfo();
				item.setType(1);

				LWeightInfo lWeightInfo = new LWeightInfo();
				lWeightInfo.setWeight(cursor.getDouble(0));
				lWeightInfo.setWeight_pound(cursor.getDouble(1));
				lWeightInfo.setMemberId(cursor.getString(2));
				lWeightInfo.setCreateDate(cursor.getString(3));
				lWeightInfo.setPbf(cursor.getDouble(4));
				lWeightInfo.setBmi(cursor.getDouble(5));
				lWeightInfo.setFamilyId(cursor.getString(6));
				lWeightInfo.setWeightId(cursor.getString(7));
				item.setWeightInfo(lWeightInfo);
				list.add(item);
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * 若 memberId 在 dateTimeString 当天只有一条未删除称重数据，返回其创建时间 (yyyy-MM-dd HH:mm)，否则返回空字符串
	 *
	 * @param memberId
	 * @param dateTimeString
	 * @return
	 */
	public String checkOnlyOne(String memberId, String dateTimeString) {
		String dateString = "";
		// count(1) makes this an aggregate returning one row; the strftime column beside it comes
		// from a row in the window, which, when the count is exactly 1, is that single reading.
		// Example: one reading at 07:15 returns its yyyy-MM-dd 07:15 text, while two readings
		// return "".
		String sql = "select count(1), strftime('%Y-%m-%d %H:%M', createDate) from LWeightInfo where memberId=? and deleted=0 " +
				"and createDate between strftime('%Y-%m-%d 00:00:00', ?) and strftime('%Y-%m-%d 00:00:00', ?, '+1 day')";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB()
				.rawQuery(sql, new String[] { memberId, dateTimeString,dateTimeString });
		if (null != cursor && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				if (cursor.getInt(0) == 1)
					dateString = cursor.getString(1);
			}
		}
		cursor.close();
		return dateString;
	}

	public double getLastAvgWeekData(String memberId) {
		double weight = 0;
		// Groups live weights by '%Y-%W', year plus week number with weeks starting on Monday, and
		// averages each week; the createDate alias is a day string from the week's rows, so
		// ordering by it puts the latest week first and only that row is read. Example: 70 and 72
		// in the latest week give 71.
		String sql = "select avg(weight)" +
				" as weight,strftime('%Y-%m-%d', createDate) as createDate from LWeightInfo where memberId=? and deleted=0 " +
				"group by strftime('%Y-%W', createDate) order by createDate desc";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB()
				.rawQuery(sql, new String[] { memberId });
		if (null != cursor && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				weight =cursor.getDouble(0) ;
			}
		}
		cursor.close();
		return weight;
	}

	public LWeightInfo getLastData(String memberId) {
		LWeightInfo weightInfo = null;


		// No deleted test, so a soft-deleted reading can be the one returned; only weight and
		// createDate are filled, and null means the member has no rows at all.
		String sql = "select weight, createDate from LWeightInfo where memberId=? order by createDate desc limit 1";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB()
				.rawQuery(sql, new String[] { memberId });
		if (null != cursor && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				weightInfo = new LWeightInfo();
				weightInfo.setWeight(cursor.getDouble(0));
				weightInfo.setCreateDate(cursor.getString(1));
			}
		}
		cursor.close();
		return weightInfo;
	}

	/**
	 * 判断用户是否存在体脂率大于 0 的称重数据
	 *
	 * @param memberId
	 * @return
	 */
	public boolean existFatMass(String memberId) {
		boolean result = false;
		double fatMass = 0;

		// Uses the sum of pbf over live rows as an existence test: 0, 0 and 18.5 sum to 18.5,
		// giving true.
		String sql = "select sum(pbf) from LWeightInfo where memberId=? and deleted= 0 ";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB()
				.rawQuery(sql, new String[]{memberId});
		if (null != cursor && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				fatMass = cursor.getDouble(0);
			}
		}
		cursor.close();
		if (fatMass > 0)
			result = true;
		return result;
	}

	public boolean existSpecifiedData(String memberId, String specified) {
		boolean result = false;
		double sum = 0;

		// specified is spliced in as a column name, under the same contract as getSpecifiedData;
		// any positive sum means at least one positive value exists.
		String sql = "SELECT SUM(" + specified + ") FROM LWeightInfo WHERE memberId = ? AND deleted = 0 ";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId});
		if (null != cursor && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				sum = cursor.getDouble(0);
			}
		}
		cursor.close();
		if (sum > 0)
			result = true;
		return result;
	}

	/**
	 * 获取该日期所有体重和血压数据 (包括未关联 member)
	 *
	 * @param date
	 * @param familyId
	 * @return
	 */
	public List<LUnionInfo> getAllBWDatasByTime(String date, String familyId) {
		// Unlike getBWDatasByTime, returns every live weight and blood pressure row of the family
		// on the day, for any memberId, with the window ending at 23:59:59; the filters sit
		// outside the union, so binding is familyId then the date twice.
		List<LUnionInfo> list = new ArrayList<LUnionInfo>();
		try {
			String sql = "select * from ("
					+ "select familyId, memberId, createDate, 1 as type, weight as weight, weight_pound as weight_pound, "//
					+ "0 as diastolicPressure, 0 as diastolicPressure_kpa, 0 as systolicPressure, 0 as systolicPressure_kpa, 0 as heartRate  "
					+ ", weightId as id " //
					+ " from LWeightInfo as w where deleted= 0 "
					+ " union all select "
					+ "familyId, memberId, createDate, 2 as type, 0 as weight, 0 as weight_pound, "//
					+ "diastolicPressure as dia, diastolicPressure_kpa as dia_kpa, "//
					+ "systolicPressure as sys, systolicPressure_kpa as sys_kpa, heartRate as heartRate "//
					+ ", bloodPressureId as id " //
					+ " from LBloodPressureInfo as b where deleted= 0 "
					+ ") as u where familyId=? "
					+ " and createDate between strftime('%Y-%m-%d 00:00:00', ?) and strftime('%Y-%m-%d 23:59:59', ?) "
					+ "order by createDate desc ";
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{familyId, date, date});
			if (null != cur && cur.getCount() >= 0) {
				while (cur.moveToNext()) {
					LUnionInfo item = new LUnionInfo();

					if (cur.getInt(3) == 1) {
						item.setType(1);
						LWeightInfo weightInfo = new LWeightInfo();
						weightInfo.setFamilyId(cur.getString(0));
						weightInfo.setMemberId(cur.getString(1));
						weightInfo.setCreateDate(cur.getString(2));
						weightInfo.setWeight(cur.getDouble(4));
						weightInfo.setWeight_pound(cur.getDouble(5));
						weightInfo.setWeightId(cur.getString(11));
						item.setWeightInfo(weightInfo);
					} else if (cur.getInt(3) == 2) {
						item.setType(2);
						LBloodPressureInfo bloodPressureInfo = new LBloodPressureInfo();
						bloodPressureInfo.setFamilyId(cur.getString(0));
						bloodPressureInfo.setMemberId(cur.getString(1));
						bloodPressureInfo.setCreateDate(cur.getString(2));
						bloodPressureInfo.setDiastolicPressure(cur.getDouble(6));
						bloodPressureInfo.setDiastolicPressure_kpa(cur.getDouble(7));
						bloodPressureInfo.setSystolicPressure(cur.getDouble(8));
						bloodPressureInfo.setSystolicPressure_kpa(cur.getDouble(9));
						bloodPressureInfo.setHeartRate(cur.getDouble(10));
						bloodPressureInfo.setBloodPressureId(cur.getString(11));
						item.setBloodPressureInfo(bloodPressureInfo);
					}
					Log.e("getBWDatasByTime数据", "" + cur.getString(2));
					list.add(item);
				}
				cur.close();
				return list;
			}
		} catch (Exception e) {
			Log.e("getBWDatasByTime报错", "" + e.getMessage());

		}
		return list;
	}

	/**
	 * 获取最近100条体重、血压数据中有记录的日期 (包括未关联 member)
	 *
	 * @param familyId
	 * @return
	 */
	public List<String> getDateList100(String familyId) {
		List<String> list = new ArrayList<String>();

		// The inner query takes the family's 100 newest live weight and blood pressure rows, and
		// the outer one reduces them to distinct days, newest first; a day is listed only if one
		// of those 100 rows falls on it.
		String sql = "select strftime('%Y-%m-%d', createDate) from "
				+ "(select * from (select createDate, familyId from LWeightInfo as w where deleted= 0"
				+ " union all select createDate, familyId from LBloodPressureInfo as b where deleted= 0)"
				+ " as u where familyId=? order by createDate desc limit 100)"
				+ " as uu group by strftime('%Y-%m-%d', createDate) order by createDate desc";

		Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[] { familyId });
		if (null != cursor && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String tempDate = cursor.getString(0);
				list.add(tempDate);
			}
		}
		cursor.close();
		return list;
	}

	public int getCountIn30days(String deviceId, String familyId) {
		// The pattern writes literal zeros for the time, giving today's date at midnight in the
		// default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		return getCountIn30days(deviceId, familyId, format.format(new Date()));
	}

	/**
	 * 得到某个设备截至date的30天内的称重次数
	 *
	 * @param deviceId
	 * @param familyId
	 * @return
	 */
	public int getCountIn30days(String deviceId, String familyId, String date) {
		int count = 0;
		// Window: from 29 days before date at 00:00:00 through date at 23:59:59, that is 30
		// calendar days including date; counts live weighings of this device in the family.
		String sql = "select count(0) from LWeightInfo where createDate between strftime('%Y-%m-%d 00:00:00', ?, '-29 day')"
				+ " and strftime('%Y-%m-%d 23:59:59', ? ) and deviceId=? and familyId=?and deleted=0 ";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB()
				.rawQuery(sql, new String[] { date, date, deviceId, familyId });
		if (null != cursor && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
		}
		cursor.close();
		return count;
	}

	/**
	 * 获取家庭最近的100条体重、身高、运动、血压数据; isUnknowData 为 true 时只取未关联 member 的数据
	 */
	public List<LUnionInfo> getAllBWDatas100(String familyId, boolean isUnknowData) {
		List<LUnionInfo> list = new ArrayList<LUnionInfo>();
		try {
			String condition ="";
			if(isUnknowData){
				// Unknown mode accepts a memberId that is blank after trim or NULL, since trim of
				// NULL is NULL; the other mode needs non-blank text, which also leaves out NULL
				// because that comparison is not true.
				condition ="and (trim(memberId) = '' or trim(memberId) is null) ";
			} else {
				condition  ="and trim(memberId) <> ''";
			}

			// Four tables share one 18-column layout: 11 id, 12 day string, 13 deviceId, 14
			// picture, 15 height, 16 height_ft, 17 steps, with type 1 weight, 4 height, 3 sport
			// and 2 blood pressure. The limit applies after the family and memberId filters, so at
			// most 100 records come back, plus date headers.
			String sql = "select * from ("
					+ "select familyId, memberId, createDate, 1 as type, weight as weight, weight_pound as weight_pound, "//
					+ "0 as diastolicPressure, 0 as diastolicPressure_kpa, 0 as systolicPressure, 0 as systolicPressure_kpa, 0 as heartRate  "
					+ ", weightId as id, strftime('%Y-%m-%d', createDate) as cDate " //
					+ ", deviceId, picture, 0 as height, 0 as height_ft, 0 as steps"
					+ " from LWeightInfo as w where deleted= 0"
					+ " union all select familyId, memberId, createDate, 4 as type, 0 as weight, 0 as weight_pound, "//
					+ "0 as diastolicPressure, 0 as diastolicPressure_kpa, 0 as systolicPressure, 0 as systolicPressure_kpa, 0 as heartRate "//
					+", heightId as id, strftime('%Y-%m-%d', createDate) as cDate " //
					+ " , deviceId, picture,height as height, height_ft as height_ft , 0 as steps"
					+ " from LHeightInfo as h where deleted = 0"
					+ " union all select familyId, memberId, createDate, 3 as type, 0 as weight, 0 as weight_pound, "//
					+ "0 as diastolicPressure, 0 as diastolicPressure_kpa, 0 as systolicPressure, 0 as systolicPressure_kpa, 0 as heartRate "//
					+", sportId as id, strftime('%Y-%m-%d', createDate) as cDate " //
					+ " , deviceId, picture,0 as height, 0 as height_ft , steps as steps"
					+ " from LSportInfo as s where deleted = 0"
					+ " union all select familyId, memberId, createDate, 2 as type, 0 as weight, 0 as weight_pound, "//
					+ "diastolicPressure as dia, diastolicPressure_kpa as dia_kpa, "//
					+ "systolicPressure as sys, systolicPressure_kpa as sys_kpa, heartRate as heartRate "//
					+ ", bloodPressureId as id , strftime('%Y-%m-%d', createDate) as cDate " //
					+ " , deviceId, picture,0 as height, 0 as height_ft , 0 as steps"
					+ " from LBloodPressureInfo as b where deleted = 0"
					+ ") as u where familyId=?"
					+ " " + condition + "order by createDate desc limit 100";
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{familyId});
			if (null != cur && cur.getCount() >= 0) {
				String lastDate = "";
				while (cur.moveToNext()) {
					LUnionInfo item = new LUnionInfo();
					// Inserts a date header before the first record of each new day as in
					// getWeightInfosByMemberBySql, but without counts or booleanList maps.
					if(lastDate.length() == 0 || !lastDate.equalsIgnoreCase(cur.getString(12))){
						lastDate = cur.getString(12);
						LUnionInfo lu = new LUnionInfo();
						lu.setIsDate(true);
						lu.setRecordDate(cur.getString(12));
						list.add(lu);
					} else {
						item.setIsDate(false);
						item.setRecordDate("");
					}
					if (cur.getInt(3) == 1) {
						item.setType(1);
						LWeightInfo weightInfo = new LWeightInfo();
						weightInfo.setFamilyId(cur.getString(0));
						weightInfo.setMemberId(cur.getString(1));
						weightInfo.setCreateDate(cur.getString(2));
						weightInfo.setWeight(cur.getDouble(4));
						weightInfo.setWeight_pound(cur.getDouble(5));
						weightInfo.setWeightId(cur.getString(11));
						weightInfo.setDeviceId(cur.getString(13));
						weightInfo.setPicture(cur.getString(14));
						item.setWeightInfo(weightInfo);
					} else if (cur.getInt(3) == 2) {
						item.setType(2);
						LBloodPressureInfo bloodPressureInfo = new LBloodPressureInfo();
						bloodPressureInfo.setFamilyId(cur.getString(0));
						bloodPressureInfo.setMemberId(cur.getString(1));
						bloodPressureInfo.setCreateDate(cur.getString(2));
						bloodPressureInfo.setDiastolicPressure(cur.getDouble(6));
						bloodPressureInfo.setDiastolicPressure_kpa(cur.getDouble(7));
						bloodPressureInfo.setSystolicPressure(cur.getDouble(8));
						bloodPressureInfo.setSystolicPressure_kpa(cur.getDouble(9));
						bloodPressureInfo.setHeartRate(cur.getDouble(10));
						bloodPressureInfo.setBloodPressureId(cur.getString(11));
						bloodPressureInfo.setDeviceId(cur.getString(13));
						bloodPressureInfo.setPicture(cur.getString(14));
						item.setBloodPressureInfo(bloodPressureInfo);
					}else if (cur.getInt(3) == 4) {
						item.setType(4);
						LHeightInfo heightInfo =new LHeightInfo();
						heightInfo.setFamilyId(cur.getString(0));
						heightInfo.setMemberId(cur.getString(1));
						heightInfo.setCreateDate(cur.getString(2));
						heightInfo.setHeightId(cur.getString(11));
						heightInfo.setDeviceId(cur.getString(13));
						heightInfo.setPicture(cur.getString(14));
						heightInfo.setHeight(cur.getDouble(15));
						heightInfo.setHeight_ft(cur.getDouble(16));
						item.setHeightInfo(heightInfo);
					} else if (cur.getInt(3) == 3) {
						item.setType(3);
						LSportInfo sportInfo = new LSportInfo();
						sportInfo.setFamilyId(cur.getString(0));
						sportInfo.setMemberId(cur.getString(1));
						sportInfo.setCreateDate(cur.getString(2));
						sportInfo.setDeviceId(cur.getString(13));
						sportInfo.setPicture(cur.getString(14));
						sportInfo.setSteps(cur.getInt(17));
						item.setSportInfo(sportInfo);

					}
					list.add(item);
				}
				cur.close();
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	public List<LUnionInfo> getAllBWSDatas100(String familyId, boolean isUnknowData) {
		List<LUnionInfo> list = new ArrayList<LUnionInfo>();
		try {
			// 作为绑定参数传入: "1" 时取全部数据, "" 时只取未关联 member 的体重和身高数据
			String memberId ="";
			if(isUnknowData){
				memberId ="";
			} else {
				memberId ="1";
			}

			// The layout differs from getAllBWDatas100: 13 deviceId, 14 steps, 15 calories, 16
			// picture, and height rows put height and height_ft into columns 4 and 5. Sport rows
			// need dataType 1 or 2 and steps above zero.
			String sql = "select * from ("
					+ "select familyId, memberId, createDate, 1 as type, weight as weight, weight_pound as weight_pound, "//
					+ "0 as diastolicPressure, 0 as diastolicPressure_kpa, 0 as systolicPressure, 0 as systolicPressure_kpa, 0 as heartRate  "
					+ ", weightId as id, strftime('%Y-%m-%d', createDate) as cDate " //
					+ ", deviceId , 0 as steps  "
					+",0 as calories, picture"
					+ " from LWeightInfo as w where deleted= 0"
					+ " union all select "
					+ "familyId, memberId, createDate, 2 as type, 0 as weight, 0 as weight_pound, "//
					+ "diastolicPressure as dia, diastolicPressure_kpa as dia_kpa, "//
					+ "systolicPressure as sys, systolicPressure_kpa as sys_kpa, heartRate as heartRate "//
					+ ", bloodPressureId as id , strftime('%Y-%m-%d', createDate) as cDate " //
					+ ", deviceId , 0 as steps "
					+",0 as calories, picture"
					+ "    from LBloodPressureInfo as b where deleted= 0 and '1'=?"
					+"union all select "
					+ "familyId, memberId, createDate, 3 as type, 0 as weight, 0 as weight_pound, "//
					+ "0 as dia, 0 as dia_kpa, 0 as sys, 0 as sys_kpa, 0 as heartRate "
					+", sportId as id , strftime('%Y-%m-%d', createDate) as cDate " //
					+ ", deviceId ,steps as steps , calories as calories ,"
					+"picture"
					+ "  from LSportInfo as s where (dataType=1 or dataType=2) and steps>0 and  deleted= 0  and '1'=?"
					+ " union all select familyId, memberId, createDate, 4 as type, height as height, height_ft as height_ft, "//
					+ "0 as diastolicPressure, 0 as diastolicPressure_kpa, 0 as systolicPressure, 0 as systolicPressure_kpa, 0 as heartRate  "
					+ ", heightId as id, strftime('%Y-%m-%d', createDate) as cDate " //
					+ ", deviceId , 0 as steps "
					+",0 as calories, picture"
					+ " from LHeightInfo as h where deleted= 0 "

					+ ") as u where familyId=?"
					+ " and ('1'=? or memberId=?) order by createDate desc limit 100";
			// Five parameters in placeholder order: the flag for the blood pressure branch, the
			// flag for the sport branch, familyId, the flag for the outer test, and the same value
			// again compared with memberId.
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId,memberId,familyId,memberId,memberId});
			if (null != cur && cur.getCount() >= 0) {
				String lastDate = "";
				while (cur.moveToNext()) {
					LUnionInfo item = new LUnionInfo();
					if(lastDate.length() == 0 || !lastDate.equalsIgnoreCase(cur.getString(12))){
						lastDate = cur.getString(12);
						LUnionInfo lu = new LUnionInfo();
						lu.setIsDate(true);
						lu.setRecordDate(cur.getString(12));
						list.add(lu);
					} else {
						item.setIsDate(false);
						item.setRecordDate("");
					}
					if (cur.getInt(3) == 1) {
						item.setType(1);
						LWeightInfo weightInfo = new LWeightInfo();
						weightInfo.setFamilyId(cur.getString(0));
						weightInfo.setMemberId(cur.getString(1));
						weightInfo.setCreateDate(cur.getString(2));
						weightInfo.setWeight(cur.getDouble(4));
						weightInfo.setWeight_pound(cur.getDouble(5));
						weightInfo.setWeightId(cur.getString(11));
						weightInfo.setDeviceId(cur.getString(13));
						weightInfo.setPicture(cur.getString(16));
						item.setWeightInfo(weightInfo);
					} else if (cur.getInt(3) == 2) {
						item.setType(2);
						LBloodPressureInfo bloodPressureInfo = new LBloodPressureInfo();
						bloodPressureInfo.setFamilyId(cur.getString(0));
						bloodPressureInfo.setMemberId(cur.getString(1));
						bloodPressureInfo.setCreateDate(cur.getString(2));
						bloodPressureInfo.setDiastolicPressure(cur.getDouble(6));
						bloodPressureInfo.setDiastolicPressure_kpa(cur.getDouble(7));
						bloodPressureInfo.setSystolicPressure(cur.getDouble(8));
						bloodPressureInfo.setSystolicPressure_kpa(cur.getDouble(9));
						bloodPressureInfo.setHeartRate(cur.getDouble(10));
						bloodPressureInfo.setBloodPressureId(cur.getString(11));
						bloodPressureInfo.setDeviceId(cur.getString(13));
						bloodPressureInfo.setPicture(cur.getString(16));
						item.setBloodPressureInfo(bloodPressureInfo);
					}else if (cur.getInt(3) == 3) {
						item.setType(3);
						LSportInfo sportInfo = new LSportInfo();
						sportInfo.setFamilyId(cur.getString(0));
						sportInfo.setMemberId(cur.getString(1));
						sportInfo.setCreateDate(cur.getString(2));
						sportInfo.setSportId(cur.getString(11));
						sportInfo.setDeviceId(cur.getString(13));
						sportInfo.setSteps(cur.getInt(14));
						sportInfo.setCalories(cur.getDouble(15));
						sportInfo.setPicture(cur.getString(16));
						item.setSportInfo(sportInfo);
					}else if (cur.getInt(3) == 4) {
						item.setType(4);
						LHeightInfo heightInfo = new LHeightInfo();
						heightInfo.setFamilyId(cur.getString(0));
						heightInfo.setMemberId(cur.getString(1));
						heightInfo.setCreateDate(cur.getString(2));
						// Height values are read from columns 4 and 5, where this query's height
						// branch places them.
						heightInfo.setHeight(cur.getDouble(4));
						heightInfo.setHeight_ft(cur.getDouble(5));
						heightInfo.setHeightId(cur.getString(11));
						heightInfo.setDeviceId(cur.getString(13));
						heightInfo.setPicture(cur.getString(16));
						item.setHeightInfo(heightInfo);
					}
					list.add(item);
				}
				cur.close();
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Counts live weight and height rows of the family whose memberId is blank after trim; NULL
	 * memberIds are not counted, since trim(NULL)='' is not true.
	 */
	public int countUnknowNumber(String familyId) {
		int num = 0;
		String sql = "select count(*)  from (select deleted, familyId, memberId from LWeightInfo union all "
				+ "select deleted, familyId, memberId from LHeightInfo ) "
				+ "where deleted = 0 and familyId= ?"
				+ " and trim(memberId)='' ";
		Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[] { familyId });
		if (null != cur && cur.getCount() >= 0) {
			while (cur.moveToNext()) {
				num = cur.getInt(0);
			}
			cur.close();
			return num;
		}
		return num;
	}

	public void addWeightList(ArrayList<LWeightInfo> weightList) {
		SQLiteDatabase db = DaoCenter.getInstance().getDao().getDB();
		// INSERT OR IGNORE skips any row that would break a constraint such as a unique key,
		// keeping the stored row, instead of failing the batch; the 22 values below must stay in
		// the listed column order.
		String sql = "insert or ignore into LWeightInfo"
				+ "(bmi, dataDate, comment, createDate, deleted, deviceId, "
				+ "deviceSn, familyId, memberId, pbf, pendingSync,"
				+ " resistance_1, resistance_2, unit, updateTime,"
				+ " weightId, weight, weight_pound, userNo,productTypeId, modelNum, picture)"
				+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ";
		// One transaction covers the batch: setTransactionSuccessful marks it for commit, and
		// endTransaction in finally commits then, or rolls all rows back if an exception escaped
		// the loop.
		db.beginTransaction();
		try {
			for (LWeightInfo weight : weightList) {
				Object[] objs = new Object[] { weight.getBmi(),
						weight.getDataDate(), weight.getComment(),
						weight.getCreateDate(), weight.getDeleted(),
						weight.getDeviceId(), weight.getDeviceSn(),
						weight.getFamilyId(), weight.getMemberId(),
						weight.getPbf(), weight.getPendingSync(),
						weight.getResistance_1(), weight.getResistance_2(),
						weight.getUnit(), weight.getUpdateTime(),
						weight.getWeightId(), weight.getWeight(),
						weight.getWeight_pound(), weight.getUserNo(),
						weight.getProductTypeId(), weight.getModelNum(),weight.getPicture() };
				db.execSQL(sql, objs);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Returns the createDate of the device's newest live weighing in the family, or "" when there
	 * is none or the query throws.
	 */
	public String getRecentUseDate(String deviceId, String famibyId) {
		String result = "";
		try {
			String sql = "select  createDate  from LWeightInfo " + " where "
					+ "familyId = ? " + "and deviceId = ? "
					+ "and deleted = 0  "
					+ "order by createDate desc limit 1";
			Cursor cur = DaoCenter.getInstance().getDao().getDB()
					.rawQuery(sql, new String[] { famibyId, deviceId });
			while (cur.moveToNext()) {
				if (null != cur && cur.getCount() >= 0) {
					result = cur.getString(0);
				}
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * check whether memberId has exactly one weight record between preDate and date
	 *
	 * @param memberId
	 * @param preDate
	 * @param date
	 * @return
	 */
	public boolean isOneWeight(String memberId, String preDate, String date) {
		// True only when the count is exactly 1, over a window from preDate's midnight to date's
		// 23:59:59; zero, two or more rows, or an exception, give false.
		boolean result = false;
		int number = 0;
		String sql = "select count(1)  from LWeightInfo  where "
				+ "memberId=? and deleted=0 and createDate between strftime('%Y-%m-%d 00:00:00',?) and strftime('%Y-%m-%d 23:59:59', ?)";
		try {
			Cursor cursor = DaoCenter
					.getInstance()
					.getDao()
					.getDB()
					.rawQuery(sql,
							new String[] { memberId, preDate, date });
			if (null != cursor && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					number = cursor.getInt(0);
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (number == 1) {
			result = true;
		}
		return result;
	}
	/**
	 * Same header and record flattening and booleanList alignment as getWeightInfosByMemberBySql,
	 * limited to live rows from birthDate's day start through _18Date's day end and without the
	 * muscle, water and bone fields.
	 */
	public List<LUnionInfo> getWeightInfosByMember4Child(String memberId,
	                                                     List<Map<String, Object>> booleanList, String birthDate, String _18Date) {
		List<LUnionInfo> list = new ArrayList<LUnionInfo>();
		try {
			String sql = "select weight,weight_pound,createDate,"
					+ "comment,weightId,bmi,  deleted,deviceId,deviceSn,"
					+ "familyId,memberId,pbf,pendingSync,resistance_1,resistance_2, "
					+ " unit,updateTime,userNo, 1 as type , strftime('%Y-%m-%d', createDate) as cDate " + " from LWeightInfo where memberId=?"
					+ " and deleted=0  "
					+ " and createDate between strftime('%Y-%m-%d 00:00:00' , ?)  "
					+ " and strftime('%Y-%m-%d 23:59:59' , ?) order by createDate desc ";
			Cursor cursor = DaoCenter.getInstance().getDao().getDB()
					.rawQuery(sql, new String[] { memberId, birthDate, _18Date });
			String lastDate = "";
			if (null != cursor && cursor.getCount() > 0) {

				while (cursor.moveToNext()) {
					LUnionInfo item = new LUnionInfo();

					item.setCount(cursor.getCount());
					if(lastDate.length() == 0 || !lastDate.equalsIgnoreCase(cursor.getString(19))){
						lastDate = cursor.getString(19);
						LUnionInfo lu = new LUnionInfo();
						lu.setIsDate(true);
						lu.setRecordDate(cursor.getString(19));
						lu.setCount(cursor.getCount());
						list.add(lu);
						Map<String, Object> map = new HashMap<>();
						map.put("boolean", false);
						map.put("comment", false);
						booleanList.add(map);
					} else {
						item.setIsDate(false);
						item.setRecordDate("");
					}

					if(cursor.getInt(18) == 1){
						item.setType(1);

						LWeightInfo lWeightInfo = new LWeightInfo();
						lWeightInfo.setWeight(cursor.getDouble(0));
						lWeightInfo.setWeight_pound(cursor.getDouble(1));
						lWeightInfo.setCreateDate(cursor.getString(2));
						lWeightInfo.setComment(cursor.getString(3));
						lWeightInfo.setWeightId(cursor.getString(4));
						lWeightInfo.setBmi(cursor.getDouble(5));
						lWeightInfo.setDeleted(cursor.getInt(6));
						lWeightInfo.setDeviceId(cursor.getString(7));
						lWeightInfo.setDeviceSn(cursor.getString(8));
						lWeightInfo.setFamilyId(cursor.getString(9));
						lWeightInfo.setMemberId(cursor.getString(10));
						lWeightInfo.setPbf(cursor.getDouble(11));
						lWeightInfo.setPendingSync(cursor.getInt(12));
						lWeightInfo.setResistance_1(cursor.getDouble(13));
						lWeightInfo.setResistance_2(cursor.getDouble(14));
						lWeightInfo.setUnit(cursor.getString(15));
						lWeightInfo.setUpdateTime(cursor.getString(16));
						lWeightInfo.setUserNo(cursor.getInt(17));
						item.setWeightInfo(lWeightInfo);

					}

					Map<String, Object> map = new HashMap<>();
					map.put("boolean", false);
					map.put("comment", false);
					booleanList.add(map);

					list.add(item);
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;

	}
}
