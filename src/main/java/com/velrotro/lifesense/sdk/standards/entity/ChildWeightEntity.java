/*
 * Holds one child weight category: a color packed by Color.rgb from the constructor's red, green
 * and blue, a text id, and a position. Its accessors use underscore names such as get_color.
 */
package com.velrotro.lifesense.sdk.standards.entity;

import android.graphics.Color;

public class ChildWeightEntity {

	int poisition;
	public int getPoisition() {
		return poisition;
	}

	public void setPoisition(int poisition) {
		this.poisition = poisition;
	}




	// Un highlight, the default color
	int _color = 0;
	int _text = 0;

	public ChildWeightEntity(int red, int green, int blue, int text) {
		this._color = Color.rgb(red, green, blue);
		this._text = text;
	}

	public int get_color() {
		return _color;
	}

	public void set_color(int _color) {
		this._color = _color;
	}

	public int get_text() {
		return _text;
	}

	public void set_text(int _text) {
		this._text = _text;
	}

	
}
