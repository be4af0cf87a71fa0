/*
 * Shows a reminder alert as a narrow window over the lock screen, plays the default alarm sound
 * and posts a matching notification. onCreate reads the extras that ReminderAlarmReceiver
 * forwards: "text" is a comma-separated string whose field 1 becomes the title and field 2 a
 * stored time without a colon, "comment" is the body, and "noti_key" is the notification id. The
 * sound stops after RING_DURATION seconds or when either button is pressed. OK also cancels the
 * notification by that id, while Later leaves it in place.
 */
package com.velrotro.lifesense.sdk.reminder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velrotro.lifesense.sdk.R;
import com.velrotro.lifesense.sdk.util.DateUtil;
import com.velrotro.lifesense.sdk.util.UnitConverUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ReminderAlertActivity extends Activity
{

	/**
	 * Ringing time in seconds; the delayed stop is posted with RING_DURATION * 1000, i.e. 15000
	 * ms.
	 */
	final int RING_DURATION = 15; 
	
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setFinishOnTouchOutside(false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reminder_layout_alarm_went_off_dialog);
		
		Window wind = this.getWindow();
		// Lets the alert appear over the lock screen, dismiss a non-secure keyguard, and turn the
		// screen on and keep it on while visible.
		wind.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		wind.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		wind.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		

		DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The window takes 80% of the screen width, e.g. 1080 px → 864 px, and its height wraps
        // the content.
        int screen_width = (int) (metrics.widthPixels * 0.8);
        wind.setLayout(screen_width, WindowManager.LayoutParams.WRAP_CONTENT);
		
		String text = getIntent().getStringExtra("text");
		String cmmt = getIntent().getStringExtra("comment") ;
		
		final int notiId = getIntent().getIntExtra("noti_key", 1);
		
		TextView tv = (TextView) findViewById(R.id.rmdr_awo_tv);
		// Field 2 of the comma-separated action text holds the time as an integer string such as
		// "845" or "1550".
		String time = text.split(",")[2] ;
		// 00:00 to 00:59 are stored as 0 to 59.
		if (time.length() < 3) time = String.format("%04d", Integer.parseInt(time));
		
		// 包括三位 格式为h:mm
		if (time.length() == 3)
		{
			// Three digits mean a one-digit hour, so "845" → "8:45"; a padded "0059" or a plain
			// "1550" takes the else branch as "00:59" or "15:50".
			String h = time.substring(0, 1);
			String m = time.substring(1, 3);
			time = h + ":" + m ;
		}
		else
		{
			String h = time.substring(0, 2);
			String m = time.substring(2, 4);
			time = h + ":" + m ;
		}
		
		tv.setText
		(
				text.split(",")[1] + " measurement reminder " + "\n"
				+ DateUtil.parseTime24to12(time, Locale.ENGLISH) + "\n"
				+ cmmt
		);
		

		
		
		// The ringtone from the default alarm sound is shared by the delayed stopper and both
		// buttons, so whichever comes first stops it.
		Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		final Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
		ringtone.play();
		
		// in this class, ringtone is final because it will be 
		// inner-class: android.os.Handler().postDelayed(...)
		new Handler().postDelayed
		(
			new Runnable()
			{
				@Override
				public void run() 
				{
					ringtone.stop();	
				}
			}, 
			RING_DURATION * 1000
		);
		
		
		Button okbtn = (Button) findViewById(R.id.rmdr_awo_btn_l);
		Button laterbtn = (Button) findViewById(R.id.rmdr_awo_btn_r);
		
		okbtn.setOnClickListener
		(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						ringtone.stop();
						// OK removes the notification that fireNoti posted, using the same id read
						// from noti_key.
						cancelNoti(notiId);
						finish();
					}
				}
		);
		
		laterbtn.setOnClickListener
		(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Later stops the sound and closes the window but keeps the notification
						// in the tray.
						ringtone.stop();
						finish();
					}
				}
		);
		
		// Posted after the UI is set up; because the id comes from noti_key, a later alert with
		// the same key replaces this notification instead of adding another.
		fireNoti(text.split(",")[1], cmmt, notiId);
		
	}
	
	
	private String adjustDateStringFixSystem(String dateString, String timeFormat) 
	{
		// make sure dateString is of format 2010-01-29 12:34
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm");
		
		try
		{
			sdf.parse(dateString);
		}
		catch (ParseException e1)
		{
			e1.printStackTrace();
			return dateString;
		}
		
		
		if (timeFormat != null && timeFormat.equals("12"))
		{
			String[] time = 
				DateUtil.dateStrOutputerV2(this, "yyyy-MM-dd hh:mm", dateString, "", "HH:mm").split(" ");
			dateString = time[0] + " " + UnitConverUtil.coverTime12Hour(time[1], "AM", "PM");
		}
		else
		{
			dateString = DateUtil.dateStrOutputerV2(this, "yyyy-MM-dd hh:mm", dateString, "", "HH:mm");
		}
		
		return dateString;
	}
	
	
	
    /**
     * Posts title and text under id; below API 26 it falls back to the NotificationCompat builder,
     * which needs no channel.
     */
    private void fireNoti(String title, String text, int id)
    {
    	// get the notification manager
        NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        
        // From API 26 a notification shows only through a channel.
        if (Build.VERSION.SDK_INT >= 26)
        {
            // A fixed channel id, so every alert goes through one high-importance channel named by
            // reminder_string_title.
            String channel = "reminders";
            nm.createNotificationChannel(new NotificationChannel(channel,
                    getString(R.string.reminder_string_title), NotificationManager.IMPORTANCE_HIGH));
            nm.notify(id, new Notification.Builder(this, channel)
                    .setSmallIcon(R.drawable.reminder_drawable_notification_icon)
                    .setContentTitle(title)
                    .setContentText(text)
                    .build());
            return;
        }
        // create noti
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
	        .setSmallIcon(R.drawable.reminder_drawable_notification_icon)
	        .setContentTitle(title)
			.setContentText(text);
        
        // notify
        nm.notify(id, builder.getNotification());
    }
    
    
    /**
     * Removes the notification posted under id; only the OK button calls this.
     */
    private void cancelNoti(int id)
    {
    	NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
    	nm.cancel(id);
    }
}
