package com.velrotro.lifesense.sdk.standards.entity;

import android.graphics.Color;

/**
 * weight standard
 * 
 * 
 */
public class WeightEntity {
	// Un highlight, the default color
	private int _color = 0;
	private int _text = 0;
	/**
	 * The BMI and BFP read 0 until their setters run.
	 */
	private double _bmi = 0;
	private double _bfp = 0;
	/** Corresponding range of half circle pictures */
	private double _halfroundAngle = 0;
	/**
	 *  These weight range, the unit is KG,
	 */
	private double _weightMaxRange = 0;
	

	
	 /**
	  * This stays null until setAngles is called.
	  */
	 private float [] _angles;
	
	private WeightEntity(int color, int text) {
		this._color = color;
		this._text = text;
	}

	public WeightEntity(int red, int green, int blue, int text) {
		this._color = Color.rgb(red, green, blue);
		this._text = text;
	}

	public int getColor() {
		return _color;
	}

	public int getText() {
		return _text;
	}

	public void setBMI(double bmi) {
		this._bmi = bmi;
	}

	public double getBMI() {
		return _bmi;
	}

	public void setBFP(double bfp) {
		this._bfp = bfp;
	}

	public double getBFP() {
		return _bfp;
	}

	/**
	 * Set the scope of semicircular
	 * 
	 * @param halfroundAngle
	 *            0-180 degrees
	 */
	public void setHalfroundAngle(double halfroundAngle) {
		// Values outside 0-180 are clamped, so -5 becomes 0 and 200 becomes 180. NaN is stored as
		// it is.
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
	 * Passing an array stores that same array, so later writes to it show through getAngles. A
	 * call with no arguments stores an empty array.
	 */
	public void setAngles(float... angle) {
		this._angles = angle;
	}
	public float[] getAngles() {
		return _angles;
	}
	/**
	 * A weight higher than the entity weight range
	 * 
	 * @return
	 */
	public double getWeightMaxRange() {
		return _weightMaxRange;
	}

	/**
	 * Set a weight higher than the entity weight range
	 * 
	 * @param weight
	 */
	public WeightEntity setWeightMaxRange(double weight) {
		this._weightMaxRange = weight;
		return this;
	}

	int poisition=0;
	public int getPoisition() {
		return poisition;
	}

	public void setPoisition(int poisition) {
		this.poisition = poisition;
	}

	
}
