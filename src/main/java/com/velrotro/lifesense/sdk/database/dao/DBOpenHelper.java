/*
 * Opens an SQLite file through Android's SQLiteOpenHelper and keeps its schema current. The
 * framework calls onCreate when the file is new, which runs the DB_CREATE statements in order. It
 * calls onUpgrade when the stored version is lower than the one requested, which applies migration
 * blocks starting at the stored version. The requested version comes from the static version
 * field, read when each of the first two constructors runs, so setVersion must be called before a
 * helper is constructed for it to take effect. The default constructor uses LifeSense.db with
 * CREATE_TABLES, and the second opens a caller-named file with caller-supplied statements.
 */
package com.velrotro.lifesense.sdk.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBOpenHelper extends SQLiteOpenHelper {
	public static final String TAG = "DBOpenHelper";
	/**
	 * Schema version passed to SQLiteOpenHelper. It is static and shared by every helper, so a
	 * file stored at a lower version is migrated through onUpgrade the next time it is opened.
	 */
	private static int version = 17;
	/**
	 * File name used by the default constructor.
	 */
	private static String name = "LifeSense.db";
	/**
	 * Statements onCreate executes in array order for a new file.
	 */
	private String[] DB_CREATE;
	/**
	 * The schema at the current version, for a new file. The alarminfo table has the columns
	 * ReminderDBHelper reads, since both helpers open the same file.
	 */
	public static final String[] CREATE_TABLES = {
			"create table if not exists LFamilyInfo (familyId varchar(20) UNIQUE, username varchar(20), password varchar(20), bpUnit varchar(20), weightUnit varchar(20), heightUnit varchar(20), updateTime varchar(20), username2 varchar(20), uid varchar(20), accessToken varchar(20), pendingSync integer(5), loginType integer(5))",
			"create table if not exists LMemberInfo (birthday varchar(20), bpUnit varchar(20), clientId varchar(20), createDate varchar(20), email varchar(20), expectedDateOfChildBirth varchar(20), facePicture varchar(20), facePictureUrl varchar(20), familyId varchar(20), heightUnit varchar(20), memberNo varchar(20), name varchar(20), password varchar(20), updateTime varchar(20), username varchar(20), weightUnit varchar(20), deleted integer(5), hourMode integer(5), pendingSync integer(5), pregnanayFlag integer(5), sex integer(5), sportsGoal integer(5), activityLevel integer(5), enableHealthItem integer(5), fatherHeight double, height double, height_ft double, heightOfBirth double, waist double, waist_inch double, motherHeight double, weight double, weight_pound double, weightGoal double, weightGoal_pound double, weightOfBirth double, memberId varchar(20) UNIQUE, enableAthelete integer(1), enableWeightGoal integer(1), enableShareDataToRunkeeper integer(1), enableShareDataToLoseit integer(1), enableShareDataToMapmyfitness integer(1), weightTargetDate varchar(20), weightTarget integer(5), enableWeight integer(5), enableFat integer(5), enableBlood integer(5), enableActivity integer(5), enableSleepItem integer(5), sleepTarget integer(5), enableChildWeight integer(5), enableHeight integer(5), enableBmiItem integer(5), weeklyWalkingGoal integer(5), enableWeeklyWalkingGoal integer(5), bodyStyle integer(5))",
			"create table if not exists LDeviceInfo (upateTime varchar(20), productTypeCode varchar(20), identifier varchar(20), firmwareVersion varchar(20), softwareVersion varchar(20), hardwareVersion varchar(20), modelNum varchar(20), dateOfManufacture varchar(20), manufactureName varchar(20), sn varchar(20), unit varchar(20), timezone varchar(20), description varchar(20), picture varchar(20), clientId integer primary key autoincrement, type integer(5), maxUserQuantity integer(5), connectionMethod integer(5), usetimesOfLast30Days integer(5), hourMode integer(5), pendingActivate integer(5), pendingSync integer(5), deleted integer(5), familyId varchar(20), deviceId varchar(20), name varchar(20), password integer(5))",
			"create table if not exists LDeviceUserInfo (clientId integer(5), deleted integer(5), deviceId varchar(20), familyId varchar(20), deviceUserId varchar(20), memberId varchar(20), pendingSync integer(5), productTypeCode varchar(20), upateTime varchar(20), usetimesOfLast30Days integer(5), username varchar(20))",
			"create table if not exists LWeightInfo (weightId varchar(20) UNIQUE, familyId varchar(20), memberId varchar(20), createDate varchar(20), updateTime varchar(20), dataDate varchar(20), comment varchar(20), deviceId varchar(20), deviceSn varchar(20), unit varchar(20), productTypeId varchar(20), modelNum varchar(20), picture varchar(20), deleted integer(5), pendingSync integer(5), userNo integer(5), weight double, weight_pound double, bmi double, pbf double, resistance_1 double, resistance_2 double, muscle double, bodyWater double, bone double, basalMeta double)",
			"create table if not exists LBloodPressureInfo (bloodPressureId varchar(20) UNIQUE, familyId varchar(20), memberId varchar(20), createDate varchar(20), updateTime varchar(20), comment varchar(20), deviceId varchar(20), deviceSn varchar(20), productTypeId varchar(20), modelNum varchar(20), picture varchar(20), deleted integer(5), pendingSync integer(5), irregularHeartBeat integer(5), movementError integer(5), timePeriod integer(5), systolicPressure double, diastolicPressure double, systolicPressure_kpa double, diastolicPressure_kpa double, heartRate double)",
			"create table if not exists LHeightInfo (heightId varchar(20) UNIQUE, familyId varchar(20), memberId varchar(20), createDate varchar(20), updateTime varchar(20), memo varchar(20), deviceId varchar(20), deviceSn varchar(20), productTypeId varchar(20), modelNum varchar(20), picture varchar(20), deleted integer(5), pendingSync integer(5), height double, height_ft double)",
			"create table if not exists LSportInfo (sportId varchar(20) UNIQUE, familyId varchar(20), memberId varchar(20), createDate varchar(20), updateTime varchar(20), memo varchar(20), deviceId varchar(20), deviceSn varchar(20), productTypeId varchar(20), modelNum varchar(20), picture varchar(20), deleted integer(5), pendingSync integer(5), steps integer(5), dataType integer(5), dailyWalkingGoal integer(5), batteryLevel integer(5), sleepStatus integer(5), exerciseIntensityLevel integer(5), calories double, distance double, met double, exerciseTime double)",
			"create table if not exists LBmiInfo (bmiId varchar(20) UNIQUE, weightId varchar(20), heightId varchar(20), comment varchar(20), clientId varchar(20), createDate varchar(20), deviceId varchar(20), deviceSn varchar(20), devicePicture varchar(20), familyId varchar(20), memberId varchar(20), updateTime varchar(20), productTypeId varchar(20), modelNum varchar(20), picture varchar(20), bmi double, weight double, height double, weight_pound double, height_ft double, deleted integer(5), pendingSync integer(5))",
			"create table if not exists LHealthAdvices (id varchar(20), memberId varchar(20), healthAdvice varchar(20), updateTime varchar(20), createDate varchar(20), deleted integer(5), showLevel integer(5))",
			"create table if not exists LHealthNews (id varchar(20), newsTitle varchar(20), newsUrl varchar(20), updateTime varchar(20), newsType integer(5), isLoaded integer(5), deleted integer(5))",
			"create table if not exists LTotalSportsInfo (memberId varchar(20))",
			"create table if not exists LAlarmInfo (alarmId varchar(20), alarmTime varchar(20), alarmType varchar(20), comment varchar(20), memberId varchar(20), familyId varchar(20), onOff integer(5), repeatType integer(5))",
			"create table if not exists LMainEditDataInfo (memberId varchar(20))",
			"create table if not exists alarminfo (alarm_id integer primary key autoincrement, on_off integer(1), exact_time integer(4), repeat_type integer(2), belong_to varchar(20), comment varchar(50), family_id varchar(20))"
	};
	/**
	 * Set only by the second constructor.
	 */
	private String DB_TABLE;

	
	/**
	 * Uses CREATE_TABLES as DB_CREATE, so onCreate builds the current schema for a new file.
	 */
	public DBOpenHelper(Context context) {
		// The current static version is captured here, so a later setVersion call does not change
		// what this instance requests.
		super(context, name, null, version);
		this.DB_CREATE = CREATE_TABLES;
	}

	
	/**
	 * Opens a caller-named file at the shared static version. create_statement runs only when that
	 * file does not exist yet, and an existing file at a lower version goes through onUpgrade
	 * instead.
	 */
	public DBOpenHelper(Context context,String databasename,String[] create_statement,String table) {
		super(context, databasename, null, getVersion());
		this.DB_CREATE = create_statement;
		this.DB_TABLE = table;
		
	}
	
	/**
	 * Forwards everything to SQLiteOpenHelper and sets neither DB_CREATE nor DB_TABLE.
	 */
	public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * SQLiteOpenHelper invokes this once, inside a transaction, when the file has no version yet.
	 * An exception from any statement rolls back the whole creation.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {		
		//execute the create sqls...  
		for(String create_sql : DB_CREATE){
			db.execSQL(create_sql);
		}

	}

	/**
	 * Control enters at the case equal to oldVersion and runs every later block, and newVersion is
	 * only logged. For example, upgrading from 15 to 17 runs case 15, which adds three LMemberInfo
	 * columns, adds LHeightInfo.familyId and creates LBmiInfo, and then case 16. An oldVersion
	 * with no matching case, such as 12, jumps straight to default and changes nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG, "onUpgrade from " + oldVersion + " -> " + newVersion);
		// each case falls through so that every later migration step is applied as well
		switch (oldVersion) {
			case 13:
				String tableName = "LHealthAdvices";
				// Creates LHealthAdvices with the same seven columns CREATE_TABLES defines, in a
				// different order.
				db.execSQL(" create table "
						+ tableName
						+ " ( id varchar(20) ,  memberId varchar(20) , "
						+ " healthAdvice varchar(20) ,  updateTime varchar(20) ,"
						+ "  deleted integer(5),  showLevel integer(5),  createDate varchar(20))");
	
				String [] array = {"LWeightInfo","LHeightInfo","LBloodPressureInfo","LSportInfo"};
				// Each template contains the placeholder word once, and replace swaps in a table
				// name. For LWeightInfo the first becomes "ALTER TABLE LWeightInfo ADD COLUMN
				// productTypeId varchar(20)", giving 12 statements over the four tables.
				String altSql01 = "ALTER TABLE tablename ADD COLUMN productTypeId varchar(20)";
				String altSql02 = "ALTER TABLE tablename ADD COLUMN modelNum varchar(20)";
				String altSql03= "ALTER TABLE tablename ADD COLUMN picture varchar(20)";
				for(String str : array){
					db.execSQL(altSql01.replace("tablename", str));
					db.execSQL(altSql02.replace("tablename", str));
					db.execSQL(altSql03.replace("tablename", str));
				}
				
			case 14:
				// The declared lengths differ from the varchar(20) in CREATE_TABLES, but SQLite
				// gives all of them TEXT affinity and does not enforce the length, so stored
				// values behave the same.
				db.execSQL("ALTER TABLE LFamilyInfo ADD COLUMN username2 varchar(64)");
				db.execSQL("ALTER TABLE LFamilyInfo ADD COLUMN uid varchar(32)");
				db.execSQL("ALTER TABLE LFamilyInfo ADD COLUMN accessToken varchar(32)");
				db.execSQL("ALTER TABLE LFamilyInfo ADD COLUMN loginType integer(5)");
			case 15:
				db.execSQL("ALTER TABLE LMemberInfo ADD COLUMN enableBmiItem integer(5)");
				db.execSQL("ALTER TABLE LMemberInfo ADD COLUMN enableChildWeight integer(5)");
				db.execSQL("ALTER TABLE LMemberInfo ADD COLUMN enableHeight integer(5)");
				db.execSQL("ALTER TABLE LHeightInfo ADD COLUMN familyId varchar(20)");
				// Creates LBmiInfo with the same 22 columns as its CREATE_TABLES definition, only
				// reordered. Column order matters only to code that reads by position.
				db.execSQL("create table LBmiInfo("
				         +"bmiId varchar(20) UNIQUE, "
				         +"bmi double, "
				         +"weight double,"
				         +"height double,"
				         +"weight_pound double,"
				         +"height_ft double,"
				         +"weightId varchar(20),"
				         +"heightId varchar(20),"
				         +"comment varchar(20),"
				         +"clientId varchar(20),"
				         +"createDate varchar(20) , "
				         +"deleted integer(5), "
				         +"deviceId varchar(20) , "
				         +"deviceSn varchar(20) , "
				         +"devicePicture varchar(20) , "
				         +"familyId varchar(20) , "
				         +"memberId varchar(20) , "
				         +"pendingSync integer(5), "
				         +"updateTime varchar(20), "
				         +"productTypeId varchar(20),  "
				         +"modelNum varchar(20),  "
				         +"picture varchar(20)"
				         +")");
			case 16:
				// Each of the seven columns added in this block also appears in the CREATE_TABLES
				// definition of its table.
				db.execSQL("ALTER TABLE LMemberInfo ADD COLUMN enableSleepItem integer(5)");
				db.execSQL("ALTER TABLE LMemberInfo ADD COLUMN sleepTarget integer(5)");
				db.execSQL("ALTER TABLE LSportInfo ADD COLUMN sleepStatus integer(5)");
				db.execSQL("ALTER TABLE LSportInfo ADD COLUMN exerciseIntensityLevel integer(5)");
				db.execSQL("ALTER TABLE LSportInfo ADD COLUMN batteryLevel integer(5)");
				db.execSQL("ALTER TABLE LMemberInfo ADD COLUMN bodyStyle integer(5)"); 
				db.execSQL("ALTER TABLE LMemberInfo ADD COLUMN activityLevel integer(5)");
			// Reached after case 16 finishes, or directly for an unmatched oldVersion.
			default:
				return;
		}
	}
	/**
	 * Read by the second constructor at construction time.
	 */
	public static int getVersion() {
		return version;
	}
	/**
	 * Affects only helpers constructed after the call, because SQLiteOpenHelper keeps the version
	 * it was given in its constructor.
	 */
	public static void setVersion(int vers) {
		version = vers;
	}
	

}
