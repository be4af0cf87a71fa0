/*
 * load fills readings and rows together and in the same order, so a list position indexes both. It
 * runs when the screen opens and after each delete. A delete keeps the row in the database, sets
 * deleted to 1, and sends the delete request by the reading's id.
 */
package com.velrotro.lifesense.activity.datadetail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.sdk.database.dao.LBloodPressureInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.sdk.util.FormatUtil;

import java.util.ArrayList;
import java.util.List;

import oblavo.vitasigns.android.R;

/**
 * The current member's blood-pressure readings, newest first, in the family's unit. A long press
 * deletes one, here and on the server.
 */
public class BloodListActivity_2 extends DataDetailActivity {
	private final List<LBloodPressureInfo> readings = new ArrayList<LBloodPressureInfo>();
	private final List<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.activity_data_list);
		setTopText(R.string.data_blood_pressure);
		setRightButton(View.GONE);
		initCurUnit();
		ListView list = (ListView) findViewById(R.id.weight_listview);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		list.setAdapter(adapter);
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is valid for readings because rows, which the list shows, was built
				// beside it.
				LBloodPressureInfo reading = readings.get(position);
				// With deleted 1, the next load skips this reading. pendingSync 1 and a new
				// millisecond update time go with the stored row.
				reading.setDeleted(1);
				reading.setPendingSync(1);
				reading.setUpdateTime(String.valueOf(System.currentTimeMillis()));
				LBloodPressureInfoDao.getInstance().update(reading);
				requester.deleteBloodPressureData(reading.getBloodPressureId());
				// The whole list is rebuilt from the database rather than one item removed.
				load();
				// Returning true consumes the long press.
				return true;
			}
		});
		load();
	}

	private void load() {
		readings.clear();
		rows.clear();
		// Any unit other than "mmHg", whatever its case, shows kPa. That includes a null
		// curBpUnit, since equalsIgnoreCase(null) is false.
		boolean kpa = !"mmHg".equalsIgnoreCase(curBpUnit);
		for (Object o : LBloodPressureInfoDao.getInstance().findByListMemberId(sharePreUtil.getMemberId(curFamilyId))) {
			LBloodPressureInfo b = (LBloodPressureInfo) o;
			if (b.getDeleted() == 0) {
				// Inserting at index 0 reverses the order the DAO returns, and rows.add(0) below
				// keeps the two lists aligned.
				readings.add(0, b);
				// mmHg values are cast to int, which truncates, so 120.7 and 80.2 show as "120/80
				// mmHg". kPa values keep one decimal.
				String value = kpa ? FormatUtil.decimalsFromat(1, b.getSystolicPressure_kpa()) + "/"
						+ FormatUtil.decimalsFromat(1, b.getDiastolicPressure_kpa()) + " kPa"
						: (int) b.getSystolicPressure() + "/" + (int) b.getDiastolicPressure() + " mmHg";
				// Each row holds the create date, the pressure and the heart rate cast to whole
				// bpm, separated by four spaces.
				rows.add(0, b.getCreateDate() + "    " + value + "    " + (int) b.getHeartRate() + " bpm");
			}
		}
		((TextView) findViewById(R.id.list_content)).setText(getString(R.string.count_) + " " + rows.size() + " "
				+ getString(R.string.unit_));
		// The adapter is told only after both lists and the count text are refilled.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void back() {
		// Leaving this list always opens the main page after the base back step.
		super.back();
		startActivity(new Intent(this, MainPageActivity.class));
	}
}
