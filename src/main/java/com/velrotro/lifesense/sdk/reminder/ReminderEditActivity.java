/*
 * Screen for creating a reminder. Rows for repeat type, day, time and comment open picker dialogs
 * whose listeners set the row labels and keep the last choice in fields. Save turns those labels
 * into the alarminfo columns, inserts a row through ReminderDBHelper, schedules the alarm with
 * ReminderSetter.issueAlarm and calls ReminderOnBootReceiver.enableReminderSetter before finishing
 * with result 1. The repeat type is recognised only by comparing the "every" label with the
 * day/week/month resource strings loaded in onCreate. The "activity_title" extra is both the
 * top-bar title and the stored belong_to value.
 */
package com.velrotro.lifesense.sdk.reminder;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.velrotro.lifesense.sdk.R;
import com.velrotro.lifesense.sdk.util.DateUtil;
import com.velrotro.lifesense.sdk.widget.pickers.AttrPickerDialog;
import com.velrotro.lifesense.sdk.widget.pickers.AttrPickerFragment;
import com.velrotro.lifesense.sdk.widget.pickers.TimePickerFragment;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@SuppressLint("NewApi")
public class ReminderEditActivity extends FragmentActivity implements View.OnClickListener
{
	// Usage: basically same with column names of DB
	public static String COL_ID = ReminderDBHelper.COL_ID;
	public static String COL_ON = ReminderDBHelper.COL_ON;
	public static String COL_TIME = ReminderDBHelper.COL_TIME;
	public static String COL_REPEAT = ReminderDBHelper.COL_REPEAT;
	public static String COL_BELONG2 = ReminderDBHelper.COL_BELONG2;
	public static String COL_COMMENT = ReminderDBHelper.COL_COMMENT;
	public static String COL_FAMILYID = ReminderDBHelper.COL_FAMILYID;
	
	// contents for "every"
	String day, week, month ;
	
	// Elements of the editor
	LinearLayout mLnrEvery, mLnrOn, mLnrTime, mLnrCmmt;
	TextView mTvEvery, mTvOn, mTvTime;
	EditText mEtComment;
	
	// Date symbols
	String[] weekdays = DateFormatSymbols.getInstance().getWeekdays();
	/**
	 * getWeekdays() follows Calendar numbering, so index 0 is empty and 1–7 run from Sunday to
	 * Saturday in the default locale.
	 */
	String sun = weekdays[1] ;
	String mon = weekdays[2] ;
	String tue = weekdays[3] ;
	String wed = weekdays[4] ;
	String thu = weekdays[5] ;
	String fri = weekdays[6] ;
	String sat = weekdays[7] ;
	

	String topBarTitle;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// need to be in onCreate() of an activity
		day   = getResources().getString(R.string.reminder_string_repeat_type_day);
		week  = getResources().getString(R.string.reminder_string_repeat_type_week);
		month = getResources().getString(R.string.reminder_string_repeat_type_month);
		
		// The caller's title labels the top bar and becomes belong_to through getBelong; it is
		// null if the extra is missing.
		topBarTitle = getIntent().getStringExtra("activity_title");
		
		initUI();
	}

	
	protected void initUI()
	{
		setContentView(R.layout.reminder_layout_edit_activity);
		
		// While drawing the top bar
		TextView title = (TextView) findViewById(R.id.tv_center);
		
		title.setText(topBarTitle);
		
		// 标题栏左侧按钮
		Button lbtn = (Button) findViewById(R.id.bt_left);
		lbtn.setBackgroundResource(R.drawable.topbar_drawable_btn_back);
		lbtn.setOnClickListener
		(
				new View.OnClickListener() 
				{	
					@Override
					public void onClick(View v) 
					{
						onBackPressed();
					}
				}
		);
		
		// 标题栏右侧按钮
		Button rbtn = (Button) findViewById(R.id.bt_right);
		rbtn.setBackgroundResource(R.drawable.topbar_drawable_btn_save);
		rbtn.setVisibility(View.VISIBLE);
		rbtn.setOnClickListener
		(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// put values to DB
						ContentValues cv = new ContentValues();
						// New reminders are stored switched on and with family_id 1.
						cv.put(COL_ON, 1);
						cv.put(COL_TIME, getTime());
						cv.put(COL_REPEAT, getRepeat());
						cv.put(COL_BELONG2, getBelong());
						cv.put(COL_COMMENT, getComment());
						cv.put(COL_FAMILYID, 1);
						
						// insert to DB
						ReminderDBHelper dbh = new ReminderDBHelper(ReminderEditActivity.this);
						// A helper is created and closed for each save; insertData opens or
						// creates the database itself.
						dbh.insertData(cv);
						dbh.close();
						
						// The alarm is scheduled with the same time, repeat code, owner and
						// comment as the stored row.
						ReminderSetter.issueAlarm
						(
								ReminderEditActivity.this, 
								getRepeat(), 
								getBelong(), 
								getTime(), 
								getComment(), 
								false
						);
						
						ReminderOnBootReceiver.enableReminderSetter(ReminderEditActivity.this);
						
						// Result code 1 tells the caller a reminder was saved; leaving through
						// Back never sets it.
						setResult(1);
						finish();
					}
				}
		);
		
		
		// get 4 linear layout
		// every, on, time, comment
		mLnrEvery = (LinearLayout) findViewById(R.id.rmdr_edit_linear_every);
		mLnrOn = (LinearLayout) findViewById(R.id.rmdr_edit_linear_on);
		mLnrTime = (LinearLayout) findViewById(R.id.rmdr_edit_linear_time);
		mLnrCmmt = (LinearLayout) findViewById(R.id.rmdr_edit_linear_comment);
		
		// get correspondent textviews and edit text
		mTvEvery = (TextView) findViewById(R.id.rmdr_edit_tv_every);
		mTvOn = (TextView) findViewById(R.id.rmdr_edit_tv_on);
		mTvTime = (TextView) findViewById(R.id.rmdr_edit_tv_time);
		mEtComment = (EditText) findViewById(R.id.rmdr_edit_et);
		
		// get the current time for the initial time
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		// The time row starts at the current time, so saving without picking a time uses the
		// moment the screen was built.
		String curTimeIn24 = sdf.format(Calendar.getInstance().getTime());
		mTvTime.setText(DateUtil.parseTime24to12(curTimeIn24, Locale.ENGLISH));
		

		mLnrEvery.setOnClickListener(this);
		mLnrOn.setOnClickListener(this);
		mLnrTime.setOnClickListener(this);
		mLnrCmmt.setOnClickListener(this);
		// Taps on the root match no branch in onClick, as do taps on the comment row, so they only
		// clear the comment field's focus.
		findViewById(R.id.rmdr_edit_root).setOnClickListener(this);
	}
	

	
	@Override
	public void onClick(View v) 
	{
		if (v.getId() == R.id.rmdr_edit_linear_every)
		{
			showSelectRepeatTypePicker();
		}
		else if (v.getId() == R.id.rmdr_edit_linear_on)
		{
			// The on row opens a picker only for week or month; with day selected it does nothing
			// but clear focus.
			if (mTvEvery.getText().toString().equals(week)) showSelectWeekDayPicker();
			else if (mTvEvery.getText().toString().equals(month)) showSelectDatePicker();
		}
		else if (v.getId() == R.id.rmdr_edit_linear_time)
		{
			showTimePicker();
		}
		
		mEtComment.clearFocus();
	}
	
	
	
	// 从界面中取出h m 后转为HHmm返回
	// E.g. 8:45 => 845; 15:50 => 1550
	// we assume the input always has a ':' in the middle 
	private int getTime()
	{
		// Change to 24 hour format firstly
		String time = mTvTime.getText().toString();
		// The label is 12-hour text, so it is converted first: "3:50 PM" gives 15 and 50, so 1550.
		// A time like 00:05 becomes 5, which ReminderAlertActivity pads back to "0005".
		time = DateUtil.parseTime12to24(time, Locale.ENGLISH);
		
		// hour
		int h = Integer.parseInt(time.split(":")[0]);
		int m = Integer.parseInt(time.split(":")[1]);
		
		return h * 100 + m;
	}

	
	// get the repeat type
	// (month: selected date; week: selected weekday + 41; otherwise 0)
	private int getRepeat()
	{
		// The codes don't overlap: 0 for day, the month date 1–31 from lastSel3, or 41–47 for
		// weekday index 0–6 (e.g. index 2 → 43).
		return mTvEvery.getText().toString().equals(month) ? lastSel3 :
			   mTvEvery.getText().toString().equals(week) ? lastSel2 + 41 :
			   0;
	}
	
	private String getBelong()
	{
		return topBarTitle;
	}
	
	
	// get comment info
	private String getComment()
	{
		// A missing field gives an empty comment, not null.
		return mEtComment == null ? "" : mEtComment.getText().toString();
	}
	
	
	// temp var for select repeat type
	int lastSel1;
	/**
	 * lastSel1 is the last repeat-type index, passed back as the picker's starting selection; it
	 * starts at 0.
	 */
	private void showSelectRepeatTypePicker()
	{
		AttrPickerDialog.OnAttrSetListener lis = new AttrPickerDialog.OnAttrSetListener()
		{
			@Override
			public void onAttrSet
			(
					AttrPickerDialog.AttrType attr_type, 
					int leftInt, int rightInt, 
					String leftStr, String rightStr	
			)
			{
				switch(rightInt)
				{
					// Index 0 hides the on row; a rightInt outside 0–2 only updates the label and
					// lastSel1.
					case 0:
						mLnrOn.setVisibility(View.GONE);
						break;
						
					case 1: // each week, then select weekdays(0-6) in next chain
						mLnrOn.setVisibility(View.VISIBLE);
						// Before any weekday pick the row shows Monday's name while lastSel2 is
						// still 0, so saving then gives repeat code 41.
						String s = lastStr2.equals("") ? mon : lastStr2;
						mTvOn.setText(s);
						break;
						
					case 2: // each month, then select dates(1-31) in next chain
						mLnrOn.setVisibility(View.VISIBLE);
						mTvOn.setText(lastSel3 + "");
						break;
					default:
						break;
				}
				
				// getRepeat and onClick compare this label with the week and month strings, so
				// rightStr must match those resources.
				mTvEvery.setText(rightStr);
				lastSel1 = rightInt;
			}
		};
		
		
		AttrPickerFragment rtp = new AttrPickerFragment();
		rtp.init(AttrPickerDialog.AttrType.ReminderSelectRepeatType, lis, 0, lastSel1);
		rtp.show(getSupportFragmentManager(), ""); // 必须使用support manager
	}

	
	// temp var for select weekday
	int lastSel2 = 0;
	/**
	 * lastStr2 stays empty until the weekday picker returns, which is how case 1 above detects
	 * that no weekday was picked yet.
	 */
	String lastStr2 = "";
	private void showSelectWeekDayPicker()
	{
		AttrPickerDialog.OnAttrSetListener lis = new AttrPickerDialog.OnAttrSetListener()
		{
			@Override
			public void onAttrSet
			(
					AttrPickerDialog.AttrType attr_type, 
					int leftInt, int rightInt, 
					String leftStr, String rightStr	
			)
			{
				mTvOn.setText(rightStr);
				// The index feeds getRepeat (+41), and the name is shown again when week is chosen
				// later.
				lastSel2 = rightInt;
				lastStr2 = rightStr;
			}
		};
		
		AttrPickerFragment rtp = new AttrPickerFragment();
		rtp.init(AttrPickerDialog.AttrType.ReminderSelectWeekday, lis, 0, lastSel2);
		rtp.show(getSupportFragmentManager(), ""); // 必须使用support manager
	}

	
	// temp var for select date
	int lastSel3 = 1;
	/**
	 * lastSel3 starts at 1, so a monthly repeat saved without a date pick stores day 1.
	 */
	private void showSelectDatePicker()
	{
		AttrPickerDialog.OnAttrSetListener lis = new AttrPickerDialog.OnAttrSetListener()
		{
			@Override
			public void onAttrSet
			(
					AttrPickerDialog.AttrType attr_type, 
					int leftInt, int rightInt, 
					String leftStr, String rightStr	
			)
			{
				mTvOn.setText(rightInt + "");
				lastSel3 = rightInt;
			}
		};
		
		AttrPickerFragment rtp = new AttrPickerFragment();
		rtp.init(AttrPickerDialog.AttrType.ReminderSelectDate, lis, 0, lastSel3);
		rtp.show(getSupportFragmentManager(), ""); // 必须使用support manager
	}
	
	
	/**
	 * Hour 25 and minute 61 lie outside the valid ranges and are what the picker receives before
	 * the first time is set.
	 */
	int lastSetHour = 25;
	int lastSetMin = 61;
	// Show time picker
	private void showTimePicker()
	{
		TimePickerDialog.OnTimeSetListener lis = new TimePickerDialog.OnTimeSetListener()
		{
			@Override
			public void onTimeSet(TimePicker tp, int h, int m)
			{
				lastSetHour = h ;
				lastSetMin = m ;
				
				// Change to 12 hour format
				String time = h + ":" + m ;		
				// Minutes aren't zero-padded here, so 9:05 is passed to parseTime24to12 as "9:5".
				mTvTime.setText(DateUtil.parseTime24to12(time, Locale.ENGLISH));
			}
			
		};
		
		
		TimePickerFragment tpf = new TimePickerFragment();
		tpf.init(lis, lastSetHour, lastSetMin);
		tpf.show(getSupportFragmentManager(), ""); // 必须使用support manager
	}
}
