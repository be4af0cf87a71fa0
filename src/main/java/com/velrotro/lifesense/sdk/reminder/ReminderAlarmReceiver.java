/*
 * Relays an alarm broadcast to a new-task activity with action ACTION_REMINDER_ALERT, passing the
 * incoming action string as "text" along with the comment and notification id.
 */
package com.velrotro.lifesense.sdk.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReminderAlarmReceiver extends BroadcastReceiver 
{
	public static final String ACTION_REMINDER_ALERT= "com.velrotro.lifesense.REMINDER_ALERT";
	
	
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Intent alarmIntent = new Intent();
		alarmIntent.setAction(ACTION_REMINDER_ALERT);
		alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		alarmIntent.putExtra("text", intent.getAction());
		alarmIntent.putExtra("comment", intent.getStringExtra("comment"));
		// A missing noti_key defaults to 1, the same default the alert screen uses.
		alarmIntent.putExtra("noti_key", intent.getIntExtra("noti_key", 1));
		context.startActivity(alarmIntent);
		
	}

}
