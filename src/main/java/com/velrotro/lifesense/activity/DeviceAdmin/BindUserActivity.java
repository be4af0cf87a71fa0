/*
 * Shows one device's details and its bound users, looked up by the "deviceId" extra within the
 * current family, and lets the user edit its description or delete it. onCreate loads the record
 * and wires the views, and onResume fills them. Description edits are written to the local record
 * with pendingSync set to 1 on focus change, back press and pairing, and the last two also send a
 * save request. Replies arrive as Otto events in dataResponse: a delete reply (type 14) reaches
 * the handler, which removes local rows, and a save reply (type 13) clears pendingSync.
 * UpdateUiEvent 7 rechecks that the device still exists, and 8 rebuilds the user grid.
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.activity.setting.SettingActivity;
import com.velrotro.lifesense.adapter.BindUserAdapter;
import com.velrotro.lifesense.sdk.database.dao.LBloodPressureInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LDeviceInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LDeviceUserInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LSportInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LDeviceInfo;
import com.velrotro.lifesense.sdk.database.vo.LDeviceUserInfo;
import com.velrotro.lifesense.sdk.database.vo.LFamilyInfo;
import com.velrotro.lifesense.sdk.network.event.UpdateUiEvent;
import com.velrotro.lifesense.sdk.network.model.ResponseObject;
import com.velrotro.lifesense.sdk.util.DateUtil;
import com.velrotro.lifesense.sdk.util.DialogUtil;
import com.velrotro.lifesense.sdk.util.NLog;
import com.velrotro.lifesense.sdk.util.ProductInfo;
import com.velrotro.lifesense.sdk.util.RLog;
import com.velrotro.lifesense.sdk.util.SharePreUtil;
import com.velrotro.lifesense.utils.DeviceFilter;

import oblavo.vitasigns.android.R;

import java.util.List;

public class BindUserActivity extends BaseActivity{
	String deviceStr = "";
	String deviceId = "";
	/**
	 * Stays null when the "deviceId" extra is empty, and onResume then skips updateUI.
	 */
	LDeviceInfo deviceInfo = null;
	LDeviceInfoDao deviceInfoDao;
	LDeviceUserInfoDao deviceUserInfoDao;
	String desciption = "";
	String unit = "";
	String sn = "";
	String modelNum = "";
	String picture = "";
	int useTime = 0;
	int commType = 0;
	int deviceType = 0;
	/**
	 * Parsed from the record's product type code; 4 hides the unit row and turns grid clicks into
	 * a log line.
	 */
	int productType;
	BindUserAdapter adapter;
	ImageView ivDevice;
	TextView tvDeviceName;
	ImageView ivComm;
	TextView tvDeviceSn;
	TextView tvDesc;
	TextView tvUnit;
	TextView tvUseTime;
	TextView tvBattery;
	TextView tvRecentUse;
	Button btnDeleteDevice;
	/**
	 * Screen width in pixels, read in onCreate and handed to BindUserAdapter each time the grid is
	 * built.
	 */
	int width;
	EditText etDeviceDesc;
	GridView mGridView;
	LinearLayout lyGv;
	private DialogUtil dialogUtil;
	/**
	 * What-codes for the handler below, including the delete-success result posted from
	 * dataResponse.
	 */
	private final int DELETE_DEVICE_SUCCESS = 0;
	private final int FROM_DEVICE = 1;
	private final int UPDATE_DEVICE = 3;
	private final int SHOW_ACTIVITY_TIP = 4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		deviceInfoDao = LDeviceInfoDao.getInstance();
		deviceUserInfoDao = LDeviceUserInfoDao.getInstance();
		setCenterView(R.layout.activity_device_detail);
		setTopText(R.string.device_detail);
		setRightButton(4);
		// getDevice must run before findViews, because findViews reads productType to decide
		// whether to hide the unit row.
		getDevice();
		findViews();
		dialogUtil = DialogUtil.instance();
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric); 
		width = metric.widthPixels;
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (deviceInfo!=null) {
			updateUI();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	private void getDevice(){
		deviceId = getIntent().getStringExtra("deviceId");
	
		// An empty id skips the lookup, so deviceInfo and productType keep their defaults.
		if (!deviceId.equals("")) {
			deviceInfo = deviceInfoDao.findLDeviceInfoByDeviceIdAndFamily(deviceId, new SharePreUtil(this).getFamilyId());
			// The code is stored as a string, so "8" becomes 8, the blood pressure branch in
			// updateUI.
			productType = Integer.parseInt(deviceInfo.getProductTypeCode());
		}
	}
	
	protected void findViews() {
		super.initUI();
		lyGv = (LinearLayout) findViewById(R.id.ly_gv);
		ivDevice  = (ImageView) findViewById(R.id.iv_device);
		tvDeviceName = (TextView) findViewById(R.id.tv_devicename);
		ivComm = (ImageView) findViewById(R.id.iv_comm);
		tvDeviceSn = (TextView) findViewById(R.id.tv_devicesn);
		tvDesc = (TextView) findViewById(R.id.tv_user_desc);
		tvUnit = (TextView) findViewById(R.id.tv_unit);
		tvUseTime = (TextView) findViewById(R.id.tv_use_time);
		tvBattery = (TextView) findViewById(R.id.tv_battery);
		mGridView = (GridView) findViewById(R.id.gv_users);
		tvRecentUse = (TextView) findViewById(R.id.tv_recent_use);
		btnDeleteDevice = (Button) findViewById(R.id.btn_delete_device);
		etDeviceDesc = (EditText) findViewById(R.id.et_user_desc);
		btnDeleteDevice.setOnClickListener(this);
		// On every focus change, gained or lost, the current text becomes the description, the
		// record is flagged pendingSync 1 with the time in milliseconds as a string, and it is
		// saved locally only.
		etDeviceDesc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				
				String descStr = etDeviceDesc.getText().toString();
				RLog.w("device_desc", descStr);
				deviceInfo.setDescription(descStr);
				deviceInfo.setPendingSync(1);
				deviceInfo.setUpateTime(System.currentTimeMillis() + "");
				deviceInfoDao.update(deviceInfo);				
			}
		});
		if (productType == 4) {
			findViewById(R.id.rl_unit).setVisibility(View.GONE);
		}
	}
	/**
	 * Copies the record's fields, picks icons, name, unit and last-use time by connection method
	 * and product type, then builds the user grid if any users are bound.
	 */
	private void updateUI(){
		if (deviceInfo!=null) {
			modelNum = deviceInfo.getModelNum();
			deviceType = deviceInfo.getType();
			commType = deviceInfo.getConnectionMethod();
			unit = deviceInfo.getUnit();
			useTime = deviceInfo.getUsetimesOfLast30Days();
			sn = deviceInfo.getSn();
			picture = deviceInfo.getPicture();
		}
		// Methods 0 and 1 share the RF icon, and any other value leaves the icon the layout set.
		switch (commType) {
		case 0:
		case 1:
			ivComm.setImageResource(R.drawable.lifesense_device_rf_icon);
			break;
		case 2:
			ivComm.setImageResource(R.drawable.lifesense_device_wifi_icon);
			break;
		case 3:
			ivComm.setImageResource(R.drawable.lifesense_device_gprs_icon);
			break;
		case 4:
			ivComm.setImageResource(R.drawable.lifesense_device_bluetooth);
			break;
		default:
			break;
		}
		
		// These locals shadow the int fields of the same name and hold display text instead.
		String deviceType = "";
		String useTime = "";
		LFamilyInfo curFamily = LFamilyInfoDao.getInstance().findLLFamilyInfoById(new SharePreUtil(this).getFamilyId());
		int type = Integer.parseInt(deviceInfo.getProductTypeCode());
		// Weight (1) and fat (2) use the family weight unit and weight records, activity (4) uses
		// sport records with no unit, and blood pressure (8) uses the family BP unit; other codes
		// leave the name empty and keep the device's unit.
		switch (type) {
		case 1:
			// Models A2 and B1 get the smart-scale name, so the title reads e.g. "<smart scale
			// name>(A2)".
			if ("A2".equals(modelNum) || "B1".equals(modelNum)) {
				deviceType = getString(R.string.str_device_weight_smart);
			}else{
				deviceType = getString(R.string.str_device_weight);
			}
			unit = curFamily.getWeightUnit();
			useTime = LWeightInfoDao.getInstance().getRecentUseDate(deviceInfo.getDeviceId(), new SharePreUtil(this).getFamilyId());
			break;
		case 2:
			deviceType = getString(R.string.str_device_fat);
			unit = curFamily.getWeightUnit();
			useTime = LWeightInfoDao.getInstance().getRecentUseDate(deviceInfo.getDeviceId(), new SharePreUtil(this).getFamilyId());
			break;
		case 4:
			deviceType = getString(R.string.str_device_activity);
			useTime = LSportInfoDao.getInstance().getRecentUseDate(deviceInfo.getDeviceId(), new SharePreUtil(this).getFamilyId());
			break;
		case 8:
			deviceType = getString(R.string.str_device_blood);
			unit = curFamily.getBpUnit();
			useTime = LBloodPressureInfoDao.getInstance().getRecentUseDate(deviceInfo.getDeviceId(), new SharePreUtil(this).getFamilyId());
			break;
		default:
			break;
		}
		tvDeviceName.setText(deviceType+"("+modelNum+")");

		// Maps the picture field to a product drawable; with no match the image is left unchanged.
		ProductInfo pi = DeviceFilter.getProductInfo(picture);
		if (pi!=null) {
			ivDevice.setImageResource(pi.getDrawable());
		}
		
		etDeviceDesc.setText(deviceInfo.getDescription());
		if (type == 4) {
			tvUnit.setText(getString(R.string.unit_step));
		}else{
			tvUnit.setText(unit);
		}
		
		// Drops the last three characters, so a "yyyy-MM-dd HH:mm:ss" value loses ":ss"; a null or
		// empty date becomes "".
		if (useTime!=null&&!useTime.equals("")) {
			useTime = useTime.substring(0, useTime.length() - 3);
		}else{
			useTime = "";
		}
		// With no recent use the array holds only one element, so reading index 1 throws inside
		// the try and fTime stays empty.
		String[] formattedTime = useTime.split(" ");
		
		String fDate = "";
		String fTime = "";
		try {
			// Reorders the date part from yyyy-MM-dd to MM-dd-yyyy for display.
			fDate = DateUtil.dateStrOutputerV2(this, "yyyy-MM-dd", formattedTime[0], "MM-dd-yyyy", "");
			fTime = formattedTime[1];
		} catch (Exception e) {
			e.printStackTrace();
		}
		tvUseTime.setText(fDate + " " + fTime);
		
		// Splits the serial into groups at characters 4, 8 and 12, e.g. "ABCD1234EFGH5678" becomes
		// "SN:ABCD-1234-EFGH-5678"; a serial shorter than 12 characters throws here.
		String tmpSn = "SN:" + sn.substring(0, 4) + "-" + sn.substring(4, 8) + "-" + sn.substring(8, 12) + "-" + sn.substring(12);
		tvDeviceSn.setText(tmpSn);
		tvDesc.setText("");
		// The grid gets an adapter only when at least one user is bound to this device in the
		// current family.
		List<LDeviceUserInfo> users = deviceUserInfoDao.findLDeviceUserInfoByDeviceIdAndFamilyId(deviceInfo.getDeviceId(), new SharePreUtil(this).getFamilyId());
		if (users!=null&&users.size()>0) {
			initGridView();
		}
	}
	/**
	 * Builds a fresh adapter on each call, replacing the previous one; blood pressure devices use
	 * two columns, and other types keep the layout's column count.
	 */
	private void initGridView() {
		adapter = new BindUserAdapter(this,deviceInfo,width,mGridView);
		if (Integer.parseInt(deviceInfo.getProductTypeCode()) == 8) {
			mGridView.setNumColumns(2);	
		}
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (productType == 4) {
					Log.w("productType","activity");
				}else{
					goToPair(position);
				}				
			}
		});
	}
	/**
	 * Opens DeviceBindUserActivity for the tapped user, after saving the description locally and
	 * sending it to the server. Any exception is swallowed, so a failure leaves the user on this
	 * screen.
	 */
	private void goToPair(int position){
		try {
			Intent intent = new Intent();
			LDeviceUserInfo duser = (LDeviceUserInfo) adapter.getItem(position);
			RLog.w("bind-device", "bind:"+duser.getDeviceUserId());
			intent.putExtra("deviceUserId", duser.getDeviceUserId());
			intent.putExtra("from", FROM_DEVICE);
			intent.putExtra("isActivity", false);
			intent.setClass(this, DeviceBindUserActivity.class);
			// onBackPressed itself saves, sends a save request, starts SettingActivity and
			// finishes, so the save below runs a second time and the bind screen is started after
			// Settings.
			this.onBackPressed();
			String descStr = etDeviceDesc.getText().toString();
			deviceInfo.setDescription(descStr);
			deviceInfo.setPendingSync(1);
			deviceInfo.setUpateTime(System.currentTimeMillis() + "");
			deviceInfoDao.update(deviceInfo);			
			requester.saveDevice(deviceInfo,deviceInfo.getFamilyId());
			startActivity(intent);
			finish();
		} catch (Exception e) {
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		
		case R.id.btn_delete_device:
			// Button 0 is cancel and button 1 confirms, following the order of the string
			// arguments.
			List<Button> list = DialogUtil.showDialogTwoBtn(this, R.string.sure_to_delete_device, R.string.cancel, R.string.dialog_ok);
			list.get(0).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DialogUtil.dismissDialog();					
				}
			});

			list.get(1).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only the server request is sent by serial number; local rows are removed
					// later, once the type 14 reply reports success.
					requester.deleteDevice(deviceInfo.getSn());					
					DialogUtil.dismissDialog();	
					mDialogUtil.showLoadingDialog(BindUserActivity.this);
				}
			});
			
			break;

		default:
			break;
		}
	}
	/**
	 * Otto subscriber for network replies; only types 14 (delete) and 13 (save) are acted on.
	 */
	@Subscribe
	public void dataResponse(ResponseObject responseObject){
		// 14: delete device response
		if(responseObject.getType() == 14){
			if (responseObject.getResponseCode()==200) {
				// Success is handed to the handler, which runs on the main thread where this
				// activity was created, before touching views and local rows.
				handler.sendEmptyMessage(DELETE_DEVICE_SUCCESS);
			}else{
				DialogUtil.dismissDialog();
				dialogUtil.showDialogSingleBtn(this, R.string.error_del_dev, R.string.btn_ok);
			}
		// 13: save device response
		}else if (responseObject.getType() == 13) {
			if (responseObject.getResponseCode()==200) {
				doAfterSaveDevice(responseObject);
			}
			else{
				// On failure pendingSync stays 1, so the record still counts as unsynced.
				dialogUtil.showDialogSingleBtn(this, R.string.err_save_dev, R.string.btn_ok);
			}
		}
	}
	/**
	 * Only reached with code 200, which marks the record synced by setting pendingSync to 0 and
	 * saving it.
	 */
	private void doAfterSaveDevice(ResponseObject responseObject){
		int responseCode = responseObject.getResponseCode();
		switch (responseCode) {
		case 200:
			deviceInfo.setPendingSync(0);
			deviceInfoDao.update(deviceInfo);
			break;

		default:
			break;
		}
	}
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			// Removes bound-user rows before the device row, both keyed by the device's own
			// familyId, then returns to Settings.
			case DELETE_DEVICE_SUCCESS:
				DialogUtil.dismissDialog();
				deviceUserInfoDao.deleteDeviceUserInfoByDeviceIdAndFamilyId(deviceInfo.getDeviceId(), deviceInfo.getFamilyId());
				deviceInfoDao.delete(deviceInfo);
				Intent intent = new Intent();
				intent.setClass(BindUserActivity.this, SettingActivity.class);				
				startActivity(intent);
				finish();
				break;
			case UPDATE_DEVICE:
				NLog.net("handler update device");
				// Re-reads the bound users so the grid reflects the update before it is rebuilt.
				List<LDeviceUserInfo> users = deviceUserInfoDao.findLDeviceUserInfoByDeviceIdAndFamilyId(deviceInfo.getDeviceId(), new SharePreUtil(BindUserActivity.this).getFamilyId());
				if (users!=null&&users.size()>0) {
					initGridView();
				}
				break;
			case SHOW_ACTIVITY_TIP:
				showActivityDialog();
				break;
			default:
				break;
			}
			
		}		
	};
	@Override
	public void onBackPressed() {
		String descStr = etDeviceDesc.getText().toString();
		deviceInfo.setDescription(descStr);
		deviceInfo.setPendingSync(1);
		deviceInfo.setUpateTime(System.currentTimeMillis() + "");
		deviceInfoDao.update(deviceInfo);			
		requester.saveDevice(deviceInfo,deviceInfo.getFamilyId());
		Intent intent = new Intent();
		intent.setClass(this, SettingActivity.class);
		startActivity(intent);
		finish();
	}
	@Subscribe
	public void onUpdateUI(UpdateUiEvent event) {
		switch (event.type) {
		case 7:
			checkIfDelete();
			break;
		case 8:
			Message msg = new Message();
			msg.what = UPDATE_DEVICE;
			handler.sendMessage(msg);
			break;
		default:
			break;
		}
	}
	/**
	 * Re-queries the device; if it is gone from the local store, Settings is opened, though this
	 * activity is not finished.
	 */
	private void checkIfDelete(){
		LDeviceInfo device = null;
		if (!deviceId.equals("")) {
			device = deviceInfoDao.findLDeviceInfoByDeviceIdAndFamily(deviceId, new SharePreUtil(this).getFamilyId());
		}
		if (device==null) {
			Intent intent = new Intent();
			intent.setClass(BindUserActivity.this, SettingActivity.class);				
			startActivity(intent);
		}
	}
	private void showActivityDialog(){
		// Closes any open dialog first, so the tip never stacks on another; only the cancel button
		// gets a listener here.
		DialogUtil.dismissDialog();
		List<Button> list = DialogUtil.showDialogTwoBtn(this, R.string.dialog_activity_tip, R.string.cancel, R.string.dialog_ok);
		list.get(0).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogUtil.dismissDialog();
			}
		});
	}
}
