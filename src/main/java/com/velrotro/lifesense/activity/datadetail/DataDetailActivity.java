package com.velrotro.lifesense.activity.datadetail;

import android.view.View;

import com.velrotro.lifesense.activity.BaseActivity;

/**
 * Base of the screens that show or edit a member's records: the title bar's left button leaves
 * through back(), which the screens extend to say where they go next.
 */
public class DataDetailActivity extends BaseActivity {

	@Override
	protected void initUI() {
		super.initUI();
		setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	/** Leaves this screen. */
	public void back() {
		finish();
	}
}
