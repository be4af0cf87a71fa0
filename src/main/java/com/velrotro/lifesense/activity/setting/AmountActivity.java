/*
 * Account screen: shows the signed-in family account's username and opens the password-change or
 * account-change screens. initData loads the LFamilyInfo record for the family id stored in
 * SharePreUtil, and onResume loads it again so edits made on the other screens show up. onResume
 * uses familyInfoDao, which only initData sets.
 */
package com.velrotro.lifesense.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.sdk.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LFamilyInfo;
import com.velrotro.lifesense.sdk.util.DialogUtil;
import com.velrotro.lifesense.sdk.util.SharePreUtil;

import oblavo.vitasigns.android.R;

import java.util.List;

/**
 * 账号页面
 * @Package: com.velrotro.lifesense.activity.setting
 * @ClassName: AmountActivity
 */
public class AmountActivity extends BaseActivity {
	/**
	 * Read by onClick to pass the current password and id to the password screen.
	 */
	LFamilyInfo familyInfo;
	private TextView email_TV;
	private TextView modify_password_TV;
	TextView modify_account_TV;
	LinearLayout lyModifyPsw;
	LinearLayout lyModifyAcc;
	List<Button> list;
	LFamilyInfoDao familyInfoDao;
	String tempAccount;
	DialogUtil dialogUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Queries the record again on each resume; if the lookup returns null, getUsername throws.
		familyInfo = familyInfoDao.findLLFamilyInfoById(new SharePreUtil(this).getFamilyId());
		email_TV.setText(familyInfo.getUsername());
	}

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.amount_layout);
		setTopText(R.string.title_amount);
		setRightButton(View.GONE);
		setLeftButton(R.drawable.selector_back, 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		email_TV = (TextView)findViewById(R.id.email_TV);
		modify_password_TV = (TextView)findViewById(R.id.modify_password_TV);
		modify_account_TV = (TextView)findViewById(R.id.tv_modify_account);
		lyModifyPsw = (LinearLayout)findViewById(R.id.ly_modify_psw);
		lyModifyAcc = (LinearLayout)findViewById(R.id.ly_modify_acc);
		// The activity itself is the click listener, and onClick tells the two rows apart by
		// comparing view identity.
		lyModifyPsw.setOnClickListener(this);
		lyModifyAcc.setOnClickListener(this);
		dialogUtil = DialogUtil.instance();
	}
	
	
	@Override
	protected void initListener() {
		super.initListener();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);	
		if(v == lyModifyPsw)
		{
			Intent intent = new Intent(this,ModifyPasswordActivity1.class);
			// The password screen receives the stored password and the family id as the "psw" and
			// "id" extras.
			intent.putExtra("psw", familyInfo.getPassword());
			intent.putExtra("id", familyInfo.getFamilyId());
			startActivity(intent);
		} else if(v == lyModifyAcc){
			// 修改帐号
			Intent intent = new Intent(this,ModifyAccountActivity.class);
			startActivity(intent);
		}
		
	}
	
	@Override
	protected void initData() {
		super.initData();
		SharePreUtil sharePreUtil = new SharePreUtil(this);
		familyInfoDao = LFamilyInfoDao.getInstance();
		familyInfo = familyInfoDao.findLLFamilyInfoById(sharePreUtil.getFamilyId());
	}
	
	@Override
	public void onBackPressed(){
		// Leaving this screen always starts SettingActivity and finishes this one, whether it was
		// reached by the back key or by the left header button.
		Intent intent = new Intent();
		intent.setClass(AmountActivity.this, SettingActivity.class);
		this.finish();
		startActivity(intent);
	}
}
