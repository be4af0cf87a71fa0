/*
 * Shows the about text in a plain text screen titled about, with the title bar's right button
 * hidden.
 */
package com.velrotro.lifesense.activity.setting;

import android.view.View;
import android.widget.TextView;

import com.velrotro.lifesense.activity.BaseActivity;

import oblavo.vitasigns.android.R;

/**
 * What the app is.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.activity_text);
		setTopText(R.string.about);
		setRightButton(View.GONE);
		((TextView) findViewById(R.id.tv_text)).setText(R.string.about_text);
	}
}
