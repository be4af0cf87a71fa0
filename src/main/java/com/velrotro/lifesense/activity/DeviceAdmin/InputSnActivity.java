/*
 * The work takes two server calls in order: getDevice, answered as response type 12, then
 * saveDevice, answered as type 13. The type 13 branch stores only what the first answer put in
 * holder. onResponse gets both answers through Otto's @Subscribe. A typed serial is sent only when
 * the family has no stored device with it.
 */
package com.velrotro.lifesense.activity.DeviceAdmin;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.sdk.database.dao.LDeviceInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LDeviceUserInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LDeviceInfo;
import com.velrotro.lifesense.sdk.database.vo.LDeviceUserInfo;
import com.velrotro.lifesense.sdk.network.model.GetDeviceInfoObj;
import com.velrotro.lifesense.sdk.network.model.ResponseObject;
import com.velrotro.lifesense.sdk.util.DeviceHolder;
import com.velrotro.lifesense.sdk.util.DialogUtil;

import oblavo.vitasigns.android.R;

/**
 * A network device added by its serial number typed in, as ScanCodeActivity adds one by its code:
 * the server is asked for the device (426: there is none), which is then stored with its user
 * slots and saved for the family.
 */
public class InputSnActivity extends BaseActivity {
	private EditText etSn;
	private DeviceHolder holder;

	@Override
	protected void initUI() {
		super.initUI();
		initCurUnit();
		setCenterView(R.layout.activity_input_sn);
		setTopText(R.string.device_choose_mode_title);
		setRightButton(View.GONE);
		etSn = (EditText) findViewById(R.id.et_sn);
		Button confirm = (Button) findViewById(R.id.btn_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All spaces are removed, so "12 34 56" is sent as "123456". An empty result does
				// nothing.
				String sn = etSn.getText().toString().replace(" ", "");
				if (sn.length() == 0) {
					return;
				}
				// The duplicate check runs only on the local database, by serial and family id.
				if (LDeviceInfoDao.getInstance().findLDeviceInfoBySnAndFamily(sn, sharePreUtil.getFamilyId()) != null) {
					mDialogUtil.showDialogSingleBtn(InputSnActivity.this, R.string.device_exist, R.string.confirm);
					return;
				}
				mDialogUtil.showLoadingDialog(InputSnActivity.this, R.string.get_device);
				requester.getDevice(sn);
			}
		});
	}

	@Subscribe
	public void onResponse(ResponseObject response) {
		if (response.getType() == 12) {
			// The loading dialog closes for every type 12 answer. A code other than 426 or 200
			// closes it with no message.
			DialogUtil.dismissDialog();
			if (response.getResponseCode() == 426) {
				mDialogUtil.showDialogSingleBtn(this, R.string.sn_no_device, R.string.confirm);
			} else if (response.getResponseCode() == 200) {
				GetDeviceInfoObj obj = (GetDeviceInfoObj) response.getObj();
				holder = DeviceHolder.getInstance();
				holder.setlDeviceInfo(obj.getDevice());
				holder.setlDeviceUserInfos(obj.getlDeviceUserInfos());
				// The device and its slots are handed to the holder under the family id before any
				// decision below.
				holder.update(sharePreUtil.getFamilyId());
				// Only an arg1 of exactly "false" opens the pairing screen, with nothing saved.
				// Any other value, null included, goes on to saveDevice.
				if ("false".equals(response.getArg1())) {
					startActivity(new Intent(this, PairNetworkDeviceActivity.class));
					finish();
				} else {
					requester.saveDevice(holder.getlDeviceInfo(), sharePreUtil.getFamilyId());
				}
			}
		} else if (response.getType() == 13 && response.getResponseCode() == 200 && holder != null) {
			LDeviceInfo device = holder.getlDeviceInfo();
			// The device and each slot go into the local database only after the server accepted
			// the save.
			LDeviceInfoDao.getInstance().add(device);
			for (LDeviceUserInfo user : holder.getlDeviceUserInfos()) {
				LDeviceUserInfoDao.getInstance().add(user);
			}
			Intent intent = new Intent(this, NewDeviceBindActivity.class);
			intent.putExtra("deviceId", device.getDeviceId());
			startActivity(intent);
			finish();
		}
	}
}
