/*
 * Lists the family's newest weight, height and blood pressure records; with the unknow_data extra
 * it lists only records not yet tied to a member, and in that mode a tap assigns one. onResume
 * reloads rows from the weight DAO's combined query, keeping only entries that carry at least one
 * record, and the adapter draws each entry with describe. assign asks for a member in a dialog,
 * then updates the stored record, marks it pending sync, sends it to the server and reloads.
 */
package com.velrotro.lifesense.activity.datadetail;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.control.MyApplication;
import com.velrotro.lifesense.sdk.database.dao.LBloodPressureInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LHeightInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.sdk.database.vo.LHeightInfo;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.database.vo.LUnionInfo;
import com.velrotro.lifesense.sdk.database.vo.LWeightInfo;
import com.velrotro.lifesense.sdk.util.BmiUtil;
import com.velrotro.lifesense.sdk.util.DialogUtil;
import com.velrotro.lifesense.sdk.util.FormatUtil;

import java.util.ArrayList;
import java.util.List;

import oblavo.vitasigns.android.R;

/**
 * The family's newest measurements; with "unknow_data", only those that belong to no member yet.
 * A tap on one of those assigns it to a member, here and on the server.
 */
public class NewestActivity extends BaseActivity {
	/**
	 * Backs the adapter directly, so it is cleared and refilled in place rather than replaced.
	 */
	private final List<LUnionInfo> rows = new ArrayList<LUnionInfo>();
	private ArrayAdapter<LUnionInfo> adapter;
	/**
	 * Read once from the intent in initUI; it chooses both the query and whether taps do anything.
	 */
	private boolean unknown;

	@Override
	protected void initUI() {
		super.initUI();
		initCurUnit();
		setCenterView(R.layout.activity_news_list);
		setTopText(R.string.add_data);
		setRightButton(View.GONE);
		unknown = getIntent().getBooleanExtra("unknow_data", false);
		ListView list = (ListView) findViewById(R.id.lv_news);
		adapter = new ArrayAdapter<LUnionInfo>(this, android.R.layout.simple_list_item_1, rows) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The stock row would show the entry's toString, so its text is replaced with
				// describe's summary.
				TextView row = (TextView) super.getView(position, convertView, parent);
				row.setText(describe(getItem(position)));
				return row;
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (unknown) {
					assign(rows.get(position));
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		load();
	}

	private void load() {
		rows.clear();
		// Unknown data is weight and height, as the badge counts it (countUnknowNumber).
		List<LUnionInfo> all = unknown ? LWeightInfoDao.getInstance().getAllBWSDatas100(sharePreUtil.getFamilyId(), true)
				: LWeightInfoDao.getInstance().getAllBWDatas100(sharePreUtil.getFamilyId(), false);
		for (LUnionInfo row : all) {
			// Entries with none of the three records are dropped, which also lets describe treat
			// blood pressure as the remaining case.
			if (row.getWeightInfo() != null || row.getBloodPressureInfo() != null || row.getHeightInfo() != null) {
				rows.add(row);
			}
		}
		adapter.notifyDataSetChanged();
	}

	private String describe(LUnionInfo row) {
		// Weight is checked first, then height; an entry carrying more than one record shows only
		// the first one found.
		if (row.getWeightInfo() != null) {
			LWeightInfo w = row.getWeightInfo();
			return w.getCreateDate() + "    " + FormatUtil.decimalsFromat(1, w.getWeight()) + " kg";
		}
		if (row.getHeightInfo() != null) {
			LHeightInfo h = row.getHeightInfo();
			return h.getCreateDate() + "    " + FormatUtil.decimalsFromat(1, h.getHeight()) + " cm";
		}
		LBloodPressureInfo b = row.getBloodPressureInfo();
		// Pressures are truncated to whole mmHg, so 120.7 shows as 120.
		return b.getCreateDate() + "    " + (int) b.getSystolicPressure() + "/" + (int) b.getDiastolicPressure() + " mmHg";
	}

	private void assign(final LUnionInfo row) {
		final List<LMemberInfo> members = LMemberInfoDao.getInstance().findLMemberInfosByFamilyId(sharePreUtil.getFamilyId());
		String[] names = new String[members.size()];
		// Names are in DAO order, so the dialog's chosen index maps straight back into members.
		for (int i = 0; i < names.length; i++) {
			names[i] = members.get(i).getName();
		}
		DialogUtil.instance().showChooseSingleDialog(this, getString(R.string.bind_user), names, getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						String memberId = members.get(which).getMemberId();
						String now = String.valueOf(System.currentTimeMillis());
						// The row holds only what the list shows: the stored record is assigned whole.
						if (row.getWeightInfo() != null) {
							LWeightInfo w = LWeightInfoDao.getInstance().findLWeightInfoByUUID(row.getWeightInfo().getWeightId());
							w.setMemberId(memberId);
							// The new member's height and sex give the weight its BMI and body fat
							// before it is saved, and a BMI record is then added for them.
							MyApplication.bodyFat(w, members.get(which));
							w.setPendingSync(1);
							w.setUpdateTime(now);
							LWeightInfoDao.getInstance().update(w);
							BmiUtil.getInstance().insertBmiWhenAddWeight(w);
							requester.saveWeightData(w);
						} else if (row.getHeightInfo() != null) {
							LHeightInfo h = LHeightInfoDao.getInstance().findById(row.getHeightInfo().getHeightId());
							h.setMemberId(memberId);
							h.setPendingSync(1);
							h.setUpdateTime(now);
							LHeightInfoDao.getInstance().update(h);
							requester.saveHeightData(h);
						} else {
							// Unlike the other two kinds, the blood pressure record held in the
							// entry is updated as it is.
							LBloodPressureInfo b = row.getBloodPressureInfo();
							b.setMemberId(memberId);
							b.setPendingSync(1);
							b.setUpdateTime(now);
							LBloodPressureInfoDao.getInstance().update(b);
							requester.saveBloodPressure(b);
						}
						// Reloaded so that the list shows the records as they now stand.
						load();
					}
				}, -1);
	}
}
