package com.velrotro.lifesense.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrotro.lifesense.sdk.util.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import oblavo.vitasigns.android.R;

/**
 * Base of the screens where a member's attributes are entered (sign-up, add member, waist): the
 * pickers' current values, the resets to a default when a value is out of range, and taking a
 * head photo through the crop intent.
 */
public class AddActivity extends BaseActivity {
	/** Height: metres and centimetres, or feet and inches. */
	public int mInt, cmInt;
	/** Waist in cm (whole and tenths) or inches (whole and tenths). */
	public int mIntWaist, cmIntWaist, mIntWaistinch, cmIntWaistinch;
	/** Weight: whole and tenths. */
	public int kgInt, gInt;
	/** Birthday. */
	public int yearInt, monthInt, dayInt;
	public String[] waistItem = new String[] { ".0", ".1", ".2", ".3", ".4", ".5", ".6", ".7", ".8", ".9" };

	/** Greys the unit word in every text on the screen. */
	protected void initUnitColor() {
		colorUnits(findViewById(android.R.id.content));
	}

	private void colorUnits(View view) {
		if (view instanceof TextView) {
			Util.setColorStringInTextView((TextView) view, getResources().getColor(R.color.tv_light_gray), Util.Units);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				colorUnits(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/** Closes a picker that is open. */
	protected void dissmissWheel() {
		for (String tag : new String[] { "attrPicker", "datePicker" }) {
			Fragment picker = getSupportFragmentManager().findFragmentByTag(tag);
			if (picker instanceof DialogFragment) {
				((DialogFragment) picker).dismiss();
			}
		}
	}

	/** Whole years from the birthday to today. */
	public int getAge() {
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - yearInt;
		if (now.get(Calendar.MONTH) + 1 < monthInt
				|| (now.get(Calendar.MONTH) + 1 == monthInt && now.get(Calendar.DAY_OF_MONTH) < dayInt)) {
			age--;
		}
		return age;
	}

	/**
	 * A waist out of range sets the wheels that progreWaistline reads, mIntWaist and cmIntWaist, to
	 * 31 and .5: 31.5 inches.
	 */
	public void resetWaistline() {
		mIntWaist = 31;
		cmIntWaist = 5;
	}

	/** A birthday in the future goes back to today. */
	public void reSetDate() {
		Calendar now = Calendar.getInstance();
		yearInt = now.get(Calendar.YEAR);
		monthInt = now.get(Calendar.MONTH) + 1;
		dayInt = now.get(Calendar.DAY_OF_MONTH);
	}

	/** Heights outside 0.3–3.0 m reset to 1.60 m. Heights outside 1–10 ft reset to 5 ft 2. */
	public void resetHeight(double tempHeight) {
		if (curHeightUnit.equals("m")) {
			if (tempHeight < 0.3 || tempHeight > 3.0) {
				mInt = 1;
				cmInt = 60;
			}
		} else {
			if (tempHeight < 1 || tempHeight > 10) {
				mInt = 5;
				cmInt = 2;
			}
		}
	}

	/** Asks the system's crop screen for a width x height crop of the picture, written back to uri. */
	public void cropImageUri(Uri uri, int width, int height, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("output", uri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, requestCode);
	}

	/** The picture at uri, or null when it can't be read. */
	public Bitmap decodeUriAsBitmap(Uri uri) {
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
