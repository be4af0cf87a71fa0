/*
 * Forgot-password screen: sends the entered email to the server and reports the result in a
 * dialog. A click sends the request, shows a loading dialog and starts a five-second timer. An
 * Otto response of type 8 with code 200 or 424 dismisses the loading dialog and stops the timer.
 * If no such response arrives in time, the timer posts MSG_OVER_TIME and a server-error dialog
 * appears. All result dialogs are shown from handler, on the thread it was created on.
 */
package com.velrotro.lifesense.activity.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.sdk.network.model.ResponseObject;
import com.velrotro.lifesense.sdk.util.DialogUtil;

import oblavo.vitasigns.android.R;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPswActivity extends BaseActivity {

	// 忘记密码页面
	private EditText emailEt;// 邮箱
	private RelativeLayout sendEmailRL;// 发送邮件
	TimerTask overTimeTask = null;
	Timer overTimer = null;
	private final int MSG_OVER_TIME = 5;// 发送邮件超时
	/**
	 * 5 × 1000 = 5000 ms.
	 */
	private final int FORGET_PSW_OVER_TIME = 5 * 1000;//邮件发送超时
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	DialogUtil dialogUtil = DialogUtil.instance();
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.forget_psw_layout);
		emailEt = (EditText) findViewById(R.id.forget_email);
		sendEmailRL = (RelativeLayout) findViewById(R.id.send_email_rl);
		setTopText(R.string.forget_password);
		setRightButton(View.INVISIBLE);
	}

	@Override
	protected void initListener() {
		super.initListener();
		sendEmailRL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an empty field is rejected; the text is not checked for email format before
				// it is sent.
				if(!emailEt.getText().toString().equals("")){
				requester.forgetPassword(emailEt.getText().toString());
				dialogUtil.showLoadingDialog(ForgetPswActivity.this);
				startOverTimer(FORGET_PSW_OVER_TIME);
				}else{
					// 邮箱为空
					Button btn = dialogUtil.showDialogSingleBtn(ForgetPswActivity.this, R.string.invalid_email, R.string.OK);
					btn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							DialogUtil.dismissDialog();
						}
					});
				}
				
			}
		});
	}

	private final int FORGET_SUCCESS = 0;// 邮件发送成功
	private final int ACCOUNT_EXIST = 3;// 账号不存在
	
	/**
	 * Other response codes under type 8 leave the loading dialog and the timer running, so after
	 * five seconds the user sees the server-error dialog.
	 */
	@Subscribe
	public void onResponse(ResponseObject responseObject) {
		switch (responseObject.getType()) {
		case 8:// 忘记密码请求
			switch (responseObject.getResponseCode()) {
			case 200:
				//邮件发送成功
				DialogUtil.dismissDialog();
				stopOverTimer();
				Message msg = new Message();
				msg.what = FORGET_SUCCESS;
				handler.sendMessage(msg);
				break;
			case 424:
				//账号不存在
				DialogUtil.dismissDialog();
				stopOverTimer();
				Message msg3 = new Message();
				msg3.what = ACCOUNT_EXIST;
				handler.sendMessage(msg3);
				break;
			default:
				break;
			}
			break;
		}
	}
	
	/**
	 * 邮件发送结果及超时的提示
	 */
	Handler handler = new Handler() {
		// The timer's message arrives from the Timer's background thread, so the dialog is built
		// here rather than inside the TimerTask.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_OVER_TIME:
				DialogUtil.dismissDialog();
				// 邮件发送超时
				Button btn = dialogUtil.showDialogSingleBtn(ForgetPswActivity.this, com.velrotro.lifesense.sdk.R.string.server_error, R.string.dialog_ok);
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						DialogUtil.dismissDialog();
					}
				});
				break;
			case FORGET_SUCCESS:
				Button btn2 = dialogUtil.showDialogSingleBtn2Tv(ForgetPswActivity.this, R.string.email_sent, R.string.email_sent2, R.string.confirm);
				btn2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						DialogUtil.dismissDialog();
					}
				});
				break;
			case ACCOUNT_EXIST:
				//帐号不存在
				Button btn3 = dialogUtil.showDialogSingleBtn(ForgetPswActivity.this, R.string.psw_account_not_exist, R.string.confirm);
				btn3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						DialogUtil.dismissDialog();
					}
				});
				break;
			}
		}
	};

	// 邮件发送 超时处理
	private void startOverTimer(int time) {
		// Cancels any earlier timer first, so only one timeout is pending even after repeated
		// clicks.
		stopOverTimer();

		overTimer = new Timer();
		overTimeTask = new TimerTask() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = MSG_OVER_TIME;
				handler.sendMessage(msg);
			}
		};
		// Fires once after the delay; the Timer thread only posts a message.
		overTimer.schedule(overTimeTask, FORGET_PSW_OVER_TIME);
	}

	private void stopOverTimer() {
		if (overTimeTask != null) {
			overTimeTask.cancel();
			overTimeTask = null;
		}

		if (overTimer != null) {
			overTimer.cancel();
			overTimer = null;
		}
	}
	@Override
	protected void onPause(){
		super.onPause();
		// Leaving the screen cancels the pending timeout, so no error dialog opens over another
		// activity.
		stopOverTimer();
	}

}
