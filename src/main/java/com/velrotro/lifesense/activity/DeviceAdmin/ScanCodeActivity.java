/*
 * Lets the user scan a device's code and register that device with the current family.
 * handleDecode checks the scanned serial against the local database and for network access, then
 * asks VolleyRequester for the device and shows a loading dialog with a 60-second timeout. Replies
 * arrive on the Otto bus in onResponse, which stores them in the shared DeviceHolder and either
 * goes to network pairing or saves the device. A type-13 success then writes to the local DAOs and
 * opens a binding screen. UI steps run through the local handler by message code, while restarting
 * the camera preview goes through the base class's handler.
 */
package com.velrotro.lifesense.activity.DeviceAdmin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.google.zxing.Result;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;
import com.velrotro.lifesense.activity.setting.SettingActivity;
import com.velrotro.lifesense.sdk.bus.BusProvider;
import com.velrotro.lifesense.sdk.database.dao.LDeviceInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LDeviceUserInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LDeviceInfo;
import com.velrotro.lifesense.sdk.database.vo.LDeviceUserInfo;
import com.velrotro.lifesense.sdk.network.model.GetDeviceInfoObj;
import com.velrotro.lifesense.sdk.network.model.ResponseObject;
import com.velrotro.lifesense.sdk.network.volley.VolleyRequester;
import com.velrotro.lifesense.sdk.util.DeviceHolder;
import com.velrotro.lifesense.sdk.util.DialogUtil;
import com.velrotro.lifesense.sdk.util.NetworkUtil;
import com.velrotro.lifesense.sdk.util.RLog;
import com.velrotro.lifesense.sdk.util.SharePreUtil;
import com.velrotro.lifesense.sdk.widget.zxing.activity.CaptureBaseActivity;
import com.velrotro.lifesense.sdk.widget.zxing.view.ViewfinderView;

import oblavo.vitasigns.android.R;

/**
 * 扫描设备二维码页
 * 
 * @ClassName: ScanCodeActivity
 */
public class ScanCodeActivity extends CaptureBaseActivity implements SurfaceHolder.Callback {

	private static final String TAG = "ScanCodeActivity";
	private Button inputSNbtn;
	private Button backBtn;
	DialogUtil dialogUtil;
	VolleyRequester requester;
	private DeviceHolder holder;

	/**
	 * Message codes for the local handler below; they are separate from R.id.restart_preview,
	 * which is sent to the base class's handler from getHandler().
	 */
	private final int SHOW_LOADING = 0;
	private final int DISMIS_LOADING = 1;
	private final int DEVICE_EXIST = 2;
	private final int TIME_OUT = 5;
	private final int SN_NO_DEVICE = 3;
	private LDeviceInfoDao lDeviceInfoDao;
	private LDeviceUserInfoDao lDeviceUserInfoDao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inputSNbtn = (Button) findViewById(R.id.device_input);
		backBtn = (Button) findViewById(R.id.bt_left);

		initListener();
		dialogUtil = DialogUtil.instance();
		requester = VolleyRequester.getInstance(getApplicationContext());
		lDeviceInfoDao = LDeviceInfoDao.getInstance();
		lDeviceUserInfoDao = LDeviceUserInfoDao.getInstance();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering on resume and unregistering on pause means onResponse only receives bus
		// events while this screen is in the foreground.
		BusProvider.getInstance().register(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		BusProvider.getInstance().unregister(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending 60-second TIME_OUT so its dialog is not shown for a destroyed activity.
		handler.removeMessages(TIME_OUT);
	}

	@Override
	public void handleDecode(Result result, Bitmap barcode) {
		super.handleDecode(result, barcode);

		// A decode that is empty or all whitespace, such as "  ", trims to "" and only restarts
		// the camera preview.
		String resultString = result.getText().trim();
		if (resultString.equals("")) {
			getHandler().sendEmptyMessage(R.id.restart_preview);
		} else {
			// checkSn rejects codes already registered in the current family and posts its own
			// DEVICE_EXIST dialog; the else branch below also asks the decoder to restart.
			if (checkSn(resultString)) {
				boolean mobileIsAvailable = NetworkUtil
						.mobileIsAvailable(getApplicationContext());
				boolean wifikIsAvailable = NetworkUtil
						.wifikIsAvailable(getApplicationContext());
				// With neither mobile data nor Wi-Fi, nothing is requested, and the dialog's
				// button resumes scanning.
				if (!mobileIsAvailable && !wifikIsAvailable) {
					Button btn = dialogUtil.showDialogSingleBtn(this,
							R.string.check_network, R.string.dialog_ok);
					btn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							DialogUtil.dismissDialog();
							getHandler().sendEmptyMessage(R.id.restart_preview);
						}
					});
				} else {
					// 有网络，联网获取设备
					resultString = resultString.replace(" ", "");
					// Inner spaces are removed only for the request, so "AB 12" is sent as "AB12",
					// while checkSn above compared the unstripped text.
					requester.getDevice(resultString);
					DialogUtil.dismissDialog();
					// SHOW_LOADING stops decoding and shows the loading dialog; TIME_OUT fires
					// after 60000 ms (60 s) unless SN_NO_DEVICE or onDestroy removes it first.
					final Message msg = new Message();
					msg.what = SHOW_LOADING;
					handler.sendMessage(msg);
					Message msg1 = new Message();
					msg1.what = TIME_OUT;
					handler.sendMessageDelayed(msg1, 60000);
				}
			} else {
				getHandler().sendEmptyMessage(R.id.restart_preview);
			}
		}
	}

	/**
	 * Returns false when the local database already holds a device with this SN for the family id
	 * stored in preferences, and in that case also queues DEVICE_EXIST; otherwise returns true.
	 */
	private boolean checkSn(String snCode) {
		boolean snAvailable = true;

		String curFamilyId = new SharePreUtil(this).getFamilyId();
		LDeviceInfo device = LDeviceInfoDao.getInstance()
				.findLDeviceInfoBySnAndFamily(snCode, curFamilyId);
		if (device != null) {
			snAvailable = false;
			final Message msg = new Message();
			msg.what = DEVICE_EXIST;
			handler.sendMessage(msg);
		}

		return snAvailable;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	@Override
	public ViewfinderView getViewfinderView() {
		return super.getViewfinderView();
	}

	@Override
	public Handler getHandler() {
		return super.getHandler();
	}

	@Override
	public void drawViewfinder() {
		super.drawViewfinder();
	}

	private void initListener() {
		// One listener serves both buttons and dispatches on view id; each choice starts the next
		// screen and finishes this one.
		OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.bt_left:
					Intent leftintent = new Intent();
					leftintent.setClass(ScanCodeActivity.this,
							SettingActivity.class);
					RLog.i("", "====SettingActivity===");
					ScanCodeActivity.this.startActivity(leftintent);
					ScanCodeActivity.this.finish();
					break;
				case R.id.device_input:
					Intent intent = new Intent();
					intent.setClass(ScanCodeActivity.this, InputSnActivity.class);
					ScanCodeActivity.this.startActivity(intent);
					ScanCodeActivity.this.finish();
					break;
				default:
					break;
				}

			}
		};

		inputSNbtn.setOnClickListener(onClickListener);
		backBtn.setOnClickListener(onClickListener);

	}

	/**
	 * Runs UI work posted from handleDecode, checkSn and the bus callback; the cases that show a
	 * dialog clear the inherited enableDecode flag so no new code is decoded while it is up.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_LOADING:
				enableDecode = false;
				dialogUtil.showLoadingDialog(ScanCodeActivity.this,
						R.string.get_device);
				break;
			// Reached when a type-12 reply has arg1 "false"; it closes the loading dialog and
			// moves on to network pairing.
			case DISMIS_LOADING:
				DialogUtil.dismissDialog();
				Intent intent = new Intent();
				intent.setClass(ScanCodeActivity.this,
						PairNetworkDeviceActivity.class);
				startActivity(intent);
				finish();
				break;
			case DEVICE_EXIST:
				enableDecode = false;
				DialogUtil.dismissDialog();
				Button btn = dialogUtil.showDialogSingleBtn(
						ScanCodeActivity.this, R.string.device_exist,
						R.string.confirm);
				btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogUtil.dismissDialog();
						getHandler().sendEmptyMessage(R.id.restart_preview);
					}
				});
				break;
			case SN_NO_DEVICE:
				enableDecode = false;
				// A reply has arrived, so the pending timeout is cancelled before the not-found
				// dialog appears.
				removeMessages(TIME_OUT);
				DialogUtil.dismissDialog();
				Button btn2 = dialogUtil.showDialogSingleBtn(
						ScanCodeActivity.this, R.string.sn_no_device,
						R.string.confirm);
				btn2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogUtil.dismissDialog();
						getHandler().sendEmptyMessage(R.id.restart_preview);
					}
				});
				break;
			case TIME_OUT:
				enableDecode = false;
				DialogUtil.dismissDialog();
				showTimeOutDialog();
				break;
			}
		}
	};

	/**
	 * Type-12 replies are read as a GetDeviceInfoObj. Type-13 success uses what an earlier type-12
	 * success stored in holder, so holder must already be set at that point.
	 */
	@Subscribe
	public void onResponse(ResponseObject responseObject) {
		if (responseObject.getType() == 12) {
			switch (responseObject.getResponseCode()) {
			case 200:
				String familyId = new SharePreUtil(ScanCodeActivity.this)
						.getFamilyId();
				GetDeviceInfoObj deviceObj = (GetDeviceInfoObj) responseObject
						.getObj();
				// The DeviceHolder singleton keeps the device and its users across this reply and
				// a later type-13 one; update(familyId) runs only after both are set.
				holder = DeviceHolder.getInstance();
				holder.setlDeviceInfo(deviceObj.getDevice());
				holder.setlDeviceUserInfos(deviceObj.getlDeviceUserInfos());
				holder.update(familyId);
				// 获取配对后的结果
				String paring = responseObject.getArg1();
				Log.d(TAG, "paring " + paring);
				// Only the exact string "false" leads to pairing; any other arg1, including null,
				// saves the device for this family instead.
				if ("false".equals(paring)) {
					handler.sendEmptyMessage(DISMIS_LOADING);
				} else {
					requester.saveDevice(holder.getlDeviceInfo(), familyId);
				}
				break;
			// A 426 response code is shown as no device found for this SN.
			case 426:
				handler.sendEmptyMessage(SN_NO_DEVICE);
				break;
			}
		} else if (responseObject.getType() == 13) {
			if (responseObject.getResponseCode() == 200) {
				// 保存设备和设备用户信息到本地数据库
				LDeviceInfo device = holder.getlDeviceInfo();
				// productTypeCode must be a numeric string, or parseInt throws. Any code other
				// than 4 saves the device and each of its users locally, then opens
				// NewDeviceBindActivity with the device id.
				if (Integer.parseInt(device.getProductTypeCode()) != 4) {
					lDeviceInfoDao.add(device);
					for (LDeviceUserInfo deviceUser : holder
							.getlDeviceUserInfos()) {
						lDeviceUserInfoDao.add(deviceUser);
					}
					Intent intent = new Intent();
					intent.putExtra("deviceId", device.getDeviceId());
					intent.setClass(ScanCodeActivity.this,
							NewDeviceBindActivity.class);
					startActivity(intent);
					finish();
				} else {
					// For type 4, nothing is written locally and the first device user's id is
					// passed on, so the list must hold at least one entry.
					Intent intent = new Intent();
					intent.putExtra("deviceUserId", holder
							.getlDeviceUserInfos().get(0).getDeviceUserId());
					intent.putExtra("isActivity", true);
					intent.setClass(ScanCodeActivity.this,
							DeviceBindUserActivity.class);
					startActivity(intent);
					finish();
				}

			}
		}
	}

	/**
	 * Unlike the other dialogs, confirming here closes the screen instead of resuming scanning.
	 */
	private void showTimeOutDialog() {
		DialogUtil.dismissDialog();
		Button btn = dialogUtil.showDialogSingleBtn(this, R.string.io_error,
				R.string.dialog_ok);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.dismissDialog();
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// super is not called, so Back only closes any dialog and the screen stays open, scanning
		// again.
		DialogUtil.dismissDialog();
		// Calling these directly unregisters and re-registers this activity with the bus and
		// repeats the analytics pause/resume pair, plus whatever the base class does in them.
		onPause();
		onResume();
	}

}
