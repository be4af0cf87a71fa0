package com.velrotro.lifesense.sdk.reminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * Holds the single alarminfo table. Each public operation reopens mDb through openDB before
 * running.
 */
public class ReminderDBHelper extends SQLiteOpenHelper
{
	
	static String DB_NAME = "LifeSense.db";
	static String TABLE_NAME = "alarminfo";
	
	public static String COL_ID = "alarm_id";
	public static String COL_ON = "on_off";
	public static String COL_TIME = "exact_time";
	public static String COL_REPEAT = "repeat_type";
	public static String COL_BELONG2 = "belong_to";
	public static String COL_COMMENT = "comment";
	public static String COL_FAMILYID = "family_id";
	
	// Object to communication database
	private SQLiteDatabase mDb;
	
	String DB_PATH = "";
	
	public ReminderDBHelper(Context context) 
	{
		super(context, DB_NAME, null, 1);
		// This is the app's databases directory, next to the files directory. dbExist and openDB
		// look for DB_NAME here.
		DB_PATH = context.getFilesDir().getParent() + File.separator + "databases" + File.separator ;
	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		// exact_time stores HHmm as an int (e.g. 1550). repeat_type stores 0, a month date 1-31,
		// or a weekday index plus 41.
		db.execSQL(" create table " + TABLE_NAME + " ( " 
										  + COL_ID + " integer primary key autoincrement, " 
										  + " "    + COL_ON + " integer(1) , "
										  + " "    + COL_TIME + " integer(4) , "
										  + " "    + COL_REPEAT + " integer(2) , "
										  + " "    + COL_BELONG2 + " varchar(20) , "
										  + " "    + COL_COMMENT + " varchar(50) , "
										  + " "    + COL_FAMILYID + " varchar(20)"
										  + ")");
		
	}

	/**
	 * Version 1. This does nothing, so raising the version alone leaves the existing table
	 * unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * Check if DB already exists
	 * @return true if the DB file can be opened
	 */
	private boolean dbExist()
	{
		boolean checkDB = true;
		 
		SQLiteDatabase checkDb = null;
 
    	try
    	{
    		String myPath = DB_PATH + DB_NAME;
    		// The database is opened read-only only as an existence test. Any exception counts as
    		// "does not exist".
    		checkDb = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    	}
    	catch(Exception e)
    	{			
    	}
 
		if(checkDb != null)
		{
			checkDb.close(); 
		}
 
		checkDB = checkDb == null ? false : true;
 
		return checkDB;
	}
	
	/**
	 * Create DB if not exist
	 */
	private void createDB()
	{
		// On first call this creates the file and runs onCreate.
		this.mDb = getWritableDatabase();		
	}
	
	/**
	 * Open DB, creating it if it does not exist yet
	 */
	private void openDB()
	{
		if (mDb != null && mDb.isOpen()) return;
		if (!dbExist()) createDB();
		else
		{
			//the database path 
			String myPath = DB_PATH + DB_NAME;
			
			//open the database
			mDb = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE );
		}
	}
	
	/**
	 * 
	 * @param selection where clause, null for all rows
	 * @param selectionArgs where中“？”占位符的替换值
	 * @param orderBy null for none
	 * @return cursor over the matching rows
	 */
	public Cursor query(String selection, String[] selectionArgs, String orderBy)
	{
		openDB();
		Cursor cur = mDb.query(TABLE_NAME, null, selection, selectionArgs, null, null, orderBy);
		return cur;
	}
	
	/**
	 * insert a record
	 * Usage:
	 * 		ContentValues cv = new ContentValues();
	 * 		cv.put(COL_ON, 1);
	 * 		cv.put(COL_FAMILYID, 1);
	 */
	public void insertData(ContentValues cv)
	{
		openDB();
		mDb.insert(TABLE_NAME, null, cv);
	}
	
	/**
	 * 
	 * @param values
	 * @param whereClause 如定义的条件的格式为“name = ？”
	 * @param whereArgs "aaa"
	 */
	public void updateData(ContentValues values, String whereClause, String[] whereArgs)
	{
		openDB();
		mDb.update(TABLE_NAME, values, whereClause, whereArgs);
	}
	
	
	public void deleteRow(int id)
	{
		openDB();
		// The id is bound as a string for the ? placeholder.
		mDb.delete(TABLE_NAME, COL_ID +" = ?", new String[]{id + ""});		
	}
	
	@Override
	public void close() 
	{
		// mDb may have been opened directly with openDatabase, which super.close() does not close.
		if (mDb != null) mDb.close();
		super.close();
	}
}
