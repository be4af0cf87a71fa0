/*
 * Lists the current member's stored health advice texts, one plain row each, in the order the DAO
 * returns them.
 */
package com.velrotro.lifesense.activity.datadetail;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.sdk.database.dao.LHealthAdviceDao;
import com.velrotro.lifesense.sdk.database.vo.LHealthAdvices;

import java.util.ArrayList;
import java.util.List;

import oblavo.vitasigns.android.R;

/**
 * The current member's health advice, newest first.
 */
public class HealthAdvicesListActivity extends BaseActivity {

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.activity_news_list);
		setTopText(R.string.health_advice);
		setRightButton(View.GONE);
		initCurUnit();
		List<String> advices = new ArrayList<String>();
		// The member is the one saved in preferences for the current family; with no advice, the
		// list is simply empty.
		for (LHealthAdvices advice : LHealthAdviceDao.getInstance().findByMemberId(sharePreUtil.getMemberId(curFamilyId))) {
			advices.add(advice.getHealthAdvice());
		}
		((ListView) findViewById(R.id.lv_news)).setAdapter(
				new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, advices));
	}
}
