/*
 * On any broadcast it receives, it reschedules today's enabled reminders through
 * ReminderSetter.traverseAlarmTable. It then arms a daily repeating alarm that sends
 * ReminderSetter a broadcast just after midnight, so each day's alarms get issued again.
 */
package com.velrotro.lifesense.sdk.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public class ReminderOnBootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		ReminderSetter.traverseAlarmTable(context);
		enableReminderSetter(context);
	}

	public static void enableReminderSetter(Context ctx) {
		AlarmManager alarmMgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(ctx, ReminderSetter.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE);

		Calendar curTime = Calendar.getInstance();

		final int midnight_hour = 24;
		final int midnight_min = 0;
		final int midnight_sec = 1;

		int curHour = curTime.get(Calendar.HOUR_OF_DAY);
		int curMin = curTime.get(Calendar.MINUTE);
		int curSecond = curTime.get(Calendar.SECOND);
		// Seconds until 00:00:01 of the next day, e.g. at 22:30:15: 2 × 3600 − 30 × 60 + 1 − 15 =
		// 5386.
		int delta = ((midnight_hour - curHour) * 60 * 60) + ((midnight_min - curMin) * 60)
				+ midnight_sec - curSecond;

		// reset time to current time in calendar
		curTime.setTimeInMillis(System.currentTimeMillis());
		curTime.add(Calendar.SECOND, delta);

		// Repeats every 86,400,000 ms, one day; the same intent and request code 0 give the same
		// PendingIntent, so calling this again replaces the alarm rather than adding one.
		alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, curTime.getTimeInMillis(), 86400000L, pendingIntent);
        Log.i("emmm","enabled!");
	}
}
