/*
 * Confirmation screen after a device is added: it shows the add-success tip, and its two buttons
 * start pairing another device or return to Settings, finishing this screen either way.
 */
package com.velrotro.lifesense.activity.DeviceAdmin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.activity.setting.SettingActivity;
import com.velrotro.lifesense.sdk.util.RLog;

import oblavo.vitasigns.android.R;

public class DeviceActivity extends BaseActivity{
		
	TextView tvAddSuccess;
	Button btnContinute;
	Button btnFinish;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setCenterView(R.layout.activity_add_device_success);
		findViews();
		setTopText(R.string.add__device_finish);
		setRightButton(4);
	}
	@Override
	protected void onResume() {
		super.onResume();		
		updateUI();
	}
	private void updateUI(){
		// The "type" extra must be a numeric string, or parseInt throws; the device name it picks
		// appears only in the first log line, since it is then replaced by the success tip.
		int type = Integer.parseInt(getIntent().getStringExtra("type"));
		String deviceType="";
		switch (type) {
			case 1:
				deviceType = getString(R.string.str_device_weight);
				break;
			case 2:
				deviceType = getString(R.string.str_device_fat);
				break;
			case 4:
				deviceType = getString(R.string.str_device_activity);
				break;
			case 8:
				deviceType = getString(R.string.str_device_blood);
				break;
			default:
				break;
		}
		RLog.w("device-type", "before:"+deviceType);
		deviceType = getString(R.string.add_success_tip)+"";
		RLog.w("device-type", "after:"+deviceType);
		tvAddSuccess.setText(deviceType);
	}
	private void findViews(){
		tvAddSuccess = (TextView) findViewById(R.id.tv_add_success);
		btnContinute = (Button) findViewById(R.id.btn_add_more);
		btnFinish = (Button) findViewById(R.id.btn_finish);
		btnContinute.setOnClickListener(this);
		btnFinish.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Both buttons start the chosen screen and then finish this one, so back does not return
		// here.
		Intent intent = new Intent(); 
		switch (v.getId()) {
			case R.id.btn_add_more:
				intent.setClass(this, PairBlueDeviceActivity.class);
				break;
			case R.id.btn_finish:
				intent.setClass(this, SettingActivity.class);
				break;
			default:
				break;
		}
		startActivity(intent);
		finish();
	}
	
}
