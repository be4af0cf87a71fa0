package com.velrotro.lifesense.activity.DeviceAdmin;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.TextView;

import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.control.MyApplication;
import com.velrotro.lifesense.sdk.ble.Utils;

import oblavo.vitasigns.android.R;

/**
 * Pairs a pedometer found by the scan (extra "bluetoothdevice"): it is connected in pairing mode,
 * and PairBlueDeviceActivity's flow goes on from the pairing events.
 */
public class PedometerBindActivity extends BaseActivity {

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.activity_pair_network_device);
		setTopText(R.string.str_device_activity);
		setRightButton(View.GONE);
		BluetoothDevice device = getIntent().getParcelableExtra("bluetoothdevice");
		TextView text = (TextView) findViewById(R.id.tv_pair_network);
		text.setText(Utils.getBroadcastName(device.getName()));
		myApplication.setBleMode(MyApplication.BleMode.PAIR);
		if (!myApplication.getIBle().requestConnect(device.getAddress())) {
			text.setText(R.string.err_pairing);
		}
	}
}
