/*
 * Shows the stored reminders in three lists (weight, blood pressure and activity) and lets the
 * user add them, switch them on or off, and delete them. initUI loads the category strings and
 * binds the views, then calls refreshAlarms. refreshAlarms queries ReminderDBHelper once per
 * category, ordered by time, and builds one row per record through generateReminderView. Each
 * row's checkbox and delete button write to the table and then schedule or cancel the matching
 * system alarm through ReminderSetter. Adding goes through ReminderEditActivity, and all lists are
 * rebuilt whenever it returns.
 */
package com.velrotro.lifesense.sdk.reminder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotro.lifesense.sdk.R;
import com.velrotro.lifesense.sdk.util.DateUtil;

import java.util.Locale;

@SuppressLint("NewApi")
public class ReminderListActivity extends Activity implements OnClickListener {

	/**
	 * Root of the activity-reminder section, looked up only when activityVisible is true.
	 */
	private LinearLayout reminder_ActivityLay;
	private Button btnAddWeightRmdr;
	private Button btnAddBloodRmdr;
	private Button btnAddActivityRmdr;
	private LinearLayout weightReminderContainer;
	private LinearLayout bloodReminderContainer;
	private LinearLayout activityReminderContainer;
	/**
	 * Static, so it is shared by all instances; it is read only in initUI, so setActivitiVisible
	 * must run before the activity is created to have an effect.
	 */
	private static boolean activityVisible=false;

	/**
	 * Localized category labels that serve as the add buttons' tags and as the exact COL_BELONG2
	 * values that rows are queried by.
	 */
	String weight, blood ,activity;

	ReminderDBHelper mDBHelper;

	/**
	 * Row height in dp, turned into pixels in refreshAlarms.
	 */
	final int ITEM_HEIGHT = 64; // in dp

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
	}

	/**
	 * The strings and the DB helper are set up before refreshAlarms runs at the end, because it
	 * queries by those strings.
	 */
	protected void initUI() {

		weight = getResources().getString(R.string.reminder_string_weight);
		blood = getResources().getString(R.string.reminder_string_blood);
		activity = getResources().getString(
				R.string.reminder_string_activity);

		mDBHelper = new ReminderDBHelper(this);

		setContentView(R.layout.reminder_layout_main_activity);

		// initialize top bar
		((TextView) findViewById(R.id.tv_center)).setText(R.string.reminder_string_title);
		Button lbtn = (Button) findViewById(R.id.bt_left);
		lbtn.setBackgroundResource(R.drawable.topbar_drawable_btn_back);
		lbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
						onBackPressed();
			}
		});

        Button rbtn = (Button)findViewById(R.id.bt_right);
        rbtn.setBackgroundResource(R.drawable.topbar_drawable_btn_edit);
        rbtn.setVisibility(View.VISIBLE);
        rbtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                toggleEditMode();
            }
        });

              

		btnAddWeightRmdr = (Button) findViewById(R.id.rmdr_btn_add_reminder_weight);
		btnAddBloodRmdr = (Button) findViewById(R.id.rmdr_btn_add_reminder_blood);
		btnAddActivityRmdr = (Button) findViewById(R.id.rmdr_btn_add_reminder_activity);
		
		weightReminderContainer = (LinearLayout) findViewById(R.id.rmdr_linear_container_weight);
		bloodReminderContainer = (LinearLayout) findViewById(R.id.rmdr_linear_container_blood);
		activityReminderContainer = (LinearLayout) findViewById(R.id.rmdr_linear_container_activity);
		// INVISIBLE hides the activity section but, unlike GONE, keeps its space in the layout.
		if (activityVisible){
			reminder_ActivityLay = (LinearLayout) findViewById(R.id.reminder_activityLay);
			reminder_ActivityLay.setVisibility(View.INVISIBLE);
		}
		
		// The tag carries the category into onClick, so one listener serves all three add buttons.
		btnAddWeightRmdr.setTag(weight);
		btnAddBloodRmdr.setTag(blood);
		btnAddActivityRmdr.setTag(activity);

		btnAddWeightRmdr.setOnClickListener(this);
		btnAddBloodRmdr.setOnClickListener(this);
		btnAddActivityRmdr.setOnClickListener(this);

		refreshAlarms();
	}


	/**
	 * Passes the clicked button's category label as "activity_title" and starts the editor with
	 * request code 1; its return lands in onActivityResult.
	 */
	public void onClick(View v) {
		String title = (String) v.getTag();
		Intent intent = new Intent(this, ReminderEditActivity.class);
		intent.putExtra("activity_title", title);
		startActivityForResult(intent, 1);
	}

	/**
	 * Rebuilds every list from scratch, and clearing first keeps rows from being duplicated when
	 * this runs again after the editor returns.
	 */
	private void refreshAlarms() {
		// clear all displayed reminders first
		weightReminderContainer.removeAllViews();
		bloodReminderContainer.removeAllViews();
		activityReminderContainer.removeAllViews();

		// For example, 64 dp on a 480 dpi screen gives 64 × 3 = 192 px.
		int height = (int) convertDpToPixel(ITEM_HEIGHT, this);

		Cursor c;
		// populate weight reminders
		c = mDBHelper.query(ReminderDBHelper.COL_BELONG2 + " = ?", new String[] { weight },
				ReminderDBHelper.COL_TIME);
		while (c.moveToNext()) {
			weightReminderContainer.addView(generateReminderView(c), LayoutParams.MATCH_PARENT, height);
		}
		c.close();

		// populate body blood pressure reminders
		c = mDBHelper.query(ReminderDBHelper.COL_BELONG2 + " = ?", new String[] { blood },
				ReminderDBHelper.COL_TIME);
		while (c.moveToNext()) {
			bloodReminderContainer.addView(generateReminderView(c), LayoutParams.MATCH_PARENT, height);
		}
		c.close();

		// populate activity reminder
		c = mDBHelper.query(ReminderDBHelper.COL_BELONG2 + " = ?", new String[] { activity },
				ReminderDBHelper.COL_TIME);
		while (c.moveToNext()) {
			activityReminderContainer.addView(generateReminderView(c), LayoutParams.MATCH_PARENT, height);
		}
		c.close();

		// Closed only after all three cursors are drained.
		mDBHelper.close();
	}

	/**
	 * Builds a row from the cursor's current position and copies every column into final locals
	 * now, because the cursor is closed after the loop while the click listeners run later.
	 */
	final private View generateReminderView(final Cursor cursor) {
		final View view = getLayoutInflater().inflate(R.layout.reminder_layout_list_item, null);

		TextView leftTv = (TextView) view.findViewById(R.id.left_elem); // time field
		TextView middleTv = (TextView) view.findViewById(R.id.middle_elem); // repeat field
		TextView commentTv = (TextView) view.findViewById(R.id.middle_elem_comment); // comment
		// field
		CheckBox rightBtn = (CheckBox) view.findViewById(R.id.right_elem); // on/off field
		Button rightBtn2 = (Button) view.findViewById(R.id.right_elem2); // delete field

		final int time = cursor.getInt(cursor.getColumnIndex(ReminderDBHelper.COL_TIME));
		String timeStr = formTimeString(time); // time as a readable string
		leftTv.setText(timeStr);

		final int rep = cursor.getInt(cursor.getColumnIndex(ReminderDBHelper.COL_REPEAT));
		String repeat = formRepeatString(rep); // repeat as a readable string
		middleTv.setText(repeat);

		// Helper variables to update and cancel alarms
		final int on = cursor.getInt(cursor.getColumnIndex(ReminderDBHelper.COL_ON));
		final int rowId = cursor.getInt(cursor.getColumnIndex(ReminderDBHelper.COL_ID));
		final String belong2 = cursor.getString(cursor.getColumnIndex(ReminderDBHelper.COL_BELONG2));
		final String comment = cursor.getString(cursor
				.getColumnIndex(ReminderDBHelper.COL_COMMENT));

		commentTv.setText(comment);

		rightBtn.setTag("" + rowId);
		// COL_ON holds 1 for on and anything else for off.
		rightBtn.setChecked(on == 1 ? true : false);

		// Writes the new state to this row, then cancels the alarm or issues it with
		// issueJustPassedAlarm false, so switching on a reminder whose time today has already
		// passed, or whose day is not today, sets no alarm.
		rightBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				boolean on = ((CheckBox) v).isChecked();

				int on_i = on ? 1 : 0;

				// update table
				ContentValues cv = new ContentValues();
				cv.put(ReminderDBHelper.COL_ON, on_i);
				mDBHelper.updateData(cv, ReminderDBHelper.COL_ID + " = ?",
						new String[] { "" + rowId });
				mDBHelper.close();

				// update alarms
				if (on_i == 0) { // cancel
					ReminderSetter.cancelAlarm(getApplicationContext(), rep, belong2, time);
				} else {
					// on alarm manager
					ReminderSetter.issueAlarm(getApplicationContext(), rep, belong2, time, comment,false);
							
				}
			}
		});

		rightBtn2.setTag("" + rowId);
		// Deleting removes the table row, this view from its container and the pending alarm;
		// cancelAlarm gets the same rep, belong2 and time that issueAlarm used, so the intents
		// match.
		rightBtn2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// remove from table
				mDBHelper.deleteRow(rowId);
				mDBHelper.close();

				// remove UI
				ViewGroup viewGroup = (ViewGroup) view.getParent();
				viewGroup.removeView(view);

				// cancel alarm
				ReminderSetter.cancelAlarm(getApplicationContext(), rep, belong2, time);

			}
		});

		return view;
	}

	/**
	 * The time is stored as an HHMM integer, e.g. 930 gives hh 9 and mm 30, so "09:30", which is
	 * then converted by DateUtil.parseTime24to12 with the English locale.
	 */
	private String formTimeString(int timeInt) {
		int hh = timeInt / 100;
		int mm = timeInt - hh * 100;

		// add leading 0 to hour and minute
		String ret = String.format("%02d", hh) + ":" + String.format("%02d", mm);
		
		ret = DateUtil.parseTime24to12(ret, Locale.ENGLISH);

		return ret;
	}

	/**
	 * 0 means daily and 1–31 is a day of the month; every other value is read as weekly with rep −
	 * 40 as the weekday, e.g. 43 gives "every week on 3".
	 */
	private String formRepeatString(int repInt) {
		String ret;

		if (repInt == 0) {
			ret = "every day";
		} else if (repInt > 0 && repInt < 32) {
			ret = "every month on " + repInt;
		} else {
			ret = "every week on " + (repInt - 40);
		}

		return ret;
	}

	/**
	 * The top-bar edit button applies the same flip to every row of all three lists.
	 */
	private void toggleEditMode() {
		LinearLayout[] containers = new LinearLayout[] { weightReminderContainer,
				bloodReminderContainer, activityReminderContainer };
		for (LinearLayout cb : containers) {
			helpToggleEditMode(cb);
		}
	}

	/**
	 * Each row flips on its own delete button's state: if it is GONE the row switches to delete
	 * mode, otherwise back to the checkbox; casting right_elem to Button works because CheckBox is
	 * a Button subclass.
	 */
	private void helpToggleEditMode(ViewGroup container) {
		for (int i = 0, count = container.getChildCount(); i < count; i++) {
			Button rightElem = (Button) container.getChildAt(i).findViewById(R.id.right_elem);
			Button rightElem2 = (Button) container.getChildAt(i).findViewById(R.id.right_elem2);

            if (rightElem2.getVisibility() == View.GONE) {
                rightElem.setVisibility(View.GONE);
                rightElem2.setVisibility(View.VISIBLE);
            } else {
                rightElem.setVisibility(View.VISIBLE);
                rightElem2.setVisibility(View.GONE);
            }
		}
	}

	/**
	 * 160 dpi is Android's baseline density where 1 dp equals 1 px, so px = dp × densityDpi / 160.
	 */
	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        refreshAlarms();
	}
	
	/**
	 * Returns the value just stored.
	 */
	public static boolean setActivitiVisible (boolean isVisible){
		activityVisible = isVisible;
		return activityVisible;
	}

}
