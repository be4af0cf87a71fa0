/*
 * Builds a titled card with one large orange text. updateData fills that text with today's step
 * count for the member found through the saved family id. Until updateData is called the count is
 * blank.
 */
package com.velrotro.lifesense.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotro.lifesense.sdk.database.dao.LSportInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LSportInfo;
import com.velrotro.lifesense.sdk.util.DateUtil;
import com.velrotro.lifesense.sdk.util.SharePreUtil;

import java.util.Date;

import oblavo.vitasigns.android.R;

/**
 * The dashboard's step card: the current member's steps today.
 */
public class PedometerItemView extends LinearLayout {
	private final TextView steps;

	public PedometerItemView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setBackgroundResource(R.drawable.shap_item);
		// 12 dp of padding, converted to pixels.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		TextView title = new TextView(context);
		title.setText(R.string.activity_title);
		addView(title);
		steps = new TextView(context);
		steps.setTextSize(28);
		steps.setTextColor(Color.parseColor("#F39C12"));
		addView(steps);
	}

	/** Reads today's steps of the current member. */
	public void updateData() {
		SharePreUtil prefs = new SharePreUtil(getContext());
		String today = DateUtil.formatDateType(new Date());
		// Today's formatted date is passed as both ends of the range. The lookup runs
		// synchronously on the caller's thread.
		LSportInfo info = LSportInfoDao.getInstance().getDaySportInfo(prefs.getMemberId(prefs.getFamilyId()), today, today);
		// With no record the card shows 0 steps.
		steps.setText((info == null ? 0 : info.getSteps()) + " " + getContext().getString(R.string.unit_step));
	}
}
