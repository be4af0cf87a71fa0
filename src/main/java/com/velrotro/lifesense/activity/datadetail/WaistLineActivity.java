/*
 * Lets the user pick the current member's waistline in centimetres or inches with a picker dialog,
 * and saves it on confirm. onCreate loads the member through the DAO, splits the stored waist into
 * integer and decimal picker values for the current height unit, opens the picker at once and
 * wires the buttons. The picker callback stores the chosen values and runs the cm or inch routine,
 * which bounds the value, shows it and sets both waist fields on memberInfo. Only the confirm
 * button writes memberInfo back through LMemberInfoDao.update.
 */
package com.velrotro.lifesense.activity.datadetail;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velrotro.lifesense.activity.AddActivity;
import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.util.UnitConverUtil;
import com.velrotro.lifesense.sdk.widget.pickers.AttrPickerDialog;
import com.velrotro.lifesense.sdk.widget.pickers.AttrPickerFragment;

import oblavo.vitasigns.android.R;

public class WaistLineActivity extends AddActivity {
	String curMemberId;
	LMemberInfo memberInfo;

	TextView waistlineTv;
	TextView waistlineUnitTv;
	Button cancelBtn, finishBtn;
	private double waistlineDouble;
	/**
	 * Decimal suffixes indexed by the tenths digit, so cmIntWaistinch must lie in 0..9.
	 */
	public String[] waistItem = new String[] { ".0", ".1", ".2", ".3", ".4", ".5", ".6", ".7", ".8", ".9" };
	/**
	 * Inch value split into whole inches (mIntWaistinch) and tenths (cmIntWaistinch).
	 */
	private int cmIntWaistinch, mIntWaistinch;

	/**
	 * Centimetre value split into hundreds (mIntWaist) and the remainder below 100 (cmIntWaist).
	 */
	private int mIntWaist, cmIntWaist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initCurUnit();
		// memberInfo and the views must exist before initWaistWheel reads them, and setWaistline
		// opens the picker as soon as the screen is created.
		initDaoData();
		initView();
		initWaistWheel();
		setWaistline();
		setListener();
	}

	public void initDaoData() {
		curMemberId = sharePreUtil.getMemberId(sharePreUtil.getFamilyId());
		memberInfo = LMemberInfoDao.getInstance().findLMemInfoById(curMemberId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateView();
	}

	public void updateView() {

	}

	public void initWaistWheel() {
		if (curHeightUnit.equals("m")) {
			// The cast applies before the division. Example: a waist of 85.7 gives 85, so
			// mIntWaist = 0 and cmIntWaist = 85, shown as 85; a waist of 112 gives 1 and 12.
			mIntWaist = (int) memberInfo.getWaist() / 100;
			cmIntWaist = (int) (memberInfo.getWaist()) % 100;
			waistlineTv.setText((mIntWaist * 100 + cmIntWaist) + "");
			waistlineUnitTv.setText("cm");
		} else {
			// Example: 33.5 inches gives 33 whole inches and 5 tenths, shown as 33.5.
			mIntWaistinch = (int) (memberInfo.getWaist_inch() * 10 / 10);
			cmIntWaistinch = (int) (memberInfo.getWaist_inch() * 10 % 10);
			waistlineTv.setText(mIntWaistinch + "." + cmIntWaistinch);
			waistlineUnitTv.setText("inch");
		}
	}

	public void initView() {
		setCenterView(R.layout.activity_waistline);
		setTopText(R.string.signup_waistline);
		setRightButton(View.GONE);
		setLeftButton(R.drawable.selector_back, View.VISIBLE, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		cancelBtn = (Button) findViewById(R.id.btn_previous);
		finishBtn = (Button) findViewById(R.id.btn_confirm);
		waistlineTv = (TextView) findViewById(R.id.awaistline_tv);
		waistlineUnitTv = (TextView) findViewById(R.id.waistline_tv_unit);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void setListener() {
		View.OnClickListener onClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_previous:
					onBackPressed();
					break;
				case R.id.btn_confirm: {
					// The picker only changed memberInfo in memory. This call stores it, and the
					// previous button leaves without saving.
					LMemberInfoDao.getInstance().update(memberInfo);
					finish();
				}
					break;
				case R.id.rl_waistline:
					setWaistline();
					break;
				}
			}

		};
		cancelBtn.setOnClickListener(onClickListener);
		finishBtn.setOnClickListener(onClickListener);
		// Tapping the waistline row reopens the picker with the current values.
		findViewById(R.id.rl_waistline).setOnClickListener(onClickListener);
	}

	public void progressWaistlineByCM() {
		// Example: 1 and 5 give waistStr "105" and a check value of 1.05; 0 and 85 give "085" and
		// 0.85.
		String waistStr = mIntWaist + String.format("%02d", cmIntWaist);
		waistlineDouble = Double.parseDouble(mIntWaist + "." + String.format("%02d", cmIntWaist));
		// Values below 0.4 or above 2, such as 2 and 10 (2.10), are reset to 0 and 40, which is 40
		// cm.
		if (waistlineDouble < 0.4 || waistlineDouble > 2) {
			mIntWaist = 0;
			cmIntWaist = 40;
			waistStr = mIntWaist + String.format("%02d", cmIntWaist);
			waistlineTv.setText(waistStr + "");
		}

		// With no hundreds digit, the leading zero is dropped, so "085" becomes "85".
		if (mIntWaist == 0)
			waistStr = String.format("%02d", cmIntWaist);
		waistlineTv.setText(waistStr + "");
		memberInfo.setWaist(Double.valueOf(waistStr));
		// The inch field is converted from the same centimetre value, so the two stay consistent.
		memberInfo.setWaist_inch(UnitConverUtil.cm2in(Double.valueOf(waistStr)));

	}

	public void progreWaistlineByinch() {
		// Example: 33 and index 5 give "33.5".
		String waistStr = mIntWaistinch + waistItem[cmIntWaistinch];

		waistlineDouble=Double.parseDouble(waistStr);
		// Values outside 15.8 to 78.7 inches are reset to 15.8 by resetWaistline before being
		// shown and stored.
		if (waistlineDouble < 15.8 || waistlineDouble > 78.7) {
			resetWaistline();
			
			waistlineDouble=Double.parseDouble(mIntWaistinch + waistItem[cmIntWaistinch]);
			waistlineTv.setText(waistlineDouble + "");
		}

		waistlineTv.setText(waistlineDouble + "");
		memberInfo.setWaist_inch(waistlineDouble);
		memberInfo.setWaist(UnitConverUtil.in2cm(waistlineDouble));
	}

	@Override
	public void resetWaistline() {
		// Sets the lowest accepted inch value, 15.8. The centimetre fields are left unchanged.
		mIntWaistinch = 15;
		cmIntWaistinch = 8;
	}

	private void setAttr(AttrPickerDialog.AttrType type, int integer, int decimal) {
		// A new picker fragment is created and shown on each call, under the tag "attrPicker".
		AttrPickerFragment attrPicker = new AttrPickerFragment();
		attrPicker.init(type, onAttrSet, integer, decimal);
		attrPicker.show(getSupportFragmentManager(), "attrPicker");
	}

	private AttrPickerDialog.OnAttrSetListener onAttrSet = new AttrPickerDialog.OnAttrSetListener() {

		@Override
		public void onAttrSet(AttrPickerDialog.AttrType attr_type, int integer, int decimal, String l, String r) {
			// The picker type reports which unit was edited, and each unit updates only its own
			// pair of fields.
			if (attr_type == AttrPickerDialog.AttrType.WaistlineMeter) {
				mIntWaist = integer;
				cmIntWaist = decimal;

				progressWaistlineByCM();

			} else if (attr_type == AttrPickerDialog.AttrType.WaistlineINCH) {
				mIntWaistinch = integer;
				cmIntWaistinch = decimal;

				progreWaistlineByinch();
			}

		}
	};

	protected void setWaistline() {
		// The picker type and its starting values follow the same curHeightUnit check as
		// initWaistWheel.
		if (curHeightUnit.equals("m")) {
			setAttr(AttrPickerDialog.AttrType.WaistlineMeter, mIntWaist, cmIntWaist);
		} else {
			setAttr(AttrPickerDialog.AttrType.WaistlineINCH, mIntWaistinch, cmIntWaistinch);
		}
	}
}
