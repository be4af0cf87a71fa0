/*
 * Shows the current member's sport records as a list that is loaded off the UI thread by the inner
 * UpdateList task. onCreate reads the family and member ids from shared preferences, binds the
 * adapter to two lists the activity owns, and starts the task. The background step builds new
 * lists and a summary string into fields, and onPostExecute copies them into the adapter's lists
 * and sets the header text. onPause cancels a running task and nulls it so that onResume starts a
 * fresh one. The adapter calls deleteItem back to rebuild the summary.
 */
package com.velrotro.lifesense.activity.datadetail;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.adapter.SportListAdapter;
import com.velrotro.lifesense.control.MyApplication;
import com.velrotro.lifesense.sdk.database.dao.LSportInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LUnionInfo;
import com.velrotro.lifesense.sdk.util.DateUtil;
import com.velrotro.lifesense.sdk.util.DialogUtil;
import com.velrotro.lifesense.sdk.util.RLog;
import com.velrotro.lifesense.sdk.util.SharePreUtil;

import oblavo.vitasigns.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SportListActivity extends DataDetailActivity implements SportListAdapter.ActivityListCallback {
	String curFamilyId = "";
	String curMemberId;
	SharePreUtil sharePreUtil;
	LSportInfoDao sportDao;
	UpdateList updateList;

	ListView activityListView;
	TextView listContenTv;

	MyApplication application;
	boolean isReadRecord = false;

	/**
	 * Total shown in the header, taken from the first row's getCount and lowered by one on each
	 * deleteItem.
	 */
	int sportCount = 0;
	private SportListAdapter listAdapter;
	List<LUnionInfo> unionInfos;
	List<Map<String, Object>> booleanList;
	DialogUtil dialogUtil;
	int itemId;
	int viewId;
	String beginDate;
	/**
	 * beginDate, endDate and content are written by updateList on the background thread and read
	 * by onPostExecute on the UI thread.
	 */
	String endDate;
	String content;
	/**
	 * Results of the last load, held here until onPostExecute copies them into the adapter's
	 * lists.
	 */
	List<LUnionInfo> loadedInfos;
	List<Map<String, Object>> loadedBooleans;

	boolean isComShow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MyApplication) getApplication();
		sportDao = LSportInfoDao.getInstance();
		sharePreUtil = new SharePreUtil(this);
		curFamilyId = sharePreUtil.getFamilyId();
		curMemberId = sharePreUtil.getMemberId(curFamilyId);

		dialogUtil = DialogUtil.instance();

		unionInfos = new ArrayList<LUnionInfo>();
		booleanList = new ArrayList<Map<String, Object>>();
		// The add button is wired to addListener but left hidden.
		setRightButton(R.drawable.selector_add, View.GONE, addListener);
		setCenterView(R.layout.activity_data_list);
		setTopText(R.string.activity_title);
		initCurUnit();
		initViews();
		updateList = new UpdateList();
		// Because this task is stored in updateList, the first onResume finds the field non-null
		// and does not start a second load.
		updateList.execute();
		// The menu button opens SportActivity and finishes this list.
		setLeftButton2(R.drawable.selector_btn_menu, View.VISIBLE, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(SportListActivity.this, SportActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	View.OnClickListener addListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(SportListActivity.this, AddDataActivity.class);
			intent.putExtra("jumpFlag", 0);
			startActivity(intent);
			// finish() takes this list off the back stack while the add screen is open.
			finish();
		}
	};

	public void updateList() {

		List<LUnionInfo> infos = new ArrayList<LUnionInfo>();
		List<Map<String, Object>> booleans = new ArrayList<Map<String, Object>>();
		// booleans is still empty at this point, so the logged length is always 0.
		RLog.i("list_size", "前weightCount:" + sportCount + ",booleanlist长度:" + booleans.size());

		List<LUnionInfo> unions = new ArrayList<LUnionInfo>();

		// The local lists above are filled off the UI thread, not the adapter's lists.
		// onPostExecute copies them into the adapter's lists in place, which are never replaced.
		unions.addAll(sportDao.getSportList(curMemberId, booleans));
		// Positions of the date header rows within unions.
		List<Integer> dateIndex = new ArrayList<Integer>();

		for (int i = 0; i < unions.size(); i++) {
			if (unions.get(i).isDate()) {
				dateIndex.add(i);
			}
		}

		// Reverse the order of the date groups, keeping the items inside each group in order
		for (int i = dateIndex.size() - 1; i >= 0; i--) {
			int index = dateIndex.get(i);
			if (i == dateIndex.size() - 1) {
				for (int j = index; j < unions.size(); j++) {
					infos.add(unions.get(j));
				}
			} else {
				for (int j = index; j < dateIndex.get(i + 1); j++) {
					infos.add(unions.get(j));
				}
			}
		}

		for (int i = 0; i < infos.size(); i++) {
			RLog.i("unionInfos", "union:" + infos.get(i).toString());
			RLog.i("unionInfos", "sport:" + infos.get(i).getSportInfo());
		}

		// endDate comes from the first row and beginDate from the last row's sport creation date,
		// so after the reversal the range runs from the oldest group to the newest.
		if (infos.size() > 0) {
			sportCount = infos.get(0).getCount();
			endDate = DateUtil.progressDayFormat2(infos.get(0).getRecordDate());
			int len = infos.size();
			beginDate = DateUtil.progressDayFormat2(infos.get(len - 1).getSportInfo().getCreateDate());
			content = getResources().getString(R.string.count_) + " " + sportCount + " " + getResources().getString(R.string.unit_) + " ("
					+ getResources().getString(R.string.from_) + " " + beginDate + " " + getResources().getString(R.string.to_) + " " + endDate
					+ ")";
		} else {
			sportCount = 0;
			// The empty-case text has no space before the unit and no date range.
			content = getResources().getString(R.string.count_) + " " + sportCount + getResources().getString(R.string.unit_);
		}
		loadedInfos = infos;
		loadedBooleans = booleans;
	}

	private void initViews() {
		listContenTv = (TextView) findViewById(R.id.list_content);
		setRightButton(View.GONE);
		// The title bar's left button goes to MainPageActivity and finishes this list.
		super.setLeftButtonListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SportListActivity.this, MainPageActivity.class);
				startActivity(intent);
				finish();
			}
		});

		activityListView = (ListView) findViewById(R.id.weight_listview);
		activityListView.setVisibility(View.VISIBLE);
		// The adapter keeps references to these two lists, so every later change must mutate them
		// in place rather than assign new lists.
		listAdapter = new SportListAdapter(this, unionInfos, booleanList);
		listAdapter.setListCallback(this);
		activityListView.setAdapter(listAdapter);

	}

	@Override
	public void back() {
		super.back();
		// After the base back handling, SportActivity is opened.
		startActivity(new Intent().setClass(this, SportActivity.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (updateList == null) {
			updateList = new UpdateList();
			updateList.execute();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (updateList != null) {
			// Only a RUNNING task is cancelled and nulled. A finished task stays non-null, so
			// onResume does not reload.
			if (updateList.getStatus() == AsyncTask.Status.RUNNING) {
				updateList.cancel(true);
				updateList = null;
				DialogUtil.dismissDialog();
			}
		}
	}

	public void clearData() {
		if (unionInfos != null) {
			unionInfos.clear();
			// Nulling the lists leaves the adapter with emptied copies. Any later onPostExecute or
			// deleteItem on this instance would then read null.
			unionInfos = null;
		}
		if (booleanList != null) {
			booleanList.clear();
			booleanList = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearData();
	}

	class UpdateList extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			updateList();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// This runs on the UI thread, so the adapter's lists only change here, filled from the
			// loaded copies.
			unionInfos.clear();
			unionInfos.addAll(loadedInfos);
			booleanList.clear();
			booleanList.addAll(loadedBooleans);
			listAdapter.notifyDataSetChanged();
			listContenTv.setText(content);
			DialogUtil.dismissDialog();
			isReadRecord = true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading dialog is opened only when none is already showing.
			if (!DialogUtil.getIsShowing()) {
				dialogUtil.showLoadingDialog(SportListActivity.this);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The theme is switched before the base back handling runs.
		setTheme(R.style.Theme_TitleBar1);
		super.onBackPressed();
	}

	@Override
	public void deleteItem() {
		// The count drops by one before the remaining rows are read. When no rows are left, it is
		// reset to 0 instead.
		sportCount--;
		if (unionInfos.size() > 0) {
			// The end date here replaces hyphens with slashes, while updateList formats it through
			// DateUtil.progressDayFormat2.
			endDate = unionInfos.get(0).getRecordDate().replace("-", "/");
			int len = unionInfos.size();
			RLog.i("unilion", "unionInfos.类型:" + unionInfos.get(len - 1).getType());
			beginDate = DateUtil.progressDayFormat2(unionInfos.get(len - 1).getSportInfo().getCreateDate());
			content = getResources().getString(R.string.count_) + " " + sportCount + " " + getResources().getString(R.string.unit_) + " ("
					+ getResources().getString(R.string.from_) + " " + beginDate + " " + getResources().getString(R.string.to_) + " " + endDate
					+ ")";
		} else {
			sportCount = 0;
			content = getResources().getString(R.string.count_) + " " + sportCount + getResources().getString(R.string.unit_);
		}
		listContenTv.setText(content);
	}
}
