/*
 * Drives measurement reminders end to end under Robolectric. A reminder is added through the list
 * and editor screens, then checked in the list rows, the stored database row and the alarm
 * scheduled in the shadow AlarmManager. Firing that alarm's PendingIntent must start the alert
 * activity and post one notification. A boot broadcast must re-issue the day's alarms plus a daily
 * rescan. ReminderSetter.issueAlarm's repeat rules are checked against today's date.
 */
package com.velrotro.lifesense.sdk.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotro.lifesense.sdk.R;
import com.velrotro.lifesense.support.Screens;
import com.velrotro.lifesense.support.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Calendar;

/** Measurement reminders: listed, added, fired at their time, and re-issued each day. */
@RunWith(RobolectricTestRunner.class)
public class ReminderJobsTest {
	/**
	 * The application, shared with the system services and the reminder database.
	 */
	private Application app;
	/**
	 * A shadow of the real AlarmManager, used to inspect scheduled alarms; cancelling still goes
	 * through the real manager.
	 */
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The machine's alarm sound, which the alert plays.
		for (Uri sound : new Uri[] { Settings.System.DEFAULT_ALARM_ALERT_URI,
				Uri.parse("content://media/internal/audio/media/1") }) {
			// Registers both sound URIs with the shadow media player (1000 ms long, no preparation
			// delay), so it has media info for whichever URI the alert plays.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		// Points the alarm ringtone at the content URI registered above.
		RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM,
				Uri.parse("content://media/internal/audio/media/1"));
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	private void cancelAll() {
		AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			// Cancelling each alarm's PendingIntent through the manager removes it from the
			// shadow's schedule, giving the next step a clean slate.
			manager.cancel(alarm.operation);
		}
	}

	/** Half an hour from now, or 23:59 late in the evening: {hour, minute}. */
	private static int[] later() {
		// If adding 30 minutes crosses midnight, the day of year changes and 23:59 is used
		// instead, keeping the reminder on today. For example, 23:45 + 30 min = 00:15 the next
		// day, so {23, 59} is returned.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, 30);
		return c.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
				? new int[] { c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE) } : new int[] { 23, 59 };
	}

	/** Adds a weight reminder through the list and the editor. */
	private ReminderListActivity addWeightReminder(int hour, int minute, String comment) throws Exception {
		ReminderListActivity list = Robolectric.buildActivity(ReminderListActivity.class).setup().get();
		Screens.tap(list, R.id.rmdr_btn_add_reminder_weight);
		// The list starts the editor for a result. The test builds the editor from that exact
		// intent and later answers through it.
		Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
		ReminderEditActivity editor = Robolectric.buildActivity(ReminderEditActivity.class, edit).setup().get();
		Screens.tap(editor, R.id.rmdr_edit_linear_time);
		((TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog()).updateTime(hour, minute);
		Screens.tapDialog(AlertDialog.BUTTON_POSITIVE);
		Screens.type(editor, R.id.rmdr_edit_et, comment);
		Screens.tap(editor, R.id.bt_right);
		// Saving with the right-hand button must close the editor.
		assertTrue(editor.isFinishing());
		// Delivers result code 1 to the list for the same request intent, as a real finish would.
		shadowOf(list).receiveResult(edit, 1, null);
		return list;
	}

	@Test
	public void aReminderIsAddedListedAndItsAlarmSet() throws Exception {
		int[] at = later();
		ReminderListActivity list = addWeightReminder(at[0], at[1], "before breakfast");
		LinearLayout weights = (LinearLayout) list.findViewById(R.id.rmdr_linear_container_weight);
		assertEquals(1, weights.getChildCount());
		assertEquals("before breakfast", ((TextView) weights.getChildAt(0).findViewById(R.id.middle_elem_comment)).getText().toString());
		// Only one reminder was added, so the next scheduled alarm is its alarm.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		Calendar when = Calendar.getInstance();
		when.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(at[0], when.get(Calendar.HOUR_OF_DAY));
		assertEquals(at[1], when.get(Calendar.MINUTE));
	}

	@Test
	public void aWeeklyReminderPickedForWednesdayIsStoredForWednesday() throws Exception {
		ReminderListActivity list = Robolectric.buildActivity(ReminderListActivity.class).setup().get();
		Screens.tap(list, R.id.rmdr_btn_add_reminder_weight);
		ReminderEditActivity editor = Robolectric.buildActivity(ReminderEditActivity.class,
				shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
		Screens.tap(editor, R.id.rmdr_edit_linear_every);
		// Picks the repeat mode on the "every" wheels: integer 0, decimal 1.
		Screens.pick(0, 1);
		Screens.tap(editor, R.id.rmdr_edit_linear_on);
		// Picks decimal 2 on the day wheels, which the editor shows as Wednesday.
		Screens.pick(0, 2);
		assertEquals("Wednesday", ((TextView) editor.findViewById(R.id.rmdr_edit_tv_on)).getText().toString());
		Screens.tap(editor, R.id.bt_right);
		// Reads back every stored reminder; only the one just saved is expected.
		Cursor stored = new ReminderDBHelper(app).query(null, null, null);
		stored.moveToFirst();
		// A weekly repeat is stored as 40 plus the weekday with Monday as 1: 41 + 2 = 43 for
		// Wednesday.
		assertEquals("41 + Monday's 0 + 2", 43, stored.getInt(stored.getColumnIndex(ReminderDBHelper.COL_REPEAT)));
		stored.close();
	}

	@Test
	public void aReminderIsSwitchedOffAndDeletedInEditMode() throws Exception {
		int[] at = later();
		ReminderListActivity list = addWeightReminder(at[0], at[1], "x");
		LinearLayout weights = (LinearLayout) list.findViewById(R.id.rmdr_linear_container_weight);
		int scheduled = alarms.getScheduledAlarms().size();
		CheckBox on = (CheckBox) weights.getChildAt(0).findViewById(R.id.right_elem);
		// Unticking the row's check box must cancel exactly one alarm.
		Screens.tap(on);
		assertEquals(scheduled - 1, alarms.getScheduledAlarms().size());
		// The title bar's right button puts the list into edit mode, where each row shows its
		// delete button.
		Screens.tap(list, R.id.bt_right);
		View delete = weights.getChildAt(0).findViewById(R.id.right_elem2);
		assertEquals(View.VISIBLE, delete.getVisibility());
		Screens.tap(delete);
		assertEquals(0, weights.getChildCount());
		// A freshly built list reads the database, proving the deletion was stored and not only
		// removed from the view.
		list = Robolectric.buildActivity(ReminderListActivity.class).setup().get();
		assertEquals(0, ((LinearLayout) list.findViewById(R.id.rmdr_linear_container_weight)).getChildCount());
	}

	@Test
	public void atItsTimeTheReminderOpensTheAlertWithANotification() throws Exception {
		int[] at = later();
		addWeightReminder(at[0], at[1], "before breakfast");
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// Sending the alarm's PendingIntent runs what the alarm would. The alert is started on the
		// application, so the test waits for it there.
		alarm.operation.send();
		TestSupport.waitFor("the alert", () -> shadowOf(app).peekNextStartedActivity() != null);
		Intent alert = shadowOf(app).getNextStartedActivity();
		assertEquals(ReminderAlarmReceiver.ACTION_REMINDER_ALERT, alert.getAction());
		ReminderAlertActivity shown = Robolectric.buildActivity(ReminderAlertActivity.class, alert).setup().get();
		assertTrue(((TextView) shown.findViewById(R.id.rmdr_awo_tv)).getText().toString().contains("before breakfast"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		// The left button must close the alert and cancel its notification.
		Screens.tap(shown, R.id.rmdr_awo_btn_l);
		assertTrue(shown.isFinishing());
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void aReminderJustAfterMidnightShowsItsTime() throws Exception {
		// The extras are built by hand as the receiver's intent would carry them. Hour 0 with
		// minute 30 must show as 12:30.
		Intent alert = new Intent(ReminderAlarmReceiver.ACTION_REMINDER_ALERT).putExtra("text", "0,Weight,30")
				.putExtra("comment", "late").putExtra("noti_key", 3000);
		ReminderAlertActivity shown = Robolectric.buildActivity(ReminderAlertActivity.class, alert).setup().get();
		assertTrue(((TextView) shown.findViewById(R.id.rmdr_awo_tv)).getText().toString().contains("12:30"));
	}

	@Test
	public void afterABootTheDaysRemindersAreReissuedAndTheRescanRepeatsDaily() throws Exception {
		int[] at = later();
		addWeightReminder(at[0], at[1], "x");
		// Clearing all alarms leaves only what the boot receiver schedules, so everything it
		// issues can be told apart.
		cancelAll();
		new ReminderOnBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		boolean reminder = false;
		long rescanInterval = 0;
		for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
			Intent fired = shadowOf(a.operation).getSavedIntent();
			// Alarms aimed at ReminderSetter are the rescan; any other alarm counts as a reminder.
			if (fired.getComponent().getClassName().equals(ReminderSetter.class.getName())) {
				rescanInterval = a.getIntervalMs();
			} else {
				reminder = true;
			}
		}
		assertTrue("the day's reminder", reminder);
		assertEquals(AlarmManager.INTERVAL_DAY, rescanInterval);
	}

	@Test
	public void repeatRulesDecideWhetherAReminderIsDueToday() {
		Calendar now = Calendar.getInstance();
		int today = now.get(Calendar.DAY_OF_MONTH);
		// Maps Calendar's Sunday-first weekdays to Monday = 1 through Sunday = 7, the numbering
		// repeat values use.
		int weekday = now.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : now.get(Calendar.DAY_OF_WEEK) - 1;
		// The pairs are {repeat, alarms expected}. 0 is due daily, and today's day of month is
		// due. today % 28 + 1 is never today (e.g. 28 → 1, 5 → 6), so it gives none. 40 + weekday
		// is due, while the next weekday (Sunday 7 → 41, Monday) gives none.
		int[][] cases = { { 0, 1 }, { today, 1 }, { today % 28 + 1, 0 }, { 40 + weekday, 1 }, { 40 + weekday % 7 + 1, 0 } };
		for (int[] c : cases) {
			cancelAll();
			// A time of 2359 is late enough that it has not passed, so a due rule always
			// schedules.
			ReminderSetter.issueAlarm(app, c[0], "Weight", 2359, "", true);
			assertEquals("repeat " + c[0], c[1], alarms.getScheduledAlarms().size());
		}
		cancelAll();
		// The assertion message reads time 0 as 00:00, which has already passed today, so nothing
		// is scheduled.
		ReminderSetter.issueAlarm(app, 0, "Weight", 0, "", false);
		assertNull("00:00 has passed today", alarms.peekNextScheduledAlarm());
	}
}
