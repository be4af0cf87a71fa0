/*
 * Hosts a DatetimePickerDialog in a support DialogFragment. It passes the listener and the values
 * stored by init straight through.
 */
package com.velrotro.lifesense.sdk.widget.pickers;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.velrotro.lifesense.sdk.R;

public class DatetimePickerFragment extends DialogFragment {
	private DatetimePickerDialog.OnDatetimeSetListener onDatetimeSetListener;
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	
	public void init(DatetimePickerDialog.OnDatetimeSetListener onDatetimeSetListener,int year,int month,int day,int hour,int minute){
		this.onDatetimeSetListener = onDatetimeSetListener;
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// There is no fallback to the current time, so init must run first. Month is passed
		// 1-based because the dialog subtracts one before DatePicker.init.
		return new DatetimePickerDialog(getActivity(),R.style.DialogHoloLightNoBg,onDatetimeSetListener,year,month,day,hour,minute);
	}
}
