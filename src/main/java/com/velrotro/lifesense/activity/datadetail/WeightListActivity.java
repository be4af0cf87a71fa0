/*
 * Lists the current member's weight records, or fat-mass records when the isWeightData extra is
 * false. The flag chooses the title, the header visibility, the add button and the DAO query. When
 * ChartActivity.isChild is set, a child query bounded by the member's birthday and get18Date is
 * used instead. Records load off the UI thread in UpdateList: the background step fills new lists
 * and a summary, and onPostExecute copies them into the adapter's lists. Responses arriving
 * through the Otto subscriber go to the adapter, progressList clears the lists and reloads, and
 * deleteItem rebuilds the header summary.
 */
package com.velrotro.lifesense.activity.datadetail;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.adapter.WeightDataAdapter2;
import com.velrotro.lifesense.adapter.WeightListAdapter;
import com.velrotro.lifesense.control.MyApplication;
import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.database.vo.LUnionInfo;
import com.velrotro.lifesense.sdk.network.model.ResponseObject;
import com.velrotro.lifesense.sdk.util.DateUtil;
import com.velrotro.lifesense.sdk.util.DialogUtil;
import com.velrotro.lifesense.sdk.util.SharePreUtil;

import oblavo.vitasigns.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WeightListActivity extends DataDetailActivity implements WeightDataAdapter2.WListListener,
		WeightListAdapter.WeightListCallback {
	String curMemberId;
	MyApplication application;
	SharePreUtil sharePreUtil;
	LWeightInfoDao weightDao;
	LMemberInfoDao memberInfoDao;
	LMemberInfo memberInfo;
	WeightDataAdapter2 weightDataAdapter2;
	UpdateList updateList;
	ListView weightListView;
	TextView listContenTv;

	ExpandableListView mExListView;
	boolean isReadRecord = false;
	/**
	 * Static, so the value outlives this instance and becomes the default for the next intent that
	 * lacks the extra.
	 */
	public static boolean isWeightData = false;

	/**
	 * Header total, set from the first row's getCount and lowered by one in deleteItem.
	 */
	int weightCount = 0;
	WeightListAdapter listAdapter;
	WeightListAdapter weightListAdapter;
	List<LUnionInfo> unionInfos;
	List<Map<String, Object>> booleanList;
	DialogUtil dialogUtil;
	int itemId;
	int viewId;
	String beginDate;
	String endDate;
	String content;

	boolean isComShow = false;
	List<LUnionInfo> loadedInfos;
	/**
	 * Results of the last load, held until onPostExecute copies them into the adapter's lists.
	 */
	List<Map<String, Object>> loadedBooleans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MyApplication) getApplication();
		weightDao = LWeightInfoDao.getInstance();
		sharePreUtil = new SharePreUtil(this);
		curMemberId = sharePreUtil.getMemberId(sharePreUtil.getFamilyId());
		memberInfoDao = LMemberInfoDao.getInstance();
		memberInfo = memberInfoDao.findLMemInfoById(curMemberId);
		unionInfos = new ArrayList<LUnionInfo>();
		booleanList = new ArrayList<Map<String, Object>>();
		Intent intent = getIntent();
		isWeightData = intent.getBooleanExtra("isWeightData", isWeightData);
		dialogUtil = DialogUtil.instance();
		// The add button stays visible only for weight data. The fat-mass branch hides it again.
		setRightButton(R.drawable.selector_add, View.VISIBLE, addListener);
		setCenterView(R.layout.activity_data_list);
		if (isWeightData) {
			setTopText(R.string.data_weight);
		} else {
			setRightButton(View.GONE);
			setTopText(R.string.data_fatmass);
		}
		initCurUnit();
		initViews();

		updateList = new UpdateList();
		updateList.execute();
		// The menu button opens WeightActivity without finishing this list.
		setLeftButton2(R.drawable.selector_btn_menu, View.VISIBLE, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(WeightListActivity.this, WeightActivity.class);
				startActivity(intent);
			}
		});
	}

	View.OnClickListener addListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(WeightListActivity.this, AddDataActivity.class);
			intent.putExtra("DataType", AddDataActivity.DataType.WEIGHT);
			// The add screen receives the data type and the same child flag that this list uses
			// for its query.
			intent.putExtra("IsChild", ChartActivity.isChild);
			startActivity(intent);
			finish();
		}
	};

	public void updateList() {
		List<LUnionInfo> infos = new ArrayList<LUnionInfo>();
		List<Map<String, Object>> booleans = new ArrayList<Map<String, Object>>();
		
		if (ChartActivity.isChild) {
			// The child branch reads memberInfo, which onCreate loads before the task starts.
			infos.addAll(weightDao.getWeightInfosByMember4Child(curMemberId, booleans, memberInfo.getBirthday(), memberInfo.get18Date()));
		} else {
			infos.addAll(weightDao.getWeightInfosByMemberBySql(curMemberId, booleans, isWeightData));
		}

		// endDate comes from the first row with hyphens turned into slashes, and beginDate from
		// the last row's weight creation date.
		if (infos.size() > 0) {
			weightCount = infos.get(0).getCount();
			endDate = infos.get(0).getRecordDate().replace("-", "/");
			int len = infos.size();
			beginDate = DateUtil.progressDayFormat2(infos.get(len - 1).getWeightInfo().getCreateDate());
			content = getResources().getString(R.string.count_) + " " + weightCount + " " + getResources().getString(R.string.unit_) + " ("
					+ getResources().getString(R.string.from_) + " " + beginDate + " " + getResources().getString(R.string.to_) + " " + endDate
					+ ")";
		} else {
			weightCount = 0;
			// The empty-case text has no space before the unit and no date range.
			content = getResources().getString(R.string.count_) + " " + weightCount + getResources().getString(R.string.unit_);
		}
		loadedInfos = infos;
		loadedBooleans = booleans;
	}

	private void initViews() {
		listContenTv = (TextView) findViewById(R.id.list_content);
		// The summary header is shown only for fat-mass data.
		if (isWeightData) {
			listContenTv.setVisibility(View.GONE);
		} else {
			listContenTv.setVisibility(View.VISIBLE);
		}

		weightListView = (ListView) findViewById(R.id.weight_listview);
		weightListView.setVisibility(View.VISIBLE);
		// The adapter keeps references to unionInfos and booleanList and is given the weight unit
		// and the data-type flag.
		weightListAdapter = new WeightListAdapter(this, unionInfos, booleanList, curWeightUnit, isWeightData);
		weightListView.setAdapter(weightListAdapter);
		weightListAdapter.setListCallback(this);
		super.setLeftButtonListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(WeightListActivity.this, MainPageActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public void back() {
		super.back();
		startActivity(new Intent().setClass(this, WeightActivity.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A reload starts only if onPause cancelled the task and no load has finished yet, so a
		// completed list is not fetched again on resume.
		if (updateList == null && !isReadRecord) {
			updateList = new UpdateList();
			updateList.execute();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (updateList != null) {
			// Only a RUNNING task is cancelled and nulled, and its loading dialog is dismissed.
			if (updateList.getStatus() == AsyncTask.Status.RUNNING) {
				updateList.cancel(true);
				updateList = null;
				DialogUtil.dismissDialog();
			}
		}
	}

	/**
	 * Leaves both lists null. Any later list reload or deleteItem would then read null lists.
	 */
	public void clearData() {
		unionInfos.clear();
		unionInfos = null;
		booleanList.clear();
		booleanList = null;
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
			// Runs on the UI thread. The lists are emptied and refilled in place so that the
			// adapter's references stay valid.
			unionInfos.clear();
			unionInfos.addAll(loadedInfos);
			booleanList.clear();
			booleanList.addAll(loadedBooleans);
			listContenTv.setText(content);
			weightListAdapter.notifyDataSetChanged();
			DialogUtil.dismissDialog();
			isReadRecord = true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading dialog is opened only when none is already showing.
			if (!DialogUtil.getIsShowing()) {
				dialogUtil.showLoadingDialog(WeightListActivity.this);
			}
		}
	}

	/** The list's delete and comment replies go to its adapter. */
	@Subscribe
	public void onResponse(ResponseObject responseObject) {
		weightListAdapter.dataResponse(responseObject);
	}

	@Override
	public void progressList() {
		// The list is cleared and redrawn before the reload. The new task is held only in a local
		// variable, so onPause does not see or cancel it.
		unionInfos.clear();
		booleanList.clear();
		weightListAdapter.notifyDataSetChanged();
		UpdateList updateList = new UpdateList();
		updateList.execute();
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
		// reset to 0 and the text loses its range.
		weightCount--;
		if (unionInfos.size() > 0) {
			endDate = unionInfos.get(0).getRecordDate().replace("-", "/");
			int len = unionInfos.size();
			beginDate = DateUtil.progressDayFormat2(unionInfos.get(len - 1).getWeightInfo().getCreateDate());
			content = getResources().getString(R.string.count_) + " " + weightCount + " " + getResources().getString(R.string.unit_) + " ("
					+ getResources().getString(R.string.from_) + " " + beginDate + " " + getResources().getString(R.string.to_) + " " + endDate
					+ ")";
		} else {
			weightCount = 0;
			content = getResources().getString(R.string.count_) + " " + weightCount + getResources().getString(R.string.unit_);
		}
		listContenTv.setText(content);
	}

}
