package com.velrotro.lifesense.sdk.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Opens LifeSense.db, or a caller-named file, at the version held in the static field, so every
 * helper in the process shares one version number.
 */
public class DBOpenHelper extends SQLiteOpenHelper {
	public static final String TAG = "DBOpenHelper";
	/**
	 * Read by the constructors when an instance is built, so setVersion must run before
	 * construction for a new value to count.
	 */
	private static int version = 17;
	private static String name = "LifeSense.db";
	private String[] DB_CREATE;
	private String DB_TABLE;

	
	/**
	 * Leaves DB_CREATE null, and onCreate loops over it, so use this only when the database file
	 * already exists.
	 */
	public DBOpenHelper(Context context) {
		super(context, name, null, version);
	}

	
	public DBOpenHelper(Context context,String databasename,String[] create_statement,String table) {
		super(context, databasename, null, getVersion());
		this.DB_CREATE = create_statement;
		this.DB_TABLE = table;
		
	}
	
	public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * Statements run in array order, so a statement that refers to another table must come after
	 * the one that creates it.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {		
		//execute the create sqls...  
		for(String create_sql : DB_CREATE){
			db.execSQL(create_sql);
		}

	}

	/**
	 * Starts at the step for oldVersion and runs every step after it. For example, going from 14
	 * to 17 runs the 14, 15 and 16 steps.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG, "onUpgrade from " + oldVersion + " -> " + newVersion);
		// each case falls through so that every later migration step is applied as well
		switch (oldVersion) {
			case 13:
				String tableName = "LHealthAdvices";
				db.execSQL(" create table "
						+ tableName
						+ " ( id varchar(20) ,  memberId varchar(20) , "
						+ " healthAdvice varchar(20) ,  updateTime varchar(20) ,"
						+ "  deleted integer(5),  showLevel integer(5),  createDate varchar(20))");
	
				// Adds the same three columns to each of the four tables, which is 12 ALTER
				// statements in all.
				String [] array = {"LWeightInfo","LHeightInfo","LBloodPressureInfo","LSportInfo"};
				String altSql01 = "ALTER TABLE tablename ADD COLUMN productTypeId varchar(20)";
				String altSql02 = "ALTER TABLE tablename ADD COLUMN modelNum varchar(20)";
				String altSql03= "ALTER TABLE tablename ADD COLUMN picture varchar(20)";
				for(String str : array){
					db.execSQL(altSql01.replace("tablename", str));
					db.execSQL(altSql02.replace("tablename", str));
					db.execSQL(altSql03.replace("tablename", str));
				}
				
			case 14:
				db.execSQL("ALTER TABLE LFamilyInfo ADD COLUMN username2 varchar(64)");
				db.execSQL("ALTER TABLE LFamilyInfo ADD COLUMN uid varchar(32)");
				db.execSQL("ALTER TABLE LFamilyInfo ADD COLUMN accessToken varchar(32)");
				db.execSQL("ALTER TABLE LFamilyInfo ADD COLUMN loginType integer(5)");
			case 15:
				db.execSQL("ALTER TABLE LMemberInfo ADD COLUMN enableBmiItem integer(5)");
				db.execSQL("ALTER TABLE LMemberInfo ADD COLUMN enableChildWeight integer(5)");
				db.execSQL("ALTER TABLE LMemberInfo ADD COLUMN enableHeight integer(5)");
				db.execSQL("ALTER TABLE LHeightInfo ADD COLUMN familyId varchar(20)");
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
				db.execSQL("ALTER TABLE LMemberInfo ADD COLUMN enableSleepItem integer(5)");
				db.execSQL("ALTER TABLE LMemberInfo ADD COLUMN sleepTarget integer(5)");
				db.execSQL("ALTER TABLE LSportInfo ADD COLUMN sleepStatus integer(5)");
				db.execSQL("ALTER TABLE LSportInfo ADD COLUMN exerciseIntensityLevel integer(5)");
				db.execSQL("ALTER TABLE LSportInfo ADD COLUMN batteryLevel integer(5)");
				db.execSQL("ALTER TABLE LMemberInfo ADD COLUMN bodyStyle integer(5)"); 
				db.execSQL("ALTER TABLE LMemberInfo ADD COLUMN activityLevel integer(5)");
			// An oldVersion below 13 or above 16 matches no step, so nothing is migrated.
			default:
				return;
		}
	}
	public static int getVersion() {
		return version;
	}
	public static void setVersion(int vers) {
		version = vers;
	}
	

}
