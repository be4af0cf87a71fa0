/*
 * Carries one child height category: a packed color, a text id and a position that starts at 0.
 * The public constructor packs red, green and blue with Color.rgb, while the private one takes a
 * packed color as is.
 */
package com.velrotro.lifesense.sdk.standards.entity;

import android.graphics.Color;

public class ChildHeightEntity {

	int color = 0;
	int text = 0;

	public int getPoisition() {
		return poisition;
	}

	public void setPoisition(int poisition) {
		this.poisition = poisition;
	}

	int poisition = 0;

	private ChildHeightEntity(int color, int text) {
		this.color = color;
		this.text = text;
	}

	public ChildHeightEntity(int red, int green, int blue, int text) {
		this.color = Color.rgb(red, green, blue);
		this.text = text;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getText() {
		return text;
	}

	public void setText(int text) {
		this.text = text;
	}

}
