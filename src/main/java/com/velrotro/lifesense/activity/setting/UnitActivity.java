/*
 * Lets the user choose weight, height and blood pressure units for the current family record. The
 * record is saved locally right away and sent to the server when the user leaves. On resume,
 * initDaoData loads the record for the stored family id and maps each stored unit string to a
 * label and a 0/1 index. Those indexes preselect the single-choice dialogs that the three buttons
 * open, and each pick writes into the shared lFamilyInfo, marks it pending sync and updates the
 * DAO. Back sends the record through requester.updateAccount, a type 3 reply with code 200 clears
 * the pending flag, and a type 10 UI event reloads the data through the handler.
 */
package com.velrotro.lifesense.activity.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.control.MyApplication;
import com.velrotro.lifesense.sdk.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LFamilyInfo;
import com.velrotro.lifesense.sdk.network.event.UpdateUiEvent;
import com.velrotro.lifesense.sdk.network.model.ResponseObject;
import com.velrotro.lifesense.sdk.util.DialogUtil;
import com.velrotro.lifesense.sdk.util.NLog;
import com.velrotro.lifesense.sdk.util.SharePreUtil;

import oblavo.vitasigns.android.R;

/**
 * 单位设置
 * 
 */
public class UnitActivity extends BaseActivity
{
    TextView weightUnitTv,heightUnitTv,bloodUnitTv;
    Button btnWeight,btnHeight,btnBlood;
    private LFamilyInfo lFamilyInfo;

    /**
     * Each index is the selected position in its chooser dialog: 0 is the first listed unit (mmHg,
     * kg, meter) and 1 the second (kPa, lb, ft). It is set from the stored record and updated on
     * each pick.
     */
    private int bloodChoose;
    private int weightChoose;
    private int heightChoose;
    private SharePreUtil sharePreUtil;
    private String curFamilyId;
    private String curMemberId;
    private MyApplication mApp;
    /**
     * Value of Message.what that the handler treats as a request to reload the record and labels.
     */
    private final int FLAG_UPDATE = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mApp = (MyApplication) getApplication();

    }
    
    @Override
    protected void initUI()
    {
        super.initUI();
        setCenterView(R.layout.activity_unit_layout);
        setTopText(getString(R.string.menu_unit));
        setRightButton(4);
        weightUnitTv =(TextView) findViewById(R.id.weight_unit_tv);
        heightUnitTv =(TextView) findViewById(R.id.height_unit_tv);
        bloodUnitTv =(TextView) findViewById(R.id.blood_unit_tv);
        btnWeight = (Button) findViewById(R.id.weight_btn);
        btnHeight = (Button) findViewById(R.id.height_btn);
        btnBlood = (Button) findViewById(R.id.blood_btn);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloading here rather than in onCreate lets the screen show units changed while it was
        // in the background. It also replaces lFamilyInfo with a fresh copy from the DAO.
        initDaoData();
    }
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    @SuppressWarnings("deprecation")
    public void initDaoData(){
      //初始化数据库数据
    	sharePreUtil = new SharePreUtil(this);
        curFamilyId = sharePreUtil.getFamilyId();
        curMemberId = sharePreUtil.getMemberId(curFamilyId);
        // The record is dereferenced below with no null check, so a record must exist for the
        // stored family id and each unit getter must return non-null.
        lFamilyInfo = LFamilyInfoDao.getInstance().findLLFamilyInfoById(curFamilyId);
        NLog.w("UNITACTIVITY", lFamilyInfo.getBpUnit()+"--"+lFamilyInfo.getWeightUnit()+"--"+lFamilyInfo.getHeightUnit());
        // Matching is against the localized resource string, so any stored value other than the
        // mmHg label falls to kPa with index 1. Weight works the same way, where anything not kg
        // shows lb, and so does height, where anything not meter shows ft.
        if (lFamilyInfo.getBpUnit().equals(getString(R.string.mmhg_unit))) {
    		bloodUnitTv.setText(getResources().getString(R.string.mmhg_unit));
    		bloodChoose=0;
    	}else{
    		bloodUnitTv.setText(getResources().getString(R.string.kPa_unit));
    		bloodChoose=1;
    	}
    	if (lFamilyInfo.getWeightUnit().equals(getString(R.string.kg_unit))) {
    		weightUnitTv.setText(getResources().getString(R.string.kg_unit));
    		weightChoose = 0;
    	}else{
    		weightUnitTv.setText(getResources().getString(R.string.lb_unit));
    		weightChoose=1;
    	}
    	if (lFamilyInfo.getHeightUnit().equals(getString(R.string.meter_unit))) {
    		heightUnitTv.setText(getResources().getString(R.string.meter_unit));
    		heightChoose=0;
    	}else{
    		heightUnitTv.setText(getResources().getString(R.string.ft_unit));
    		heightChoose=1;
    	}
    	
    	
    	
    }

    @Override
    protected void initListener()
    {
        super.initListener();
        // One listener serves all three buttons and dispatches on the clicked view's id.
        View.OnClickListener onClickListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.weight_btn:
					// Options are listed in index order, and weightChoose marks the current one.
					// For example, a record holding the lb label gives weightChoose 1, so the
					// second item is checked.
					DialogUtil.instance().showChooseSingleDialog(UnitActivity.this, getResources().getString(R.string.choose_weight_unit), new String[]{getResources().getString(R.string.kg_unit),getResources().getString(R.string.lb_unit)},getResources().getString(R.string.cancel),new DialogInterface.OnClickListener() {
				        
				        @Override
				        public void onClick(DialogInterface dialog, int which) {
				        	// which is the tapped item's position. Storing it makes the next
				        	// opening of this dialog preselect the new choice.
				        	weightChoose =which;
				        	if (weightChoose==0) {
				        		weightUnitTv.setText(getResources().getString(R.string.kg_unit));
				        		lFamilyInfo.setWeightUnit(getString(R.string.kg_unit));
							}else {
								weightUnitTv.setText(getResources().getString(R.string.lb_unit));
								lFamilyInfo.setWeightUnit(getString(R.string.lb_unit));
							}
				        	// Marks the record as changed but not yet confirmed by the server.
				        	// Only doAfterUpdateAccount clears the flag, after a 200 reply.
				        	lFamilyInfo.setPendingSync(1);
				            LFamilyInfoDao.getInstance().update(lFamilyInfo);
				            dialog.dismiss();
				        }
				    }, weightChoose);
					break;
				case R.id.height_btn:
					DialogUtil.instance().showChooseSingleDialog(UnitActivity.this, getResources().getString(R.string.choose_height_unit), new String[]{getResources().getString(R.string.meter_unit),getResources().getString(R.string.ft_unit)},getResources().getString(R.string.cancel),new DialogInterface.OnClickListener() {
				        
				        @Override
				        public void onClick(DialogInterface dialog, int which) {
				        	heightChoose =which;
				        	if (heightChoose==0) {
				        		heightUnitTv.setText(getResources().getString(R.string.meter_unit));
				        		lFamilyInfo.setHeightUnit(getString(R.string.meter_unit));
							}else {
								heightUnitTv.setText(getResources().getString(R.string.ft_unit));
								lFamilyInfo.setHeightUnit(getString(R.string.ft_unit));
							}
				        	lFamilyInfo.setPendingSync(1);
				            LFamilyInfoDao.getInstance().update(lFamilyInfo);
				            dialog.dismiss();
				        }
				    }, heightChoose);
					break;
				case R.id.blood_btn:
					DialogUtil.instance().showChooseSingleDialog(UnitActivity.this, getResources().getString(R.string.choose_blood_unit), new String[]{getResources().getString(R.string.mmhg_unit),getResources().getString(R.string.kPa_unit)},getResources().getString(R.string.cancel),new DialogInterface.OnClickListener() {
				        
				        @Override
				        public void onClick(DialogInterface dialog, int which) {
				        	bloodChoose =which;
				        	if (bloodChoose==0) {
				        		bloodUnitTv.setText(getResources().getString(R.string.mmhg_unit));
				        		lFamilyInfo.setBpUnit(getString(R.string.mmhg_unit));
							}else {
								bloodUnitTv.setText(getResources().getString(R.string.kPa_unit));
								lFamilyInfo.setBpUnit(getString(R.string.kPa_unit));
							}
				        	lFamilyInfo.setPendingSync(1);
				            LFamilyInfoDao.getInstance().update(lFamilyInfo);
				            dialog.dismiss();
				        }
				    }, bloodChoose);
					break;

				default:
					break;
				}
			}
        };
        btnWeight.setOnClickListener(onClickListener);
        btnHeight.setOnClickListener(onClickListener);
        btnBlood.setOnClickListener(onClickListener);
    }
    
    @Override
    public void onBackPressed()
    {
        // Sends the whole current record before the activity finishes, whether or not anything
        // changed. The server's reply arrives later through dataResponse.
        requester.updateAccount(lFamilyInfo);
        NLog.w("UNITACTIVITY", lFamilyInfo.getBpUnit()+"--"+lFamilyInfo.getWeightUnit()+"--"+lFamilyInfo.getHeightUnit());
        super.onBackPressed();
    }
    
   @Subscribe
	public void dataResponse(ResponseObject responseObject){
		// Type 3 is handled as the reply to updateAccount, and all other types are ignored.
		switch (responseObject.getType()) {
		case 3:
			doAfterUpdateAccount(responseObject.getResponseCode());
			break;

		default:
			break;
		}
	}
    private void doAfterUpdateAccount(int code){
    	// Any code other than 200 leaves pendingSync at 1 in both the in-memory and the stored
    	// record.
    	if (code==200) {
			lFamilyInfo.setPendingSync(0);
			LFamilyInfoDao.getInstance().update(lFamilyInfo);
		}
    }
    
    /**
     * Created without an explicit looper, so it runs messages on the thread that constructed the
     * activity, where the views belong.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case FLAG_UPDATE:
                     initDaoData();
                default:
                    break;
            }
        };
    };
    @Subscribe
    public void onUpdateUI(UpdateUiEvent events){
        // Only event type 10 triggers a reload. It goes through the handler so that initDaoData,
        // which sets view text, runs on the handler's thread instead of the thread that posted the
        // event.
        switch (events.type) {
        case 10:
            Message msg = new Message();
            msg.what=FLAG_UPDATE;
            handler.sendMessage(msg);
            break;

        default:
            break;
        }
    }
}
