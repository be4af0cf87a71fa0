/*
 * Shows the current member's height records as date-and-value rows, in cm or ft according to the
 * chosen unit, and lets a long press delete one. Deleting marks the record deleted and pending
 * sync in the database, asks the server to delete it, and then reloads the list.
 */
package com.velrotro.lifesense.activity.datadetail;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotro.lifesense.sdk.database.dao.LHeightInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LHeightInfo;
import com.velrotro.lifesense.sdk.util.FormatUtil;
import com.velrotro.lifesense.sdk.util.UnitConverUtil;

import java.util.ArrayList;
import java.util.List;

import oblavo.vitasigns.android.R;

/**
 * The current member's heights, newest first, in cm or ft. A long press deletes one, here and on
 * the server.
 */
public class HeightListActivity extends DataDetailActivity {
	/**
	 * Replaced on each load; its indexes match rows, which is how a long-pressed position finds
	 * its record.
	 */
	private List<LHeightInfo> heights = new ArrayList<LHeightInfo>();
	private final List<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.activity_data_list);
		setTopText(R.string.data_height);
		setRightButton(View.GONE);
		initCurUnit();
		ListView list = (ListView) findViewById(R.id.weight_listview);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		list.setAdapter(adapter);
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				LHeightInfo height = heights.get(position);
				height.setDeleted(1);
				height.setPendingSync(1);
				height.setUpdateTime(String.valueOf(System.currentTimeMillis()));
				LHeightInfoDao.getInstance().update(height);
				requester.deleteHeightData(height.getHeightId());
				load();
				// Consumes the long press so that no click follows it.
				return true;
			}
		});
		load();
	}

	private void load() {
		heights = LHeightInfoDao.getInstance().findByMemberId(sharePreUtil.getMemberId(curFamilyId));
		rows.clear();
		boolean ft = "ft".equals(curHeightUnit);
		for (LHeightInfo h : heights) {
			// Stored heights are in cm: they are divided by 100 to get metres and then converted
			// to feet, so 170 cm shows as 5.58 ft.
			String value = ft ? FormatUtil.decimalsFromat(2, UnitConverUtil.m2ft(h.getHeight() / 100)) + " ft"
					: FormatUtil.decimalsFromat(1, h.getHeight()) + " cm";
			rows.add(h.getCreateDate() + "    " + value);
		}
		((TextView) findViewById(R.id.list_content)).setText(getString(R.string.count_) + " " + rows.size() + " "
				+ getString(R.string.unit_));
		// The adapter wraps rows itself, so only a change notice is needed after refilling it.
		adapter.notifyDataSetChanged();
	}
}
