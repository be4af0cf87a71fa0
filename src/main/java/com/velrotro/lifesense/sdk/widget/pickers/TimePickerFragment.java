package com.velrotro.lifesense.sdk.widget.pickers;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.velrotro.lifesense.sdk.R;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment {
	TimePickerDialog.OnTimeSetListener listener;
	/**
	 * 25 and 61 are deliberately out of range and mark "not set" until init supplies a time.
	 */
	int hour = 25;
	int min = 61;
	
	public void init(TimePickerDialog.OnTimeSetListener listener, int hour,int min){
		this.listener = listener;
		this.hour = hour;
		this.min = min;
	}
	 
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int hourToShow = hour;
		int minToShow = min;
		// If either field is above its range, both are replaced with the current time. Only values
		// above the range trigger this.
		if(hour > 23 || min > 59){
			// Use the current time as the default time in the picker
			final Calendar c = Calendar.getInstance();
			hourToShow = c.get(Calendar.HOUR_OF_DAY);
			minToShow = c.get(Calendar.MINUTE);
		}
		// Create a new instance of TimePickerDialog and return it
		return new TimePickerDialog(getActivity(),R.style.DialogHoloLightNoBg, listener, hourToShow, minToShow, true);
	}
}
