/*
 * Lists the current family's members in a list whose rows are built in code, and draws the member
 * stored as current for that family in larger text. onCreateView must run first: it creates
 * sharePreUtil and the adapter, registers with LeftFragRespond so that its callback reloads the
 * list, and then fills the list once. A tap stores the member as current and makes
 * MainPageActivity refresh and show its center view.
 */
package com.velrotro.lifesense.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.activity.setting.AddMemberActivity;
import com.velrotro.lifesense.activity.setting.UserSettingActivity;
import com.velrotro.lifesense.control.LeftFragRespond;
import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.util.HeadIconUtil;
import com.velrotro.lifesense.sdk.util.SharePreUtil;

import java.util.ArrayList;
import java.util.List;

import oblavo.vitasigns.android.R;

/**
 * The family's members in the side menu: tapping one makes it the current member and shows the
 * dashboard for it; a long press opens its settings; the button adds a member.
 */
public class LeftFamillyFragment extends Fragment implements LeftFragRespond.Callback {
	/**
	 * The adapter reads this list directly, so refreshData replaces its contents in place rather
	 * than assigning a new list.
	 */
	private final List<LMemberInfo> members = new ArrayList<LMemberInfo>();
	private BaseAdapter adapter;
	private SharePreUtil sharePreUtil;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_left_family, container, false);
		sharePreUtil = new SharePreUtil(getActivity());
		ListView list = (ListView) view.findViewById(R.id.lv_family);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return members.size();
			}

			@Override
			public Object getItem(int position) {
				return members.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LMemberInfo member = members.get(position);
				LinearLayout row = new LinearLayout(getActivity());
				// 8dp in pixels. For example, a density of 2.0 gives 16 px of padding and an 80 px
				// (40dp) head icon at pad * 5.
				int pad = (int) (8 * getResources().getDisplayMetrics().density);
				row.setPadding(pad, pad, pad, pad);
				ImageView head = new ImageView(getActivity());
				HeadIconUtil.loadHeadImage(getActivity(), head, member);
				row.addView(head, new LinearLayout.LayoutParams(pad * 5, pad * 5));
				TextView name = new TextView(getActivity());
				name.setText(member.getName());
				name.setPadding(pad, 0, 0, 0);
				// Compares against the member id stored for the current family, so the current
				// member's name is 20sp and the others are 16sp.
				boolean current = member.getMemberId().equals(sharePreUtil.getMemberId(sharePreUtil.getFamilyId()));
				name.setTextSize(current ? 20 : 16);
				name.setTextColor(android.graphics.Color.WHITE);
				row.addView(name);
				return row;
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The id is stored before notifyDataSetChanged so that the redraw moves the
				// highlight. The cast assumes the host activity is MainPageActivity.
				sharePreUtil.putMemberId(sharePreUtil.getFamilyId(), members.get(position).getMemberId());
				adapter.notifyDataSetChanged();
				MainPageActivity main = (MainPageActivity) getActivity();
				main.updateCenterData();
				main.showCenter();
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				// The tapped member's id goes to the settings screen as the "memberId" extra.
				// Returning true consumes the long press.
				startActivity(new Intent(getActivity(), UserSettingActivity.class).putExtra("memberId", members.get(position).getMemberId()));
				return true;
			}
		});
		view.findViewById(R.id.btn_add_member).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sharePreUtil.putAddMenber(true); // a fresh wizard
				startActivity(new Intent(getActivity(), AddMemberActivity.class));
			}
		});
		// Once registered, each LeftFragRespond callback reloads the members. The refreshData call
		// below fills the list right away.
		LeftFragRespond.getInstance().setCallback(this);
		refreshData(false);
		return view;
	}

	/** Reloads the members. */
	public void refreshData(boolean updateCenter) {
		// Before onCreateView, sharePreUtil and the adapter are both null, so a call made then
		// does nothing.
		if (sharePreUtil == null) {
			return;
		}
		members.clear();
		// Loads the members of whichever family id is stored in preferences at this moment.
		members.addAll(LMemberInfoDao.getInstance().findLMemberInfosByFamilyId(sharePreUtil.getFamilyId()));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void callback() {
		refreshData(false);
	}
}
