package com.velrotro.lifesense.activity.DeviceAdmin;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.activity.setting.SettingActivity;

import oblavo.vitasigns.android.R;

/**
 * Shown when the server says a network device may not be paired to this family (it belongs to
 * another account): the user is told, and leaves for the settings.
 */
public class PairNetworkDeviceActivity extends BaseActivity {

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.activity_pair_network_device);
		setTopText(R.string.device_choose_mode_title);
		setRightButton(View.GONE);
		((TextView) findViewById(R.id.tv_pair_network)).setText(R.string.device_not_pairable);
		setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, SettingActivity.class));
		finish();
	}
}
