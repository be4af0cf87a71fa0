/*
 * Each row is one family member, and a tap stores that member on the device user slot. initUI must
 * find the slot before the list is built, and bind then updates the slot, updates and sends its
 * device, and leaves. The adapter gets the slot, the members, the list and isActivity, and builds
 * each row from them.
 */
package com.velrotro.lifesense.activity.DeviceAdmin;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.activity.setting.SportGoalActivity;
import com.velrotro.lifesense.adapter.BindDeviceUserAdapter;
import com.velrotro.lifesense.sdk.database.dao.LDeviceInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LDeviceUserInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LDeviceInfo;
import com.velrotro.lifesense.sdk.database.vo.LDeviceUserInfo;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;

import java.util.ArrayList;

import oblavo.vitasigns.android.R;

/**
 * Picks the family member for one user slot of a device (extra "deviceUserId"). The choice is
 * stored and the device sent to the server; for a pedometer ("isActivity") the member's step goal
 * is set next, else the screen goes back where "from" says: 0 the new device's slots, 1 the device.
 */
public class DeviceBindUserActivity extends BaseActivity {
	private LDeviceUserInfo userInfo;
	private BindDeviceUserAdapter adapter;
	private boolean isActivity;

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.activity_device_bind_user);
		setTopText(R.string.bind_user);
		setRightButton(View.GONE);
		initCurUnit();
		// A missing "isActivity" extra reads as false, so the screen then takes the device for a
		// non-pedometer.
		isActivity = getIntent().getBooleanExtra("isActivity", false);
		userInfo = LDeviceUserInfoDao.getInstance()
				.findLDeviceUserInfoByDeviceUserId(getIntent().getStringExtra("deviceUserId"));
		// Without a slot there is nothing to bind, and the return stops before the list and its
		// click listener exist, so bind can't run with a null userInfo.
		if (userInfo == null) {
			finish();
			return;
		}
		// The members of curFamilyId are copied into a new list before they go to the adapter.
		ArrayList<LMemberInfo> members = new ArrayList<LMemberInfo>(
				LMemberInfoDao.getInstance().findLMemberInfosByFamilyId(curFamilyId));
		ListView list = (ListView) findViewById(R.id.lv_members);
		adapter = new BindDeviceUserAdapter(this, userInfo, members, list, isActivity, curFamilyId);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				bind((LMemberInfo) adapter.getItem(position));
			}
		});
	}

	private void bind(LMemberInfo member) {
		// The slot gets the member, pendingSync 1 and the current time in milliseconds as a
		// string; the device below gets the same two fields.
		userInfo.setMemberId(member.getMemberId());
		userInfo.setPendingSync(1);
		userInfo.setUpateTime(String.valueOf(System.currentTimeMillis()));
		LDeviceUserInfoDao.getInstance().update(userInfo);
		LDeviceInfo device = LDeviceInfoDao.getInstance().findLDeviceInfoByDeviceId(userInfo.getDeviceId());
		// When the slot's device isn't in the database, only the slot is stored and nothing is
		// sent to the server.
		if (device != null) {
			device.setPendingSync(1);
			device.setUpateTime(String.valueOf(System.currentTimeMillis()));
			LDeviceInfoDao.getInstance().update(device);
			// The device is saved under its own family id, not curFamilyId.
			requester.saveDevice(device, device.getFamilyId());
		}
		if (isActivity) {
			Intent intent = new Intent(this, SportGoalActivity.class);
			intent.putExtra("deviceId", userInfo.getDeviceId());
			intent.putExtra("memberId", member.getMemberId());
			startActivity(intent);
		} else if (getIntent().hasExtra("from")) {
			Intent back = new Intent(this, getIntent().getIntExtra("from", 0) == 0 ? NewDeviceBindActivity.class
					: BindUserActivity.class);
			startActivity(back.putExtra("deviceId", userInfo.getDeviceId()));
		}
		// finish runs on every path, so a chosen member never leaves this screen on the back
		// stack.
		finish();
	}
}
