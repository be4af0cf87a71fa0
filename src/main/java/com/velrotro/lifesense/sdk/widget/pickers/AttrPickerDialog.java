/*
 * Builds an AlertDialog around two NumberPickers whose ranges, unit labels and title are all
 * chosen by AttrType in the constructor. The starting values are clamped into range, and a wheel
 * whose min equals its max is hidden. OK runs onClick, which reads both wheels and passes the
 * numbers and their text to the listener; Cancel only dismisses the dialog.
 */
package com.velrotro.lifesense.sdk.widget.pickers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.velrotro.lifesense.sdk.R;

import java.text.DateFormatSymbols;

/**
 * Picks a member's attribute as a whole part and a second part, each on a wheel: weight (whole
 * and tenths), height (m and cm, or ft and in), waist, blood pressure (systolic and diastolic,
 * in kPa as tenths), pulse, body fat; or, for a reminder, its repeat, weekday (Monday 0) or day of
 * the month on the right wheel alone. OK hands both values and their labels to the listener.
 */
public class AttrPickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	public enum AttrType {
		WeightKG, WeightLB, HeightMeter, HeightFT, WaistlineMeter, WaistlineINCH, BloodPressuremmHg,
		BloodPressureKPa, BloodPressureBPM, BodyFat, ReminderSelectRepeatType, ReminderSelectWeekday,
		ReminderSelectDate
	}

	public interface OnAttrSetListener {
		void onAttrSet(AttrType type, int left, int right, String leftStr, String rightStr);
	}

	private final AttrType type;
	private final OnAttrSetListener listener;
	private final NumberPicker left;
	private final NumberPicker right;
	/**
	 * Stays null for numeric types. When set, it replaces the right wheel's numbers, and the
	 * chosen value indexes it.
	 */
	private String[] rightLabels;

	public AttrPickerDialog(Context context, AttrType type, OnAttrSetListener listener, int integer, int decimal) {
		super(context);
		this.type = type;
		this.listener = listener;
		View view = LayoutInflater.from(getContext()).inflate(R.layout.pickers_attr_picker_dialog, null);
		left = (NumberPicker) view.findViewById(R.id.np_integer);
		right = (NumberPicker) view.findViewById(R.id.np_decimal);
		TextView leftUnit = (TextView) view.findViewById(R.id.tv_unit_int);
		TextView rightUnit = (TextView) view.findViewById(R.id.tv_unit_dec);
		// {left min, left max, right min, right max}, the units and the title
		int[] range;
		// Index 0 is the label beside the left wheel, index 1 the label beside the right wheel.
		String[] units;
		int title;
		switch (type) {
		case WeightKG:
			// For example, 72.5 kg is left 72 and right 5.
			range = new int[] { 0, 300, 0, 9 };
			units = new String[] { ".", "kg" };
			title = R.string.pickers_dialog_title_weight;
			break;
		case WeightLB:
			range = new int[] { 0, 661, 0, 9 };
			units = new String[] { ".", "lb" };
			title = R.string.pickers_dialog_title_weight;
			break;
		case HeightMeter:
			// For example, 1.75 m is left 1 and right 75.
			range = new int[] { 0, 2, 0, 99 };
			units = new String[] { "m", "cm" };
			title = R.string.pickers_dialog_title_height;
			break;
		case HeightFT:
			range = new int[] { 1, 9, 0, 11 };
			units = new String[] { "ft", "in" };
			title = R.string.pickers_dialog_title_height;
			break;
		case WaistlineMeter:
			range = new int[] { 0, 2, 0, 99 };
			units = new String[] { "m", "cm" };
			title = R.string.pickers_dialog_title_waistline;
			break;
		case WaistlineINCH:
			range = new int[] { 15, 79, 0, 9 };
			units = new String[] { ".", "inch" };
			title = R.string.pickers_dialog_title_waistline;
			break;
		case BloodPressuremmHg:
			range = new int[] { 40, 300, 20, 200 };
			units = new String[] { "/", "mmHg" };
			title = R.string.pickers_dialog_title_bloodpressure;
			break;
		case BloodPressureKPa:
			// Values are tenths of a kPa, so 53 to 400 is 5.3 to 40.0 kPa.
			range = new int[] { 53, 400, 27, 267 };
			units = new String[] { "/", "kPa x10" };
			title = R.string.pickers_dialog_title_bloodpressure;
			break;
		case BloodPressureBPM:
			// The right range 0..0 hides the right wheel, so the listener always gets right 0.
			range = new int[] { 30, 250, 0, 0 };
			units = new String[] { "bpm", "" };
			title = R.string.pickers_dialog_title_bloodpressure_bpm;
			break;
		case BodyFat:
			range = new int[] { 0, 80, 0, 9 };
			units = new String[] { ".", "%" };
			title = R.string.pickers_dialog_title_body_fat;
			break;
		case ReminderSelectRepeatType:
			rightLabels = new String[] { context.getString(R.string.pickers_repeat_type_day),
					context.getString(R.string.pickers_repeat_type_week),
					context.getString(R.string.pickers_repeat_type_month) };
			// The left range 0..0 hides the left wheel; the right value 0 to 2 indexes
			// rightLabels.
			range = new int[] { 0, 0, 0, 2 };
			units = new String[] { "", "" };
			title = R.string.pickers_dialog_title_reminder_select_repeat_type;
			break;
		case ReminderSelectWeekday:
			String[] weekdays = DateFormatSymbols.getInstance().getWeekdays();
			// Monday first: ReminderEditActivity and ReminderSetter count Monday as 0.
			rightLabels = new String[7];
			for (int i = 0; i < 7; i++) {
				// getWeekdays is 1-based with Sunday at 1 and Saturday at 7. i=0 gives index 2
				// (Monday), i=5 gives 7 (Saturday) and i=6 gives 7%7+1=1 (Sunday).
				rightLabels[i] = weekdays[(i + 1) % 7 + 1];
			}
			range = new int[] { 0, 0, 0, 6 };
			units = new String[] { "", "" };
			title = R.string.pickers_dialog_title_reminder_select_week_day;
			break;
		// This branch covers ReminderSelectDate, the days 1 to 31 of the month.
		default:
			range = new int[] { 0, 0, 1, 31 };
			units = new String[] { "", "" };
			title = R.string.pickers_dialog_title_reminder_select_date;
			break;
		}
		left.setMinValue(range[0]);
		left.setMaxValue(range[1]);
		// Out-of-range starting values are clamped, e.g. integer 350 for WeightKG shows 300, and
		// -4 shows 0.
		left.setValue(Math.max(range[0], Math.min(range[1], integer)));
		right.setMinValue(range[2]);
		right.setMaxValue(range[3]);
		right.setValue(Math.max(range[2], Math.min(range[3], decimal)));
		if (rightLabels != null) {
			// Runs after the min and max are set, so the label count matches the wheel's range (3
			// for repeat, 7 for weekday).
			right.setDisplayedValues(rightLabels);
		}
		// A hidden wheel still holds its only value and still reports it in onClick.
		if (range[0] == range[1]) {
			left.setVisibility(View.GONE);
		}
		if (range[2] == range[3]) {
			right.setVisibility(View.GONE);
		}
		leftUnit.setText(units[0]);
		rightUnit.setText(units[1]);
		setTitle(title);
		setView(view);
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
		// A null listener makes Cancel only dismiss the dialog.
		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With no listener, OK only closes the dialog.
		if (listener != null) {
			int l = left.getValue();
			int r = right.getValue();
			// Picks the label text when labels are set, e.g. weekday 0 gives Monday's name;
			// otherwise the number, e.g. WeightKG right 5 gives "5".
			String rightStr = rightLabels != null ? rightLabels[r] : String.valueOf(r);
			listener.onAttrSet(type, l, r, String.valueOf(l), rightStr);
		}
	}
}
