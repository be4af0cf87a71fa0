package com.velrotro.lifesense.sdk.widget.pickers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.velrotro.lifesense.sdk.R;

public class DatetimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener{

	private DatePicker dp_date;
	private TimePicker tp_time;

	private OnDatetimeSetListener onDatetimeSetListener = null;

	public interface OnDatetimeSetListener {
		/**
		 * The user has set the date and time.
		 * 
		 * @param year
		 *            The year that was set.
		 * @param monthOfYear
		 *            The month that was set (0-11) for compatibility with
		 *            {@link java.util.Calendar}.
		 * @param dayOfMonth
		 *            The day of the month that was set.
		 * @param hour
		 *            The hour that was set.
		 * @param min
		 *            The minute that was set.
		 */
		void onDateSet(int year, int monthOfYear, int dayOfMonth,int hour,int min);
	}

	protected DatetimePickerDialog(Context context) {
		super(context);
	}

	/**
	 * month is 1-based (1-12) here, but the listener receives it 0-based. For example, passing 3
	 * shows March and reports 2.
	 */
	protected DatetimePickerDialog(final Context context, int theme,
			OnDatetimeSetListener onDatetimeSetListener, int year, int month,
			int dayOfMonth,int hourOfDay,int minOfHour) {
		super(context, theme);

		// This uses the dialog's themed context, so the button text and inflated layout follow the
		// given theme.
		final Context themeContext = getContext();
		setButton(BUTTON_POSITIVE, themeContext.getText(android.R.string.ok),
				this);
		setIcon(0);

		LayoutInflater inflater = (LayoutInflater) themeContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pickers_datetime_picker_dialog, null);
		setView(view);
		dp_date = (DatePicker) view.findViewById(R.id.dp_date);
		// DatePicker months run 0-11, hence the shift. No change listener is needed because the
		// values are read only when OK is pressed.
		dp_date.init(year, month - 1, dayOfMonth, null);

		tp_time = (TimePicker) view.findViewById(R.id.tp_time);
		tp_time.setCurrentHour(hourOfDay);
		tp_time.setCurrentMinute(minOfHour);
		
		this.onDatetimeSetListener = onDatetimeSetListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// OK is the only button set. With a null listener, OK just closes the dialog.
		if (which == BUTTON_POSITIVE && onDatetimeSetListener != null) {
			onDatetimeSetListener.onDateSet(
                    dp_date.getYear(),
                    dp_date.getMonth(),
                    dp_date.getDayOfMonth(),
                    tp_time.getCurrentHour(),
                    tp_time.getCurrentMinute());
		}
	}
}
