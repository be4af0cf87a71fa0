/*
 * Lists the family members that may be bound to one device user slot, and marks the member who
 * already holds it. The constructor reads every user record of the slot's device and family. It
 * drops members bound to other slots of that device. For activity devices, it also drops members
 * already paired to an activity device in the given family, except the current member. Members are
 * removed from the list the caller passed in, because the cast keeps the same object. That list
 * must therefore be an ArrayList, or the cast throws ClassCastException.
 */
package com.velrotro.lifesense.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotro.lifesense.sdk.database.dao.LDeviceUserInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LDeviceUserInfo;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.util.HeadIconUtil;

import oblavo.vitasigns.android.R;

import java.util.ArrayList;
import java.util.List;

public class BindDeviceUserAdapter extends BaseAdapter {
	String familyId;
	String deviceId;
	Context context;
	LayoutInflater layoutInflater;
	int position;
	ArrayList<LDeviceUserInfo> deviceUserInfos = null;
	ArrayList<LMemberInfo> memberInfos = null;
	private ListView listview;
	int userLimit;
	LDeviceUserInfoDao deviceUserInfoDao;
	LMemberInfoDao memberInfoDao;
	Handler handler;
	boolean overFlag = false;
	boolean changeFlag = false;
	LDeviceUserInfo userInfo;
	
	ArrayList<String> userMemberIds;
	String curUserMemberId;
	public BindDeviceUserAdapter(Context _context, LDeviceUserInfo _info,List<LMemberInfo> _mInfos,ListView _list, boolean isActivity, String familyId) {
		context = _context;
		listview = _list;
		memberInfos = (ArrayList)_mInfos;
		userInfo = _info;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		handler = new Handler();
		
		
		
		deviceId = _info.getDeviceId();
		List<LDeviceUserInfo> uInfos = LDeviceUserInfoDao.getInstance().findLDeviceUserInfoByDeviceIdAndFamilyId(deviceId, _info.getFamilyId());

		userMemberIds = new ArrayList<String>();
		for (LDeviceUserInfo lDeviceUserInfo : uInfos) {
            String tmpId = lDeviceUserInfo.getMemberId();
			// A null, empty or literal "null" member id marks an unbound slot and is skipped.
			if (tmpId == null || tmpId.equals("") || tmpId.equals("null")) {
				continue;
			}

			userMemberIds.add(tmpId);
		}

		curUserMemberId = _info.getMemberId();
		// Filtering happens only when the slot has a member id. With a null id, no member is
		// removed for other slots.
		if (curUserMemberId != null) {
			ArrayList<LMemberInfo> lst_remove = new ArrayList<LMemberInfo>();

			String tmpUserMemberId;
			for (int i = 0; i < userMemberIds.size(); i++) {
				tmpUserMemberId = userMemberIds.get(i);
				// For example, with slots bound to A (this slot) and B, B's member is removed and
				// A is kept so it can be shown as selected.
				if (tmpUserMemberId.equals(curUserMemberId) == false) {
					for(LMemberInfo lml:memberInfos){
						if (lml.getMemberId().equals(tmpUserMemberId)) {
							lst_remove.add(lml);
							break;
						}
					}
				}
			}
			memberInfos.removeAll(lst_remove);
		}

		// This familyId is the constructor argument, not the slot's own family id used above.
		if(isActivity){
			List<String> memberIds = LDeviceUserInfoDao.getInstance().findPairdActivityIds(familyId);
			ArrayList<LMemberInfo> lst_remove_ms = new ArrayList<LMemberInfo>();

			if(memberIds != null&&memberIds.size()>0)
			{
				String memberId;
				for (int i = 0; i < memberIds.size(); i++) {
					memberId = memberIds.get(i);
					for(LMemberInfo lml:memberInfos){
						// The current member is kept even when it is paired, so it remains
						// selectable.
						if (lml.getMemberId().equals(memberId)&&lml.getMemberId().equals(curUserMemberId) == false) {
							lst_remove_ms.add(lml);
						}
					}
				}
			}
			memberInfos.removeAll(lst_remove_ms);
		}
	}
	
	public LDeviceUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(LDeviceUserInfo userInfo) {
		this.userInfo = userInfo;
	}
	
	public String getCurUserMemberId() {
		return curUserMemberId;
	}

	public void setCurUserMemberId(String curUserMemberId) {
		this.curUserMemberId = curUserMemberId;
	}

	@Override
	public int getCount() {
		return memberInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return memberInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		this.position = position;
		// Each call inflates a new row instead of reusing convertView. The selected mark set below
		// therefore never carries over from another row.
		convertView = layoutInflater.inflate(R.layout.item_bind_user1, null);
		final ViewHolder viewHolder = new ViewHolder(convertView);
		LMemberInfo tmpMemberInfo = memberInfos.get(position);
		viewHolder.tvBind.setText(tmpMemberInfo.getName());
        HeadIconUtil.loadHeadImage(context, viewHolder.ivBind, tmpMemberInfo);
		if (tmpMemberInfo.getMemberId().equals(curUserMemberId)) {
			viewHolder.ivSelected.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	class ViewHolder{
		public Bitmap iconBp;
		CheckBox cbBind;
		ImageView ivBind;
		TextView tvBind;
		ImageView ivSelected;
		public ViewHolder(View v){
			cbBind = (CheckBox) v.findViewById(R.id.cb_bind_user);
			ivBind = (ImageView) v.findViewById(R.id.iv_bind_user);
			tvBind = (TextView) v.findViewById(R.id.tv_bind_user);
			ivSelected = (ImageView) v.findViewById(R.id.iv_selected);
		}
	}
}
