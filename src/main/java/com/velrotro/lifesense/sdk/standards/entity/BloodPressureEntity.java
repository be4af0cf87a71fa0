package com.velrotro.lifesense.sdk.standards.entity;

import android.graphics.Color;

/**
 * Blood pressure standard
 * 
 * 
 */
public class BloodPressureEntity {

	// Un highlight, the default color
	private int _color = 0;
	private int _text = 0;

	private boolean _isSys = true;
	/**
	 * Blood pressure assessment level
	 */
	private int _level = 0;

	/**
	 * Corresponding range of half circle pictures
	 */
	private double _halfroundAngle = 0;

	/**
	 * Color.rgb packs an opaque color, so each component should be 0-255. The text argument takes
	 * a string resource id from the category tables.
	 */
	public BloodPressureEntity(int red, int green, int blue, int text) {
		this._color = Color.rgb(red, green, blue);
		this._text = text;
	}

	public int getColor() {
		return _color;
	}

	public int getText() {
		return _text;
	}

	/**
	 * Set the scope of semicircular
	 * 
	 * @param halfroundAngle
	 *            0-180 degrees
	 */
	public void setHalfroundAngle(double halfroundAngle) {
		// Values outside 0-180 are clamped, so -5 becomes 0 and 200 becomes 180. NaN fails both
		// tests and is stored as it is.
		if (halfroundAngle < 0) {
			halfroundAngle = 0;
		} else if (halfroundAngle > 180) {
			halfroundAngle = 180;
		}
		this._halfroundAngle = halfroundAngle;
	}

	public double getHalfroundAngle() {
		return _halfroundAngle;
	}

	/**
	 * Set whether systolic evaluation,default to true
	 * 
	 * @param isSys
	 */
	public void setSys(boolean isSys) {
		this._isSys = isSys;
	}

	public boolean isSys() {
		return _isSys;
	}
	/**
	 * Set Evaluation level
	 * @param level
	 */
	public void setLevel(int level) {
		this._level = level;
	}
	public int getLevel() {
		return _level;
	}
}
