/*
 * Health-graph settings screen: a check box turns sharing with the Runkeeper service on or off for
 * the member id passed in the intent. Checking it sends an access-auth request, and unchecking it
 * sends a revoke request. Otto responses of type 38 and 39 come back to onResponse. A successful
 * grant stores the returned URL in runkeeper_Url and posts MSG_SUCCESS, and handler opens that URL
 * in a browser.
 */
package com.velrotro.lifesense.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.sdk.network.model.ResponseObject;
import com.velrotro.lifesense.sdk.util.DialogUtil;

import oblavo.vitasigns.android.R;

public class HealthGraphActivity extends BaseActivity {

	// 我的健康图
	private final int MSG_SUCCESS = 0;// 获取授权地址 成功
	private final int MSG_PSWERROR = 2;// 密码错误
	private String serviceProvider = "Runkeeper";
	private String memberid;
	private String runkeeper_Url;
	DialogUtil dialogUtil;
	ImageView shareHealthGraph;
	CheckBox shareHealthGraphSwitch;
	Button aboutHealthGraph;
	Bundle bundle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogUtil = DialogUtil.instance();
		// The starting intent must carry extras that include "memberid"; the requests use this
		// value.
		bundle = getIntent().getExtras();
		memberid = bundle.getString("memberid");
	}
	
	@Override
	protected void initUI(){
		super.initUI();
		setCenterView(R.layout.activity_health_graph);
		setRightButton(View.GONE);
		setTopText(R.string.health_graph);
		shareHealthGraph = (ImageView)findViewById(R.id.iv_activity_health_graph);//分享图片
		shareHealthGraphSwitch = (CheckBox)findViewById(R.id.cb_share_health_graph);//分享开关
		aboutHealthGraph = (Button)findViewById(R.id.bt_share_health_graph);//关于
		// Fires on every change of checked state, and each change sends one request.
		shareHealthGraphSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			// 与Runkeeper 的开关
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					requester.setThirdpartyAccessAuth(memberid,
							serviceProvider);
				} else {
					requester.revokeThirdpartyAccessAuth(memberid,
							serviceProvider);
				}
			}
		});
	}
	
	@Override
	protected void initListener() {
		super.initListener();
		shareHealthGraph.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
		aboutHealthGraph.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The about button opens the Runkeeper home page in whatever app handles VIEW for
				// that URI.
				Uri uri = Uri.parse("http://runkeeper.com/home");  
				Intent it = new Intent(Intent.ACTION_VIEW, uri);  
				startActivity(it); 
			}
		});
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case MSG_SUCCESS:// 获取授权地址 成功
					// onResponse sets runkeeper_Url before it sends MSG_SUCCESS, so the URL is
					// already in place here.
					Uri uri1 = Uri.parse(runkeeper_Url);  
					Intent it = new Intent(Intent.ACTION_VIEW, uri1);  
					startActivity(it); 
					break;
				case MSG_PSWERROR:// 密码错误
					dialogUtil.dismissDialog();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Subscribe
	public void onResponse(ResponseObject responseObject) {
		switch (responseObject.getType()) {
		case 38:// 开启第三方授权
			switch (responseObject.getResponseCode()) {
			case 200:
				// For a successful type-38 response, arg3 holds the authorization address that is
				// opened next.
				runkeeper_Url = responseObject.getArg3();
				handler.sendEmptyMessage(MSG_SUCCESS);
				break;
			case 401:
				// A 401 on either request only dismisses the current dialog; no message is shown.
				handler.sendEmptyMessage(MSG_PSWERROR);
				break;
			case 500:
				makeToast(com.velrotro.lifesense.sdk.R.string.server_error);
				break;
			}
			break;

		case 39:// 撤销第三方授权
			switch (responseObject.getResponseCode()) {
			case 200:
				// 关闭分享
				makeToast(R.string.Sharing_closed);
				break;
			case 401:
				handler.sendEmptyMessage(MSG_PSWERROR);
				break;
			case 500:
				makeToast(com.velrotro.lifesense.sdk.R.string.server_error);
				break;
			}
			break;
		}

	}
	

}
