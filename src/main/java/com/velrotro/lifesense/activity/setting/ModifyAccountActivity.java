/*
 * Lets the signed-in user change the account's username to a new email address, using three server
 * round trips. A save click checks connectivity and email format, then logs in again with the
 * current username and the MD5 of the typed password. The login reply, a name-availability check
 * and the account update arrive in onResponse by type and are forwarded as messages to handler,
 * which drives the dialogs on the UI thread. The shared curFamilyInfo is edited in memory before
 * the update request and persisted only after a 200 reply, while the failure path reloads it from
 * the database. userName carries the lowercased new name across all steps.
 */
package com.velrotro.lifesense.activity.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Patterns;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.velrotro.lifesense.sdk.util.RLog;
import com.velrotro.lifesense.sdk.util.SharePreUtil;

import oblavo.vitasigns.android.R;

public class ModifyAccountActivity extends BaseActivity {	
	/**
	 * Message codes posted to handler; MSG_NAME_EXIST is used both when the new name equals the
	 * stored username and when the server reports the name as taken.
	 */
	private final int MSG_NAME_EXIST = 0;
	private final int MSG_NOT_EXIST = 1;
	
	private final int MSG_UPLOAD_SUCCESS = 3;
	private final int SHOW_PSW_ERROR_DIALOG = 123;
	/**
	 * tell UI handler to update local database account
	 */
	private final int UPDATE_ACCOUNT_SUCCESS = 9;
	
	/**
	 * Posted for a failed update and for any unexpected login or name-check code; the handler then
	 * restores curFamilyInfo from the database before showing the error.
	 */
	private final int UPDATE_ACCOUNT_FAILD = 11;

	DialogUtil dialogUtil;
	/**
	 * Lowercased new username, set on each save click and read again by doAfterLogin,
	 * modifyAccount and updateAccoutLocal.
	 */
	String userName;
	LFamilyInfoDao familyInfoDao;
	SharePreUtil sharePreUtil;
	
	/**
	 * Current family account record, reloaded in onResume; modifyAccount changes it in memory
	 * before the server has confirmed anything.
	 */
	LFamilyInfo curFamilyInfo;
	
	EditText etNewAccount, etPsw;
	Button btnSave;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterView(R.layout.activity_modify_account);
		setTopText(R.string.text_account_edit);
		findViews();
		familyInfoDao = LFamilyInfoDao.getInstance();
		sharePreUtil = new SharePreUtil(this);
		
		dialogUtil = DialogUtil.instance();
		setRightButton(Button.INVISIBLE);
	}
	
	
	protected void showFaildDialog() {
		DialogUtil.dismissDialog();
		Button btn = dialogUtil.showDialogSingleBtn(this, R.string.io_error, R.string.dialog_ok);
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogUtil.dismissDialog();
			}
		});
		
	}

	
	
	@Override
	protected void onResume() {
		super.onResume();	
		// Reloaded on every resume so the record matches the family id currently held in
		// preferences.
		curFamilyId = sharePreUtil.getFamilyId();
		curFamilyInfo = LFamilyInfoDao.getInstance().findLLFamilyInfoById(curFamilyId);
	}

	private void modifyAccount(){
		userName = userName.toLowerCase();
		curFamilyInfo.setUsername(userName);
		// Marks the record as unsynced; updateAccoutLocal sets the flag back to 0 once the update
		// reply is 200.
		curFamilyInfo.setPendingSync(1);
		// The reply comes back through onResponse as type 3 and is handled by
		// doAfterUpdateAccount.
		requester.updateAccount(curFamilyInfo);
		DialogUtil.dismissDialog();
		dialogUtil.showLoadingDialog(this);
	}
	
	private void updateAccoutLocal() {
		// Clears the pending flag and persists the record with the new username, now that the
		// server returned 200.
		curFamilyInfo.setPendingSync(0);
		familyInfoDao.update(curFamilyInfo);		
		sharePreUtil.putUserName(userName);//修改成功后才存储用户名. 
		DialogUtil.dismissDialog();
		Button btn = dialogUtil.showDialogSingleBtn(this, R.string.modify_account_success, R.string.OK);
		btn.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				DialogUtil.dismissDialog();
				ModifyAccountActivity.this.finish();
			}
		});
	}

	private void findViews() {
		etNewAccount = (EditText) findViewById(R.id.et_new_acctount);
		etPsw = (EditText) findViewById(com.velrotro.lifesense.sdk.R.id.et_psw);
		btnSave = (Button) findViewById(R.id.btn_save);
		// Clicks are handled by this activity's own onClick override.
		btnSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The loading dialog goes up before any check, so each rejecting branch below dismisses it
		// before showing its own dialog.
		dialogUtil.showLoadingDialog(this);
		switch (v.getId()) {
		case R.id.btn_save:
			boolean mobileIsAvailable = NetworkUtil.mobileIsAvailable(getApplicationContext());
			boolean wifikIsAvailable = NetworkUtil.wifikIsAvailable(getApplicationContext());
			userName = etNewAccount.getText().toString().toLowerCase();//所有的用户名都使用小写进行操作
			if(!mobileIsAvailable&&!wifikIsAvailable){
				DialogUtil.dismissDialog();
				Button netConnectBtn = dialogUtil.showDialogSingleBtn(this, R.string.check_network, R.string.dialog_ok);
				netConnectBtn.setOnClickListener(new OnClickListener() {				
					@Override
					public void onClick(View v) {
						DialogUtil.dismissDialog();												
					}
				});
				
			}else{
			   // The raw text is matched, and an empty field fails the pattern too, so the empty
			   // case is split out to show email_null instead of the invalid-address message.
			   if(!Patterns.EMAIL_ADDRESS.matcher(etNewAccount.getText()).matches())
                {
                    DialogUtil.dismissDialog();
                    if(userName.isEmpty())
                     dialogUtil.showDialogSingleBtn(this, R.string.email_null, R.string.btn_ok);
                    else
                       dialogUtil.showDialogSingleBtn(this, R.string.Invalid_email_address, R.string.btn_ok);
                }else {
                    //以下完成正常的流程. 验证密码
                    String userName1 = curFamilyInfo.getUsername().toLowerCase();//所有的用户名都使用小写进行操作
                    // Proves the password by logging in again as the current, old username with
                    // the MD5 of the typed password; the reply arrives as type 4 in doAfterLogin.
                    String psw = new MD5Util().getMD5ofStr(etPsw.getText().toString());
                    requester.login(userName1, psw, sharePreUtil.getMobildId(userName1));
                }

			}
			break;
		}
	}

	@Subscribe
	public void onResponse(ResponseObject responseObject) {
		// Every ResponseObject posted to the event bus arrives here; type 4 goes to doAfterLogin,
		// 0 to doAfterCheckUserName, 3 to doAfterUpdateAccount and 29 to doAfterUploadData, other
		// types are ignored.
		int type = responseObject.getType();
		switch (type) {
		case 4:
			doAfterLogin(responseObject);
			break;
		case 0:
			doAfterCheckUserName(responseObject);
			break;
		case 3:
			doAfterUpdateAccount(responseObject);
			break;
		case 29:
			doAfterUploadData(responseObject);
			break;

		default:
			break;
		}
	}




	private void doAfterUpdateAccount(ResponseObject responseObject) {
		// Only 200 counts as success; any other code takes the failure path.
		if (responseObject.getResponseCode() == 200) {
			Message msg = new Message();
			msg.what = UPDATE_ACCOUNT_SUCCESS;
			handler.sendMessage(msg);			
		} else {
			Message msg = new Message();
			msg.what = UPDATE_ACCOUNT_FAILD;
			handler.sendMessage(msg);	
		}
	}

	private void doAfterLogin(ResponseObject responseObject) {		
		int responseCode = responseObject.getResponseCode();
		RLog.w("login-code", "" + responseCode);
		switch (responseCode) {
		case 200:
			// A new name equal to the stored username is reported as already existing without
			// asking the server.
			userName = userName.toLowerCase();//所有的用户名都使用小写进行操作
			if (userName.equals(sharePreUtil.getUserName())) {
				Message msg = new Message();
				msg.what = MSG_NAME_EXIST;
				handler.sendMessage(msg);
			} else {
				// Asks the server whether the name is taken; the answer returns as type 0. The
				// loading dialog is dismissed and shown again so one stays up for this next round
				// trip.
				requester.checkUserNameExisted(userName);
				DialogUtil.dismissDialog();
				dialogUtil.showLoadingDialog(this);
			}
			break;
		// 402 shows the password-error dialog; every other non-200 code is treated as an update
		// failure.
		case 402:
			RLog.w("login-code", "psw error");
			Message msg = new Message();
			msg.what = SHOW_PSW_ERROR_DIALOG;
			handler.sendMessage(msg);	
			break;
		default:
			handler.sendEmptyMessage(UPDATE_ACCOUNT_FAILD);
			break;
		}
	}
	private void showPswErrorDialog() {
		DialogUtil.dismissDialog();
		Button btn = dialogUtil.showDialogSingleBtn(this, R.string.psw_error, R.string.dialog_ok);
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogUtil.dismissDialog();
				
			}
		});
		
	}
	private void doAfterUploadData(ResponseObject responseObject) {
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

	private void doAfterCheckUserName(ResponseObject responseObject) {
		// 421 means the name is taken; 200 means it is free and leads to modifyAccount; any other
		// code shows the failure dialog.
		if (responseObject.getResponseCode() == 421) {
			Message msg = new Message();
			msg.what = MSG_NAME_EXIST;
			handler.sendMessage(msg);
		} else if (responseObject.getResponseCode() == 200) {
			Message msg = new Message();
			msg.what = MSG_NOT_EXIST;
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(UPDATE_ACCOUNT_FAILD);
		}
	}

	
	/**
	 * Created together with the activity on the main thread, so handleMessage runs on the UI
	 * thread; the response callbacks post here instead of touching dialogs directly.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPLOAD_SUCCESS:
				// After an upload reply of 200 the record is marked synced and saved, which also
				// stores whatever in-memory changes it carries at that moment.
				curFamilyInfo.setPendingSync(0);
				familyInfoDao.update(curFamilyInfo);				
				break;

			case MSG_NAME_EXIST:
				DialogUtil.dismissDialog();
				Button passwordLengthBtn = dialogUtil.showDialogSingleBtn(ModifyAccountActivity.this, R.string.user_is_exist, R.string.OK);
				passwordLengthBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Clears the rejected name so the user can type another one.
						etNewAccount.setText("");
						DialogUtil.dismissDialog();
					}
				});
				break;

			case SHOW_PSW_ERROR_DIALOG:
				showPswErrorDialog();
				break;
				
			case MSG_NOT_EXIST:
				modifyAccount();
				break;
			case UPDATE_ACCOUNT_FAILD:
				// Drops the in-memory username change by reloading the stored record before the
				// error dialog is shown.
				curFamilyInfo = familyInfoDao.findLLFamilyInfoById(curFamilyId);
				showFaildDialog();
				break;
			case UPDATE_ACCOUNT_SUCCESS:
				updateAccoutLocal();
				break;

			default:
				break;
			}
		}
	};

}
