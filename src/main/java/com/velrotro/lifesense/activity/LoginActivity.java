/*
 * Runs the login screen: it checks the typed email and password, sends a login request with a
 * lowercased MD5 of the password, and reacts to the replies posted to onResponse and
 * onErrorResponse. A handler on the main thread runs the steps after a successful reply in order.
 * A user new to this device first goes through init_sync, which asks for initial data until all
 * four per-user sync timestamps read "-1". Each data reply is saved on a worker thread, and
 * init_sync then runs again. After that, MSG_INIT_SUCCESS leads to MSG_REMEMBER_LOGININFO, which
 * stores the family record and remember-me settings and opens MainPageActivity.
 */
package com.velrotro.lifesense.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.activity.setting.ForgetPswActivity;
import com.velrotro.lifesense.control.MyApplication;
import com.velrotro.lifesense.sdk.database.dao.LBloodPressureInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LDeviceInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LDeviceUserInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LHealthAdviceDao;
import com.velrotro.lifesense.sdk.database.dao.LHeightInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LSportInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LFamilyInfo;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.network.event.ErrorResponseEvent;
import com.velrotro.lifesense.sdk.network.model.InitDownloadObj;
import com.velrotro.lifesense.sdk.network.model.ResponseObject;
import com.velrotro.lifesense.sdk.util.DialogUtil;
import com.velrotro.lifesense.sdk.util.MD5Util;
import com.velrotro.lifesense.sdk.util.NetworkUtil;
import com.velrotro.lifesense.sdk.util.SharePreUtil;
import com.velrotro.lifesense.sdk.util.Util;

import oblavo.vitasigns.android.R;

import java.util.List;
import java.util.Locale;

public class LoginActivity extends BaseActivity {
	public static final String TAG = "LoginActivity";
	Button btnLogin, btnSignUp;
	EditText etUserName, etPsw;
	TextView tvForgetPsw;
	CheckBox cbRemenber;
	DialogUtil dialogUtil;
	SharePreUtil sharePreUtil;
	String psw, userName;
	protected String uid;
	private String bindFlag;
	private String language;
	/**
	 * Set to true when a login request is sent, and back to false once rememberLoginInfo finishes.
	 */
	boolean backFlag = false;
	private final int MSG_SUCCESS = 0;// 从服务器获取用户信息成功
	private final int MSG_PSWERROR = 2; // 用户名密码错误
	private final int MSG_INIT_SUCCESS = 3;
	private static final int MSG_REMEMBER_LOGININFO = 4;
	int iCount;
	ProgressDialog downloadDialog;
	ImageView ivFgName;
	LFamilyInfoDao familyInfoDao, lFamilyInfoDao = LFamilyInfoDao.getInstance();
	LMemberInfoDao memberInfoDao, lMemberInfoDao = LMemberInfoDao.getInstance();
	LSportInfoDao lSportInfoDao;
	LWeightInfoDao lWeightInfoDao = LWeightInfoDao.getInstance();
	LHeightInfoDao lHeightInfoDao = LHeightInfoDao.getInstance();
	LHealthAdviceDao lHealthAdviceDao = LHealthAdviceDao.getInstance();
	LBloodPressureInfoDao lBloodPressureInfoDao = LBloodPressureInfoDao.getInstance();
	LDeviceInfoDao lDeviceInfoDao = LDeviceInfoDao.getInstance();
	LDeviceUserInfoDao lDeviceUserInfoDao = LDeviceUserInfoDao.getInstance();
	boolean isAutoLogin = true;
	/**
	 * Counts error replies since the last successful reply. It limits how many times a failed type
	 * 27 request is retried.
	 */
	private int mRespError;
	private final int FLAG_IO_ERROR = 111;
	TextView serverNameTv = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopVisable(View.GONE);
		setCenterView(R.layout.activity_login);
		language = Locale.getDefault().getLanguage();
		initManager();
		initViews();
		// setChecked can fire the listener set in initViews, which rewrites the stored remember
		// flag and, when unchecked, clears the stored name and password hash.
		if (sharePreUtil.getRemenber()) {
			cbRemenber.setChecked(true);
			fillAccountInfo();
		} else {
			cbRemenber.setChecked(false);
		}
		if (sharePreUtil.getIsFirst()) {
			sharePreUtil.setIsFirst(false);
		}
	}

	private void fillAccountInfo() {
		if(!sharePreUtil.getUserName().startsWith("_baidu_")){ //  自动填充不是百度账户名
			// The username goes in before the password because the username watcher clears the
			// password field on every change.
			etUserName.setText(sharePreUtil.getUserName());
			etPsw.setText(sharePreUtil.getRawPWD());
		}
	}

	public void initManager() {
		familyInfoDao = LFamilyInfoDao.getInstance();
		memberInfoDao = LMemberInfoDao.getInstance();
		lSportInfoDao = LSportInfoDao.getInstance();
		dialogUtil = DialogUtil.instance();
		sharePreUtil = new SharePreUtil(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An activity started with MODIFY_PSW shows an empty password field on each resume.
		if (getIntent().getBooleanExtra("MODIFY_PSW", false)) {
			etPsw.setText("");
		}
		if (sharePreUtil.getPswChanged()) {
			// A password change reported in preferences clears the stored hash and resets the
			// flag, so the old password is not filled in again.
			sharePreUtil.putPsw("");
			sharePreUtil.putPswChanged(false);
			etPsw.setText("");
		}
	}

	private void initViews() {
		etUserName = (EditText) findViewById(R.id.et_username);
		etPsw = (EditText) findViewById(com.velrotro.lifesense.sdk.R.id.et_psw);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnSignUp = (Button) findViewById(R.id.btn_signup);
		ivFgName = (ImageView) findViewById(R.id.iv_forgetpsw);
		tvForgetPsw = (TextView) findViewById(R.id.tv_forget_psw);
		cbRemenber = (CheckBox) findViewById(R.id.cb_remenber);
		btnLogin.setOnClickListener(this);
		btnSignUp.setOnClickListener(this);
		tvForgetPsw.setOnClickListener(this);
		ivFgName.setOnClickListener(this);
		cbRemenber.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Unchecking wipes the stored username and password hash at once, not just at the
				// next login.
				if (!cbRemenber.isChecked()) {
					sharePreUtil.putPsw("");
					sharePreUtil.putUserName("");
					sharePreUtil.putRemenber(false);
				} else {
					sharePreUtil.putRemenber(true);
				}
			}
		});
		if (sharePreUtil.getRemenber()) {
			cbRemenber.setChecked(true);
			fillAccountInfo();
		} else {
			cbRemenber.setChecked(false);
		}
		etUserName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit to the username, including a programmatic setText, empties the password
				// field.
				etPsw.setText("");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Turns auto-login off before the whole application exits.
		sharePreUtil.putIsAutoLogin(false);
		MyApplication myApplication = (MyApplication) getApplication();
		myApplication.exit();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_forget_psw:
		case R.id.iv_forgetpsw:
			Intent intent = new Intent();
			intent.putExtra("email", etUserName.getText().toString());
			intent.setClass(this, ForgetPswActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_login:
			if (checkData()) {
				loginIn();
			}
			break;
		case R.id.btn_signup:
			if (NetworkUtil.checkNetwork(this)) {
				startActivity(new Intent(this, SignUpActivity.class));
				// The progress dialog is dismissed before finish so it is not left attached to a
				// finished activity.
				if (downloadDialog != null && downloadDialog.isShowing()) {
					downloadDialog.dismiss();
				}
				finish();
			} else {
				dialogUtil.showDialogSingleBtn(this, R.string.check_network,
						R.string.dialog_ok);
			}
			break;
		default:
			break;
		}
	}

	public void loginIn() {
		// MD5 hex from checkData is lowercased here, so the server always gets a lowercase hash.
		// Spaces are removed from the name even inside it, after checkData has already trimmed the
		// ends.
		psw = psw.toLowerCase();
		sharePreUtil.putIsAutoLogin(true);
		userName = userName.replace(" ", "");
		requester.login(userName, psw, sharePreUtil.getMobildId(userName));
		if (downloadDialog == null) {
			// The loading dialog only appears when no download dialog has been created yet.
			dialogUtil.showLoadingDialog(this, R.string.load_login_in);
		}
		backFlag = true;
	}

	private boolean checkData() {
		boolean flag = false;
		userName = etUserName.getText().toString().trim().toLowerCase();
		if ("".equals(userName)) {
			dialogUtil.showDialogSingleBtn(this, R.string.email_null,
					R.string.dialog_ok);
		} else {
			String checkPsw = etPsw.getText().toString();
			// The hash is taken from the trimmed text, but the empty test below uses the raw text,
			// so a password of only spaces passes it.
			psw = md5Util.getMD5ofStr(checkPsw.trim());
			if ("".equals(checkPsw)) {
				dialogUtil.showDialogSingleBtn(this, R.string.enter_psw,
						R.string.dialog_ok);
			} else {
				if (NetworkUtil.checkNetwork(this)) {
					flag = true;
				} else {
					dialogUtil.showDialogSingleBtn(this, R.string.check_network,
							R.string.dialog_ok);
				}
			}
		}
		return flag;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (downloadDialog != null && downloadDialog.isShowing()) {
			downloadDialog.dismiss();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (downloadDialog != null && downloadDialog.isShowing()) {
			downloadDialog.dismiss();
		}
	}

	public boolean isNetworkConnected(Context context) {
		// Returns false for a null context or when there is no active network.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Created on the main thread, so its steps run there one at a time. Any exception in a step,
	 * for example from a DAO lookup or an empty member list, is caught below and shown as an IO
	 * error.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case MSG_SUCCESS:
					// 获取用户信息成功
					boolean isUserLogged = sharePreUtil
							.isUserLogged(userName);
					// A user already recorded on this device skips the initial download and goes
					// straight to the finishing steps.
					if (!isUserLogged) {
						init_sync();
						if (downloadDialog != null
								&& downloadDialog.isShowing()) {
							downloadDialog.dismiss();
						}
					} else {
						Message.obtain(handler, MSG_INIT_SUCCESS).sendToTarget();
					}
					sharePreUtil.putIsFirstUnknow(true);
					break;
				case MSG_PSWERROR:
					DialogUtil.dismissDialog();
					dialogUtil.showDialogSingleBtn(
							LoginActivity.this, R.string.login_error,
							R.string.dialog_ok);
					break;
				case FLAG_IO_ERROR:
					DialogUtil.dismissDialog();
					dialogUtil.showDialogSingleBtn(LoginActivity.this, R.string.io_error,
							R.string.dialog_ok);
					break;
				case MSG_INIT_SUCCESS:
					setProgressBar(100);
					handler.sendEmptyMessage(MSG_REMEMBER_LOGININFO);
					break;
				case MSG_REMEMBER_LOGININFO:
					// familyId is empty when doAfterInitData did not run, as on a repeat login. It
					// is then read from the family row for the typed email, lowercased but not
					// trimmed.
					if (TextUtils.isEmpty(familyId)) {
						LFamilyInfo family = familyInfoDao
								.findLLFamilyInfoByEmail(etUserName.getText()
										.toString().toLowerCase());
						familyId = family.getFamilyId();
						uid = family.getUid();
						Log.d(TAG, "uid " +uid);
					}
					// The password the server accepted, which a later re-login sends.
					LFamilyInfo loggedIn = familyInfoDao.findLLFamilyInfoById(familyId);
					loggedIn.setPassword(psw);
					familyInfoDao.update(loggedIn);
					rememberLoginInfo();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				DialogUtil.dismissDialog();
				if (downloadDialog != null && downloadDialog.isShowing()) {
					downloadDialog.dismiss();
				}
				dialogUtil.showDialogSingleBtn(LoginActivity.this, R.string.io_error,
						R.string.dialog_ok);
			}
		};
	};
	/**
	 * Written by the worker thread in doAfterInitData and read by the handler steps and
	 * rememberLoginInfo.
	 */
	String familyId;
	@Subscribe
	public void onResponse(ResponseObject responseObject) {
		// Any reply resets the error count, so retries are counted only across consecutive errors.
		mRespError = 0;
		switch (responseObject.getType()) {
		case 4:
			switch (responseObject.getResponseCode()) {
			case 200:
				bindFlag = responseObject.getArg1();
				handler.sendEmptyMessage(MSG_SUCCESS);
				break;
			// Codes 402 and 424 both show the wrong-password dialog.
			case 402:
				handler.sendEmptyMessage(MSG_PSWERROR);
				break;
			case 424:
				handler.sendEmptyMessage(MSG_PSWERROR);
				break;
				
			case 500:
				DialogUtil.dismissDialog();
				makeToast(R.string.io_error);
				break;
			default:
				break;
			}
			break;
		case 27:
			switch (responseObject.getResponseCode()) {
			case 200:
				if (downloadDialog != null && downloadDialog.isShowing()) {
					downloadDialog.dismiss();
				}
				// A new horizontal progress dialog replaces any dialog still showing, then the
				// data is saved.
				loginProgressDialog();
				doAfterInitData(responseObject);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Subscribe
	public void onErrorResponse(ErrorResponseEvent error) {
		Log.d(TAG, "onErrorResponse " + error.getType());
		mRespError++;
		if (error.getType() == 4) {
			dialogUtil.showDialogSingleBtn(this, R.string.empty_response,
					R.string.dialog_ok);
		} else if (error.getType() == 27) {
			// Type 27 errors retry init_sync three times. The fourth error in a row, when
			// mRespError reaches 4, shows the empty-response dialog instead.
			if (mRespError > 3) {
				dialogUtil.showDialogSingleBtn(this, R.string.empty_response,
						R.string.dialog_ok);
			} else {
				init_sync();
			}
		}

	}

	public void loginProgressDialog() {
		// Progress starts at 0, and setProgressBar later moves it in steps of 25.
		iCount = 0;// 初始化进度条进度
		downloadDialog = new ProgressDialog(this, R.style.customDialogTheme);
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadDialog.setTitle(com.velrotro.lifesense.sdk.R.string.app_name);
		downloadDialog.setMessage(getString(R.string.downloading));
		downloadDialog.setIcon(R.drawable.ic_launcher);
		downloadDialog.setProgress(0);
		downloadDialog.setIndeterminate(false);
		downloadDialog.setCancelable(false);
		downloadDialog.show();
	}

	private void init_sync() {
		// A timestamp counts as done when it reads "-1". Example: weight and blood pressure at
		// "-1", height and walk not: progress 50, and initData is called again with all four
		// values.
		String weiTs = sharePreUtil.getWeightTs(userName);
		String bpTs = sharePreUtil.getBpTs(userName);
		String heightTs = sharePreUtil.getHeightTs(userName);
		String walkTs = sharePreUtil.getWalkTs(userName);
		int progress = 0;
		if ("-1".equals(weiTs)) {
			progress = progress + 25;
		}
		if ("-1".equals(bpTs)) {
			progress = progress + 25;
		}
		if ("-1".equals(heightTs)) {
			progress = progress + 25;
		}
		if ("-1".equals(walkTs)) {
			progress = progress + 25;
		}
		setProgressBar(progress);
		// Only when all four read "-1" does the flow go on to MSG_INIT_SUCCESS. Otherwise the
		// reply to initData leads back here through doAfterInitData.
		if ("-1".equals(weiTs) && "-1".equals(bpTs) && "-1".equals(heightTs)
				&& "-1".equals(walkTs)) {
			handler.sendEmptyMessage(MSG_INIT_SUCCESS);
		} else {
			requester.initData(this, weiTs, bpTs, heightTs, walkTs,
					200);
		}
	}

	public void doAfterInitData(final ResponseObject responseObject) {
		// Saving runs off the main thread. init_sync can be called from here because
		// setProgressBar posts its update to the UI thread.
		new Thread() {
			public void run() {
				InitDownloadObj initObj = (InitDownloadObj) responseObject
						.getObj();
				initObj.save();
				// 当前登录的用户相关的familyid
				LFamilyInfo loginFamily = initObj.getlFamilyInfo();
				if (loginFamily != null) {
					// The family id comes from the reply when it has a family. Otherwise familyId
					// keeps its old value.
					familyId = loginFamily.getFamilyId();
					uid = loginFamily.getUid();
					sharePreUtil.putFamilyId(familyId);
				}
				// The name is stored even when remember-me is off. rememberLoginInfo then
				// overwrites or clears it.
				sharePreUtil.putUserName(userName);
				// Updates the stored sync timestamps from this reply, which init_sync reads next.
				Util.updateSyncTS(LoginActivity.this, responseObject);
				init_sync();
			}
		}.start();
	}

	public void threadSleep() {
		try {
			// Pauses the calling thread for 20 ms, and an interrupt only prints its stack trace.
			Thread.sleep(20);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	// 记住登录信息
	private void rememberLoginInfo() {
		// Marks this name as logged in, so the next login skips the initial download.
		sharePreUtil.putUserLogged(userName);
		backFlag = false;
		MainPageActivity.editFlag = true;
		sharePreUtil.putIsAutoLogin(true);
		// With remember-me on, the name, the hash and the raw password are all stored. With it
		// off, all three are cleared.
		if (cbRemenber.isChecked()) {
			sharePreUtil.putUserName(etUserName.getText().toString().trim());
			sharePreUtil.putPsw(new MD5Util().getMD5ofStr(etPsw.getText().toString().trim()));
			sharePreUtil.putRawPWD(etPsw.getText().toString().trim());
			sharePreUtil.putRemenber(true);
		} else {
			sharePreUtil.putUserName("");
			sharePreUtil.putPsw("");
			sharePreUtil.putRawPWD("");
			sharePreUtil.putRemenber(false);
		}
		sharePreUtil.putFamilyId(familyId);
		String curMemId = sharePreUtil.getMemberId(familyId);
		// When no current member is stored for the family, the first member the DAO returns
		// becomes the current one. An empty list throws, and the handler catches it.
		if (TextUtils.isEmpty(curMemId)) {
				// 获取表中familyId = sharePreUtil.getFamilyId()的所有信息
				List<LMemberInfo> familyMemberInfo = memberInfoDao
						.findLMemberInfosByFamilyId(sharePreUtil.getFamilyId());
				String curMemberId = familyMemberInfo.get(0).getMemberId();
				sharePreUtil.putMemberId(familyId, curMemberId);
		}


		 if (downloadDialog != null && downloadDialog.isShowing()) {
		 downloadDialog.dismiss();
		 }
		sharePreUtil.putLoginType(0);
		Intent intent = new Intent(this, MainPageActivity.class);
		startActivity(intent);
		finish();
	}

	private void setProgressBar(final int progress) {
		// Runs on the UI thread, so it can be called from any thread. It does nothing until a
		// progress dialog exists.
		LoginActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (downloadDialog != null) {
					downloadDialog.setProgress(progress);
				}
			}
		});
	}
}
