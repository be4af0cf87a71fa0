/*
 * Shows a newly bound device's name, picture and formatted serial number, and lets the user pick
 * which device user to assign it to. onCreate loads the device record using the intent's deviceId
 * and the stored family id, then updateUI fills the header. onResume rebuilds the user grid and
 * schedules the tip image to hide after four seconds. Picking a grid item or pressing OK marks the
 * record pending sync, updates it locally, asks the requester to save it and leaves the page; a
 * bus response of type 13 clears the pending flag again.
 */
package com.velrotro.lifesense.activity.DeviceAdmin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.activity.setting.SportGoalActivity;
import com.velrotro.lifesense.adapter.BindUserAdapter;
import com.velrotro.lifesense.sdk.database.dao.LDeviceInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LDeviceUserInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LDeviceInfo;
import com.velrotro.lifesense.sdk.database.vo.LDeviceUserInfo;
import com.velrotro.lifesense.sdk.network.model.ResponseObject;
import com.velrotro.lifesense.sdk.util.DialogUtil;
import com.velrotro.lifesense.sdk.util.ProductInfo;
import com.velrotro.lifesense.sdk.util.SharePreUtil;
import com.velrotro.lifesense.utils.DeviceFilter;

import oblavo.vitasigns.android.R;

/**
 * 新绑定设备信息页
 */
public class NewDeviceBindActivity extends BaseActivity {
	private static String TAG = "NewDeviceBindActivity";
	GridView gvDeviceUser;
	BindUserAdapter adapter;
	TextView tvDeviceName;
	TextView tvDeviceSn;
	ImageView ivDevice;
	ImageView ivTip;
	RelativeLayout rlContent;

	LDeviceInfoDao deviceDao;
	LDeviceUserInfoDao deviceUserInfoDao;
	LDeviceInfo deviceInfo;
	int width;
	Button btnOk;
	String deviceId;
	String modelNum;
	int deviceType;
	int commType;
	String unit;
	int useTime;
	String sn;
	/**
	 * Set to true when the delayed handler message hides the tip image.
	 */
	boolean isShown = false;
	String picture = "";
	/**
	 * Sent as the "from" extra when opening DeviceBindUserActivity from the grid.
	 */
	private final int FROM_NEW = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharePreUtil = new SharePreUtil(this);
		setCenterView(R.layout.activity_new_device_bind);
		findViews();
		//获取屏幕宽度
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;
		//获取参数
		deviceId = getIntent().getStringExtra("deviceId");
		deviceDao = LDeviceInfoDao.getInstance();
		deviceUserInfoDao = LDeviceUserInfoDao.getInstance();
		// A record must exist for this device and family, because updateUI and the click handlers
		// read deviceInfo without a null check.
		deviceInfo = deviceDao.findLDeviceInfoByDeviceIdAndFamily(deviceId,
				sharePreUtil.getFamilyId());
		updateUI();
		// 设置页面标题头
		setLeftButton(R.drawable.selector_back);
		setRightButton(View.INVISIBLE);
		setTopText(R.string.title_assign_user);
	}

	private void updateUI() {
		Log.d(TAG, "deviceinfo " + deviceInfo);
		Log.d(TAG, "product type code " + deviceInfo.getProductTypeCode());
		modelNum = deviceInfo.getModelNum();
		deviceType = deviceInfo.getType();
		commType = deviceInfo.getConnectionMethod();
		unit = deviceInfo.getUnit();
		useTime = deviceInfo.getUsetimesOfLast30Days();
		sn = deviceInfo.getSn();
		picture = deviceInfo.getPicture();
		//设备名称
		String deviceType = "";
		// A non-numeric product type code throws NumberFormatException here. Codes other than 1,
		// 2, 4 and 8 leave the name empty and keep the layout's header background.
		int type = Integer.parseInt(deviceInfo.getProductTypeCode());
		switch (type) {
		case 1:
			if ("A2".equals(modelNum) || "B1".equals(modelNum)) {
				deviceType = getString(R.string.str_device_weight_smart);
			} else {
				deviceType = getString(R.string.str_device_weight);
			}
			rlContent.setBackgroundResource(R.drawable.section_title_bg_green);
			rlContent.setPadding(10, 5, 10, 5);
			break;
		case 2:
			deviceType = getString(R.string.str_device_fat);
			rlContent.setBackgroundResource(R.drawable.section_title_bg_green);
			rlContent.setPadding(10, 5, 10, 5);
			break;
		case 4:
			deviceType = getString(R.string.str_device_activity);
			rlContent.setBackgroundResource(R.drawable.section_title_bg_green);
			rlContent.setPadding(10, 5, 10, 5);
			break;
		case 8:
			deviceType = getString(R.string.str_device_blood);
			rlContent.setBackgroundResource(R.drawable.section_title_bg_green);
			rlContent.setPadding(10, 5, 10, 5);
			break;
		default:
			break;
		}
		// For example, code 1 with model "A2" shows the smart weight string followed by "(A2)".
		tvDeviceName.setText(deviceType + "(" + modelNum + ")");
		//设备图片及SN
		ProductInfo pi = DeviceFilter.getProductInfo(picture);
		if (pi != null) {
			ivDevice.setImageResource(pi.getDrawable());
		}
		// Splits the serial into groups of four, so "1234567890ABCDEF" becomes
		// "SN:1234-5678-90AB-CDEF". A serial shorter than 12 characters makes substring throw.
		String tmpSn = "SN:" + sn.substring(0, 4) + "-" + sn.substring(4, 8)
				+ "-" + sn.substring(8, 12) + "-" + sn.substring(12);
		tvDeviceSn.setText(tmpSn);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The tip is hidden at once unless the caller passed isShown=true. Otherwise it stays
		// until the delayed message arrives.
		if (!getIntent().getBooleanExtra("isShown", false)) {
			ivTip.setVisibility(View.INVISIBLE);
		}
		initGridView();
		// Each resume queues another what=0 message, which fires 4000 ms later.
		Message msg = new Message();
		msg.what = 0;
		hadnler.sendMessageDelayed(msg, 4000);
	}

	/**
	 * Created during construction on the UI thread, so handleMessage runs there and can change
	 * views.
	 */
	Handler hadnler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				isShown = true;
				ivTip.setVisibility(View.INVISIBLE);
			}
		}
	};

	private void initGridView() {
		// 设置适配器
		adapter = new BindUserAdapter(this, deviceInfo, width, gvDeviceUser);
		// Code 8 devices use two columns; other types keep the column count from the layout.
		if (Integer.parseInt(deviceInfo.getProductTypeCode()) == 8) {
			gvDeviceUser.setNumColumns(2);
		}
		gvDeviceUser.setAdapter(adapter);
		gvDeviceUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// 绑定
				Intent intent = new Intent();
				intent.putExtra("deviceUserId",
						((LDeviceUserInfo) adapter.getItem(position))
								.getDeviceUserId());
				intent.putExtra("from", FROM_NEW);
				intent.setClass(NewDeviceBindActivity.this,
						DeviceBindUserActivity.class);

				// The flag and timestamp are saved locally before the server request, so the
				// record stays marked until doAfterSaveDevice clears it.
				deviceInfo.setPendingSync(1);
				deviceInfo.setUpateTime("" + System.currentTimeMillis());
				deviceDao.update(deviceInfo);
				requester.saveDevice(deviceInfo, deviceInfo.getFamilyId());
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * 初始化页面，布局
	 */
	private void findViews() {
		tvDeviceName = (TextView) findViewById(R.id.tv_device_name);
		tvDeviceSn = (TextView) findViewById(R.id.tv_device_sn);
		ivDevice = (ImageView) findViewById(R.id.iv_device);
		gvDeviceUser = (GridView) findViewById(R.id.gv_device_user);
		btnOk = (Button) findViewById(R.id.btn_ok);
		rlContent = (RelativeLayout) findViewById(R.id.rl_title);
		ivTip = (ImageView) findViewById(R.id.iv_tip);
		//设置监听器
		btnOk.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			// Type 4 devices need a linked member before moving on to sport goal setup.
			if (Integer.parseInt(deviceInfo.getProductTypeCode()) == 4) {
				//判断有没关联用户
				Intent intent = new Intent();
				intent.putExtra("activity_flag", true);
				intent.putExtra("deviceId", deviceId);
				String memberId = "";
				// Any failure, such as an empty result list, is swallowed and leaves memberId
				// empty, which leads to the dialog below.
				try {
					memberId = ((LDeviceUserInfo) deviceUserInfoDao
							.findLDeviceUserInfoByDeviceIdAndFamilyId(
									deviceId,
									new SharePreUtil(this).getFamilyId()).get(0))
							.getMemberId();
				} catch (Exception e) {

				}
				// Null, the literal "null" or an empty string all mean no member. The dialog is
				// shown and break leaves without saving or navigating.
				if ((memberId == null) || "null".equals(memberId)
						|| "".equals(memberId)) {
					DialogUtil.dismissDialog();
					Button btn = mDialogUtil.showDialogSingleBtn(this,
							R.string.dialog_bind_user, R.string.dialog_ok);
					btn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							DialogUtil.dismissDialog();
						}
					});
					break;
				}
				deviceInfo.setPendingSync(1);
				deviceInfo.setUpateTime("" + System.currentTimeMillis());
				deviceDao.update(deviceInfo);
				requester.saveDevice(deviceInfo, deviceInfo.getFamilyId());
				intent.putExtra("memberId", memberId);
				intent.setClass(this, SportGoalActivity.class);
				startActivity(intent);
				finish();
			} else {
				// Every other type is saved and opens DeviceActivity, passing the type code as a
				// string extra.
				deviceInfo.setPendingSync(1);
				deviceInfo.setUpateTime("" + System.currentTimeMillis());
				deviceDao.update(deviceInfo);
				requester.saveDevice(deviceInfo, deviceInfo.getFamilyId());
				Intent intent = new Intent();
				intent.putExtra("type", deviceInfo.getProductTypeCode());
				intent.setClass(this, DeviceActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Opens BindUserActivity for the same deviceId and closes this page. The View parameter lets
	 * it serve as a click handler.
	 */
	public void toDeviceDetail(View v) {
		Intent intent = new Intent();
		intent.putExtra("deviceId", deviceId);
		intent.setClass(this, BindUserActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.setClass(this, MainPageActivity.class);
		// The static flag is set before the main page starts, so that page can read it.
		MainPageActivity.editFlag = true;
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 解析服务器接收的信息
	 * 
	 * @param responseObject
	 */
	@Subscribe
	public void dataResponse(ResponseObject responseObject) {
		int type = responseObject.getType();
		switch (type) {
		// Every other response type is ignored by this page.
		case 13:
			doAfterSaveDevice(responseObject);
			break;
		default:
			break;
		}
	}

	private void doAfterSaveDevice(ResponseObject responseObject) {
		// Only the pending flag is reset; the update time written before the save request is kept.
		deviceInfo.setPendingSync(0);
		deviceDao.update(deviceInfo);
	}
}
