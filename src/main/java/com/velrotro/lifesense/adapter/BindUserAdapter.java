/*
 * Shows a device's user slots in a grid. There is one cell per slot up to the device's maximum
 * user count. A bound slot shows the member's name and head image; an unbound slot shows the plain
 * layout. The constructor scales the item width and calls getData, which reads the limit and the
 * device's user records for the family id in shared preferences. getCount returns the limit, while
 * getDataSize returns the number of records, so there can be more cells than records.
 */
package com.velrotro.lifesense.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotro.lifesense.sdk.database.dao.LDeviceUserInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LDeviceInfo;
import com.velrotro.lifesense.sdk.database.vo.LDeviceUserInfo;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.util.HeadIconUtil;
import com.velrotro.lifesense.sdk.util.SharePreUtil;

import oblavo.vitasigns.android.R;

import java.util.List;

public class BindUserAdapter extends BaseAdapter {
	Context context = null;
	List<LDeviceUserInfo> resource = null;
	LDeviceInfo device;
	LayoutInflater layoutInflater;
	Handler handler;
	int position;
	int itemWidth;
	private GridView parentView;
	int userLimit;
	int deviceType;
	LDeviceUserInfoDao userInfoDao;
	LMemberInfoDao memberInfoDao;
	public BindUserAdapter(Context context, LDeviceInfo _device,int _itemWidth,GridView _parentView) {
		this.context = context;
		parentView = _parentView;
		device = _device;
		itemWidth = _itemWidth;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		userInfoDao = LDeviceUserInfoDao.getInstance();
		memberInfoDao = LMemberInfoDao.getInstance();
		handler = new Handler();
		

		// Keeps about a fifth of the given width; for example, 520 becomes (int)(520 / 5.2) = 100.
		itemWidth=(int)(_itemWidth/5.2);
		getData();
	}

	private void getData(){
		userLimit = device.getMaxUserQuantity();
		String deviceId = device.getDeviceId();
		
		resource = userInfoDao.findLDeviceUserInfoByDeviceIdAndFamilyId(deviceId,new SharePreUtil(context).getFamilyId());

	}
	@Override
	public int getCount() {
		// Counts slots, not records. getItem works only for positions below getDataSize and throws
		// for higher ones.
		return userLimit;
	}

	@Override
	public Object getItem(int position) {
		return resource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public int getDataSize(){
		int size = 0;
		if(resource != null){
			size = resource.size();
		}
		return size;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		this.position = position;
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.item_bind_user, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		String memberId = null;
		// For empty slots the lookup throws. memberId then stays null and the slot is shown
		// with a freshly inflated view.
		try {
			memberId = resource.get(position).getMemberId();
		} catch (Exception e) {
			e.printStackTrace();
		}

		LMemberInfo mInfo = null;
		// A null, empty or literal "null" member id means the slot is unbound, so no lookup is
		// made.
		if (memberId != null && memberId.equals("")==false && memberId.equals("null") == false) {
			mInfo = memberInfoDao.findLMemInfoById(memberId);
		}
		if(mInfo != null){
			viewHolder.tvDevice.setText(mInfo.getName());
			viewHolder.ivDevice.setBackgroundResource(0);
			HeadIconUtil.loadHeadImage(context, viewHolder.ivDevice, mInfo);
		}else{
			// A recycled cell may still show a name and image from an earlier bound slot. A
			// freshly inflated view restores the blank layout.
			convertView = layoutInflater.inflate(R.layout.item_bind_user, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		
		// parseInt throws NumberFormatException if the product type code is not numeric. Both
		// branches hide the gender icon. Type 8 also doubles the minimum width, based on the
		// cell's current width.
		if(Integer.parseInt(device.getProductTypeCode())==8){
			viewHolder.ivGander.setVisibility(View.GONE);
			convertView.setMinimumWidth(convertView.getWidth()*2);
		}else{
			viewHolder.ivGander.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Stored in the cell's tag, so a recycled cell reuses its lookups instead of finding the views
	 * again.
	 */
	public class ViewHolder {
		ImageView ivDevice;
		ImageView ivGander;
		TextView tvDevice;
		Bitmap bpIcon;
		public ViewHolder(View view){
			ivDevice = (ImageView) view.findViewById(R.id.iv_device);
			tvDevice = (TextView) view.findViewById(R.id.tv_device);
			ivGander = (ImageView) view.findViewById(R.id.iv_gander);
		}
	}

}
