/*
 * Shows the help text in a plain text screen titled help, with the title bar's right button
 * hidden.
 */
package com.velrotro.lifesense.activity.setting;

import android.view.View;
import android.widget.TextView;

import com.velrotro.lifesense.activity.BaseActivity;

import oblavo.vitasigns.android.R;

/**
 * How the app is used.
 */
public class SettingHelpActivity extends BaseActivity {

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.activity_text);
		setTopText(R.string.help);
		setRightButton(View.GONE);
		((TextView) findViewById(R.id.tv_text)).setText(R.string.help_text);
	}
}
