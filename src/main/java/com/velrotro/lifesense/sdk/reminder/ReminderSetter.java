/*
 * Turns enabled rows of the reminder table into one-shot system alarms for today.
 * traverseAlarmTable reads each row with COL_ON = 1 and hands it to issueAlarm. issueAlarm drops
 * rows not due today, works out the seconds until the stored HHMM time and sets an RTC_WAKEUP
 * alarm that broadcasts to ReminderAlarmReceiver. cancelAlarm rebuilds the same intent to remove
 * one alarm, and onReceive reruns the traversal when the daily broadcast arrives.
 */
package com.velrotro.lifesense.sdk.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import java.util.Calendar;

public class ReminderSetter extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        traverseAlarmTable(context);
    }

    public static void traverseAlarmTable(Context ctx)
    {
        ReminderDBHelper dbh = new ReminderDBHelper(ctx);
        Cursor cur = dbh.query(ReminderDBHelper.COL_ON + " = ?", new String[] {"1"}, null);
        while (cur.moveToNext()) {
            String comment = cur.getString(cur.getColumnIndex(ReminderDBHelper.COL_COMMENT));
            String belong2 = cur.getString(cur.getColumnIndex(ReminderDBHelper.COL_BELONG2));
            int time = cur.getInt(cur.getColumnIndex(ReminderDBHelper.COL_TIME));
            int rep = cur.getInt(cur.getColumnIndex(ReminderDBHelper.COL_REPEAT));
            // Passing true lets alarms up to a few seconds past still fire.
            issueAlarm(ctx, rep, belong2, time, comment, true);

        }
        cur.close();
        dbh.close();
    }

    public static void issueAlarm(Context ctx, int rep, String belong2, int time, String comment, boolean issueJustPassedAlarm)
    {
        // check today's agenda
        Calendar curTime = Calendar.getInstance();
        // rep 1–31 fires only on that day of the month; rep 0 passes both checks and fires every
        // day.
        if (rep > 0 && rep < 32) { // rep == (today)
            int today = curTime.get(Calendar.DAY_OF_MONTH);
            if (rep != today) {
                return;
            }
        }
        else if (rep > 40) {
            // Calendar's DAY_OF_WEEK runs Sunday = 1 to Saturday = 7; subtracting 1 and mapping 0
            // to 7 gives Monday = 1 to Sunday = 7, so rep 41 means Monday.
            int today = curTime.get(Calendar.DAY_OF_WEEK) - 1; // Sunday == 0
            if (today == 0) {
                today = 7; // Sunday == 7
            }
            if ((rep - 40) != today) {
                return;
            }
        }

        // calculate alarm time
        int curHour = curTime.get(Calendar.HOUR_OF_DAY);
        int curMin = curTime.get(Calendar.MINUTE);
        int curSecond = curTime.get(Calendar.SECOND);
        int dstHour = time / 100;
        int dstMin = time - (dstHour * 100);
        // For example, time 1430 at 14:25:10 gives 0 + 5 × 60 − 10 = 290 seconds.
        int delta = ((dstHour - curHour) * 60 * 60) + ((dstMin - curMin) * 60) - curSecond;
        Log.i("emmm",""+delta);

        // Times 6 or more seconds past are dropped; times 0–5 seconds past are kept only when
        // issueJustPassedAlarm is true.
        if (delta <= -6 || (delta < 1 && !issueJustPassedAlarm)) {
            return;
        }

        // issue alarm
        AlarmManager alarmMgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ctx, ReminderAlarmReceiver.class);

        // use action because the other intent variables aren't used for match and can override one another
        String actionPrefix = rep + "," + belong2 + ",";
        // For example "43,<label>,1430"; the action makes each reminder's PendingIntent distinct
        // while request code 0 is shared.
        intent.setAction(actionPrefix + time);

        System.out.println("comment: "+comment);
        intent.putExtra("comment", comment);

        // For example 1430 × 100 + 43 = 143043.
        intent.putExtra("noti_key",time*100+rep);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so an
        // edited comment is carried.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // reset time to current time in calendar
        curTime.setTimeInMillis(System.currentTimeMillis());
        // delta was computed from the fields read earlier, and adding it to the current time aims
        // the alarm at the target second.
        curTime.add(Calendar.SECOND, delta);

        // set the actual alarm
        alarmMgr.set(AlarmManager.RTC_WAKEUP, curTime.getTimeInMillis(), pendingIntent);

    }

    /**
     * This must build the same action, target class and request code 0 as issueAlarm, otherwise
     * cancel matches nothing.
     */
    public static void cancelAlarm(Context ctx, int rep, String belong2, int time)
    {
        AlarmManager alarmMgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ctx, ReminderAlarmReceiver.class);

        // use action because the other intent variables aren't used for match and can override one another
        String actionPrefix = rep + "," + belong2 + ",";
        intent.setAction(actionPrefix + time);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // cancel pending intent
        alarmMgr.cancel(pendingIntent);
    }
}
