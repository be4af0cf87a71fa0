/*
 * Offers a choice between pairing a Bluetooth device and scanning a Wi-Fi device's code. initUI
 * lays out the screen and hides the Bluetooth option when the application has no IBle. The shared
 * click listener then opens Bluetooth pairing, asks the system to turn Bluetooth on, or opens
 * ScanCodeActivity. Back returns to settings with MainPageActivity.editFlag set to true.
 */
package com.velrotro.lifesense.activity.DeviceAdmin;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.activity.setting.SettingActivity;
import com.velrotro.lifesense.control.MyApplication;
import com.xtremeprog.sdk.ble.IBle;

import oblavo.vitasigns.android.R;

public class SelectDeviceActivity extends BaseActivity {

	/**
	 * Request code matched in onActivityResult for the system prompt to enable Bluetooth.
	 */
	private static final int REQUEST_ENABLE_BT = 601;
	private RelativeLayout btDevice;
	private LinearLayout wifiDevice;
	private TextView tvSupportBt4, tvBlue;
	private IBle mBle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.activity_select_devices);
		super.setTopText(R.string.device_choose_mode_title);
		setRightButton(View.GONE);
		btDevice = (RelativeLayout) findViewById(R.id.bt_device);
		wifiDevice = (LinearLayout) findViewById(R.id.wifi_device);
		tvSupportBt4 = (TextView) findViewById(R.id.tv_not_support_ble);
		tvBlue = (TextView) findViewById(R.id.tv_blue);
		setLeftButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		MyApplication myApp = (MyApplication) getApplication();
		mBle = myApp.getIBle();
		// Hiding bt_device when no IBle exists keeps the click listener from calling
		// adapterEnabled() on null.
		if (mBle == null) {
			hindBlueBtn();
		}
	}

	private void hindBlueBtn() {
		btDevice.setVisibility(View.GONE);
		tvSupportBt4.setVisibility(View.VISIBLE);
		tvBlue.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		MainPageActivity.editFlag = true;
		intent.setClass(SelectDeviceActivity.this, SettingActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void initListener() {
		super.initListener();
		btDevice.setOnClickListener(onClickListener);
		wifiDevice.setOnClickListener(onClickListener);
	}

	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.bt_device:
				// If the adapter is off, the system enable prompt is shown and this screen stays
				// open; pairing is not started from its result.
				if (mBle.adapterEnabled()) {
					intent.setClass(SelectDeviceActivity.this,
							PairBlueDeviceActivity.class);
					startActivity(intent);
					finish();
				} else {
					Intent enableBtIntent = new Intent(
							BluetoothAdapter.ACTION_REQUEST_ENABLE);
					startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
				}
				break;
			case R.id.wifi_device:
				intent.setClass(SelectDeviceActivity.this,
						ScanCodeActivity.class);
				startActivity(intent);
				finish();
				break;
			}

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_ENABLE_BT:
			// A cancelled enable prompt is consumed here; any other result for this code, and
			// every other request code, goes to super.
			if (resultCode != Activity.RESULT_CANCELED) {
				super.onActivityResult(requestCode, resultCode, data);
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
}
