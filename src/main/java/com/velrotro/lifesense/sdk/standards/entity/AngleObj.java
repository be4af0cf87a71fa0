package com.velrotro.lifesense.sdk.standards.entity;

import java.util.Arrays;

/**
 * A gauge for a child's value: the widths of its coloured bands, their colours, the colour of the
 * band the value falls in, and the needle's angle (0-180).
 */
public class AngleObj {
	private float[] angleFloats;
	private int[] colors;
	private int color;
	private float arrowAngle;

	public float[] getAngleFloats() {
		return angleFloats;
	}

	public void setAngleFloats(float[] angleFloats) {
		this.angleFloats = angleFloats;
	}

	public void setColors(int[] colors) {
		this.colors = colors;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getArrowAngle() {
		return arrowAngle;
	}

	public void setArrowAngle(float arrowAngle) {
		this.arrowAngle = arrowAngle;
	}

	@Override
	public String toString() {
		return "AngleObj [angleFloats=" + Arrays.toString(angleFloats) + ", colors=" + Arrays.toString(colors)
				+ ", color=" + color + ", arrowAngle=" + arrowAngle + "]";
	}
}
