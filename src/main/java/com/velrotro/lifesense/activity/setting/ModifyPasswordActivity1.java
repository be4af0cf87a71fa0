/*
 * Lets the user change the account password after proving the current one. A save click validates
 * the three fields locally, then logs in again with the stored username and the MD5 of the old
 * password. A 200 login reply triggers the account update carrying the MD5 of the new password,
 * guarded by a five-second timer that only dismisses the loading dialog. Server replies arrive in
 * dataResponse and, like the local validation errors, are posted to handler. On success the
 * handler saves the record and the new password to the database and preferences and starts a new
 * login. checkPswFlag ties a login reply to the old-password check.
 */
package com.velrotro.lifesense.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.sdk.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LFamilyInfo;
import com.velrotro.lifesense.sdk.network.model.ResponseObject;
import com.velrotro.lifesense.sdk.util.DialogUtil;
import com.velrotro.lifesense.sdk.util.MD5Util;
import com.velrotro.lifesense.sdk.util.NetworkUtil;
import com.velrotro.lifesense.sdk.util.SharePreUtil;

import oblavo.vitasigns.android.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ModifyPasswordActivity1 extends BaseActivity {
	/**
	 * Message codes for handler; MSG_INPUT_PSW, MSG_INPUT_NEW_PSW, MSG_PSW_DONOT_MATCH and
	 * MSG_NEW_OLD_SAME come from checkData, the others from server replies and the back key.
	 */
	private final int MSG_INPUT_PSW = 0;
	private final int MSG_INPUT_CORRECT_PSW = 1;
	private final int MSG_PSW_DONOT_MATCH = 2;
	private final int MSG_UPLOAD_SUCCESS = 3;
	private final int MSG_NEW_OLD_SAME = 4;
	private final int MSG_INPUT_NEW_PSW = 5;
	private final int MSG_BACK = 7;
	private final int MSG_CHECK_PSW_FAILD = 8;
	/**
	 * Timer and task for the update timeout; startOverTimer replaces both and stopOverTimer
	 * cancels and nulls both.
	 */
	TimerTask overTimeTask = null;
	Timer overTimer = null;
	/**
	 * Timeout in milliseconds, 5 * 1000 = 5000, passed to startOverTimer by requestUpdate.
	 */
	private final int OVER_TIME = 5 * 1000;

	private final int MSG_UPDATE_FAILD = 9;
	LFamilyInfoDao familyInfoDao;
	LFamilyInfo curFamilyInfo;
	SharePreUtil sharePreUtil;

	DialogUtil dialogUtil;

	EditText etPsw, etNewPsw, etConfirmPsw;

	Button btnSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterView(R.layout.activity_modity_psw);
		setTopText(R.string.title_modify_password);
		setRightButton(Button.INVISIBLE);
		findViews();
		sharePreUtil = new SharePreUtil(this);
		dialogUtil = DialogUtil.instance();
		familyInfoDao = LFamilyInfoDao.getInstance();
		sharePreUtil = new SharePreUtil(this);
	}

	protected void updateFaild() {
		dialogUtil.showDialogSingleBtn(this, R.string.io_error, R.string.dialog_ok);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on each resume; requestCheckOldPsw and requestUpdate both read this record.
		curFamilyInfo = familyInfoDao.findLLFamilyInfoById(sharePreUtil.getFamilyId());
	}

	private void findViews() {
		etPsw = (EditText) findViewById(com.velrotro.lifesense.sdk.R.id.et_psw);

		etNewPsw = (EditText) findViewById(R.id.et_new_psw);
		etConfirmPsw = (EditText) findViewById(R.id.et_confirm_new_psw);

		btnSave = (Button) findViewById(R.id.btn_save);
		btnSave.setOnClickListener(this);
		etPsw.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean isFocous) {
			}
		});
		etNewPsw.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean isFocous) {
				// When the new-password field loses focus, a length outside 6 to 16 characters
				// shows a warning at once (5 characters warns, 6 does not). It does not block
				// saving; checkData repeats the same check.
				if (!isFocous) {
					String tmpPsw = etNewPsw.getText().toString();
					if (tmpPsw.length() < 6 || tmpPsw.length() > 16) {
						dialogUtil.showDialogSingleBtn(ModifyPasswordActivity1.this, R.string.password_length_error, R.string.confirm);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_save:
			// Only a fully valid form shows the loading dialog and starts the old-password check;
			// otherwise checkData has already shown its message.
			boolean c = checkData();
			if (c) {
				dialogUtil.showLoadingDialog(this);
				requestCheckOldPsw();
			}

			break;
		}

	}

	private void requestCheckOldPsw() {
		// Proves the old password by logging in as the current username with its MD5; the reply
		// arrives as type 4 in doAfterReLogin.
		String md5Psw = new MD5Util().getMD5ofStr(etPsw.getText().toString());
		String userName = curFamilyInfo.getUsername().toLowerCase();//所有的用户名都使用小写进行操作
		requester.login(userName, md5Psw, sharePreUtil.getMobildId(userName));
		// Marks the next login reply as the answer to this check so that doAfterReLogin acts on
		// it.
		checkPswFlag = true;
	}

	/**
	 * 第一阶段 check old psw
	 * 第二阶段 update new psw
	 */
	boolean checkPswFlag = false;

	/**
	 * Checks run in this order: old password present, new password present, confirmation equal,
	 * new password different from the old one, length 6 to 16 inclusive. The first failing check
	 * shows its message and false is returned. Example: old "abc123", new and confirmation
	 * "abc123", nothing remembered: psw falls back to the typed old password, the two match, and
	 * MSG_NEW_OLD_SAME is posted.
	 */
	private boolean checkData() {
		String uiPsw = etPsw.getText().toString().trim();
		if (uiPsw != null && !uiPsw.equals("")) {
			// Kept in a field because requestUpdate later hashes it into the account record.
			newPsw = etNewPsw.getText().toString().trim();
			if (newPsw == null || newPsw.equals("")) {
				Message msg = new Message();
				msg.what = MSG_INPUT_NEW_PSW;
				handler.sendMessage(msg);
			} else {
				String confirmPsw = etConfirmPsw.getText().toString().trim();
				if (!newPsw.equals(confirmPsw)) {
					Message msg = new Message();
					msg.what = MSG_PSW_DONOT_MATCH;
					handler.sendMessage(msg);
				} else {
					//判断新密码是否和本地保存的密码一致
					String psw = sharePreUtil.getRawPWD();
					// The new password is compared with the remembered raw password, or with the
					// typed old one when none is stored.
					if (psw == null || TextUtils.isEmpty(psw))
						psw = uiPsw;
					if (newPsw.equals(psw)) {
						Message msg = new Message();
						msg.what = MSG_NEW_OLD_SAME;
						handler.sendMessage(msg);
					} else {
						if (newPsw.length() >= 6 && newPsw.length() <= 16) {
							return true;
						} else {
							// The length error is shown directly rather than posted through
							// handler.
							dialogUtil.showDialogSingleBtn(ModifyPasswordActivity1.this, R.string.password_length_error, R.string.confirm);
						}
					}
				}
			}
		} else {
			Message msg = new Message();
			msg.what = MSG_INPUT_PSW;
			handler.sendMessage(msg);
		}

		return false;
	}

	@Subscribe
	public void dataResponse(ResponseObject responseObject) {
		// Type 3 goes to doAfterUpdateAccount and type 4 to doAfterReLogin; other types are
		// ignored.
		int type = responseObject.getType();

		switch (type) {
		case 3:
			doAfterUpdateAccount(responseObject);
			break;
		case 4:
			doAfterReLogin(responseObject);
			break;

		default:
			break;
		}
	}

	private void doAfterUpdateAccount(ResponseObject responseObject) {
		// 200 leads to the success branch in handler; any other code shows the I/O error dialog.
		if (responseObject.getResponseCode() == 200) {
			Message msg = new Message();
			msg.what = MSG_UPLOAD_SUCCESS;
			handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = MSG_UPDATE_FAILD;
			handler.sendMessage(msg);
		}

	}

	private void requestUpdate() {
		// The record gets the MD5 of the new password and a pending-sync flag before it is sent;
		// it is written to the database only after a 200 reply.
		curFamilyInfo.setPassword(new MD5Util().getMD5ofStr(newPsw));
		curFamilyInfo.setPendingSync(1);
		dialogUtil.showLoadingDialog(this);
		requester.updateAccount(curFamilyInfo);
		// If no reply comes within 5000 ms the timer dismisses the loading dialog; nothing else is
		// undone.
		startOverTimer(OVER_TIME);
	}

	private void doAfterReLogin(ResponseObject responseObject) {
		int responseCode = responseObject.getResponseCode();
		// Login replies not started by requestCheckOldPsw are ignored. For the check, 200 goes on
		// to the update, 402 shows the input-correct-password dialog, and any other code shows the
		// I/O error.
		if (checkPswFlag) {
			switch (responseCode) {
			case 200:
				requestUpdate();
				break;
			case 402:
				Message msg = new Message();
				msg.what = MSG_CHECK_PSW_FAILD;
				handler.sendMessage(msg);
				break;
			default:
				handler.sendEmptyMessage(MSG_UPDATE_FAILD);
				break;
			}
			// Reset after any reply so that a later login reply is not taken as another check.
			checkPswFlag = false;
		} else {
			switch (responseCode) {
			default:
				break;
			}
		}

	}

	@SuppressWarnings("unused")
	private void doAfterUpload(ResponseObject responseObject) {
		int responseCode = responseObject.getResponseCode();
		switch (responseCode) {
		case 200:
			Message msg = new Message();
			msg.what = MSG_UPLOAD_SUCCESS;
			handler.sendMessage(msg);
			break;
		default:
			break;
		}
	}

	String newPsw;

	/**
	 * Runs on the UI thread, since it is created with the activity on the main thread; both
	 * checkData and the reply callbacks post here.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_NEW_OLD_SAME:
				dialogUtil.showDialogSingleBtn(ModifyPasswordActivity1.this, R.string.new_old_not_same, R.string.OK);
				break;
			case MSG_INPUT_PSW:
				dialogUtil.showDialogSingleBtn(ModifyPasswordActivity1.this, R.string.password_null, R.string.OK);
				break;
			case MSG_INPUT_CORRECT_PSW:
				dialogUtil.showDialogSingleBtn(ModifyPasswordActivity1.this, R.string.input_correct_psw, R.string.OK);
				break;
			case MSG_INPUT_NEW_PSW:
				dialogUtil.showDialogSingleBtn(ModifyPasswordActivity1.this, R.string.text_modify_pwd_tip1, R.string.OK);
				break;
			case MSG_BACK:
				// The first returned button leaves for AmountActivity without saving; the second
				// runs the save click again, including all validation.
				List<Button> btns = DialogUtil.showDialogTwoBtn(ModifyPasswordActivity1.this, R.string.tips_save, R.string.cancel, R.string.dialog_ok);
				btns.get(0).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(ModifyPasswordActivity1.this, AmountActivity.class);
						startActivity(intent);
						ModifyPasswordActivity1.this.finish();
					}
				});
				btns.get(1).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						btnSave.performClick();
					}
				});
				break;
			case MSG_UPDATE_FAILD:
				updateFaild();
				break;
			case MSG_PSW_DONOT_MATCH:
				dialogUtil.showDialogSingleBtn(ModifyPasswordActivity1.this, R.string.psw_not_match, R.string.OK);
				break;
			case MSG_UPLOAD_SUCCESS:
				// The reply has arrived, so the pending timeout is cancelled.
				stopOverTimer();
				DialogUtil.dismissDialog();
				familyInfoDao.update(curFamilyInfo);
				// Preferences get the MD5 of the new password, plus the raw text when the remember
				// option is set; checkData compares new passwords against that raw value.
				sharePreUtil.putPsw(new MD5Util().getMD5ofStr(etNewPsw.getText().toString().trim()));
				if (sharePreUtil.getRemenber()) {
					sharePreUtil.putRawPWD(etNewPsw.getText().toString().trim());
				}
				// Starts a fresh login through NetworkUtil after the new credentials are stored.
				NetworkUtil.getInstance(myApplication).reLogin();
				Button btn = dialogUtil.showDialogSingleBtn(ModifyPasswordActivity1.this, R.string.psw_mod_success, R.string.OK);
				btn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						DialogUtil.dismissDialog();
						ModifyPasswordActivity1.this.finish();
					}
				});
				break;
			case MSG_CHECK_PSW_FAILD:
				showPswErrorDialog();
				break;

			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels any pending timeout when the screen leaves the foreground.
		stopOverTimer();
	}

	private void startOverTimer(int time) {
		// Cancelling first keeps at most one timeout pending.
		stopOverTimer();
		overTimer = new Timer();
		overTimeTask = new TimerTask() {

			@Override
			public void run() {
				// Runs on the Timer's own background thread, not through handler.
				overTimeToDo();
			}
		};
		overTimer.schedule(overTimeTask, time);
	};

	private void stopOverTimer() {

		if (overTimer != null) {
			overTimer.cancel();
			overTimer = null;
		}

		if (overTimeTask != null) {
			overTimeTask.cancel();
			overTimeTask = null;
		}
	};

	private void overTimeToDo() {
		DialogUtil.dismissDialog();
	}

	@Override
	public void onBackPressed() {
		// With no old password typed, back goes straight to AmountActivity; otherwise MSG_BACK
		// asks whether to save first.
		if (etPsw.getText().toString().trim().equals("")) {
			Intent intent = new Intent();
			intent.setClass(this, AmountActivity.class);
			finish();
			startActivity(intent);
		} else {
			Message msg = new Message();
			msg.what = MSG_BACK;
			handler.sendMessage(msg);
		}
	}

	private void showPswErrorDialog() {
		DialogUtil.dismissDialog();
		Button btn = dialogUtil.showDialogSingleBtn(this, R.string.input_correct_psw, R.string.OK);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears and focuses the old-password field for another try.
				etPsw.setText("");
				etPsw.requestFocus();
				DialogUtil.dismissDialog();
			}
		});

	}

}
