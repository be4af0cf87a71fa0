/*
 * Hosts the platform DatePickerDialog in a support DialogFragment. The dialog opens on the date
 * given to init, or on today's date if none was given.
 */
package com.velrotro.lifesense.sdk.widget.pickers;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.velrotro.lifesense.sdk.R;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment {
	private DatePickerDialog.OnDateSetListener onDateSet;
	private int mYear = 0;
	private int mMonth = 0;
	private int mDay = 0;
	
	public void init(DatePickerDialog.OnDateSetListener onDateSet,int year, int monthOfYear,
            int dayOfMonth){
		this.onDateSet = onDateSet;
		this.mYear = year;
		this.mMonth = monthOfYear;
		this.mDay = dayOfMonth;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A year of 0 means init was not called or was passed 0. Month and day are then replaced
		// as well, so year 0 with month 5 still opens on today. Months are 0-based, as
		// Calendar.MONTH returns them.
		if(mYear == 0){
			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
		}
		
		// Create a new instance of DatePickerDialog and return it
		return new DatePickerDialog(getActivity(),R.style.DialogHoloLightNoBg, onDateSet, mYear, mMonth, mDay);
	}
}
