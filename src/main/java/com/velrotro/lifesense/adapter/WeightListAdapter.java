/*
 * Feeds a list view with weight records grouped under date header rows, and lets the user comment
 * on or delete each record in place. unionInfos holds header and record rows in display order, and
 * booleanList runs parallel to it: one map per row, whose "boolean" entry says whether that row's
 * comment editor is open. Every removal touches both lists at the same indices. getView binds rows
 * through a recycled ViewHolder and wires listeners that write comment edits and deletions to
 * LWeightInfoDao and VolleyRequester. dataResponse then reacts to server replies, marking the last
 * comment-saved record as synced.
 */
package com.velrotro.lifesense.adapter;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrotro.lifesense.activity.datadetail.MenberInfo;
import com.velrotro.lifesense.sdk.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LUnionInfo;
import com.velrotro.lifesense.sdk.database.vo.LWeightInfo;
import com.velrotro.lifesense.sdk.network.listener.ResponseListener;
import com.velrotro.lifesense.sdk.network.model.ResponseObject;
import com.velrotro.lifesense.sdk.network.volley.VolleyRequester;
import com.velrotro.lifesense.sdk.util.DateUtil;
import com.velrotro.lifesense.sdk.util.FormatUtil;
import com.velrotro.lifesense.sdk.util.UnitConverUtil;

import oblavo.vitasigns.android.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class WeightListAdapter extends BaseAdapter implements ResponseListener{
	
	Context context;
	LayoutInflater layoutInflater;
	List<LUnionInfo> unionInfos;
	/**
	 * One map per row of unionInfos, at the same index; getView unboxes its "boolean" value for
	 * record rows, so each such map needs that key set.
	 */
	List<Map<String, Object>> booleanList;
	VolleyRequester client;
	LWeightInfoDao lWeightInfoDao ;
	/**
	 * Record most recently written by a comment field's focus change; a successful type 24 reply
	 * clears its pendingSync flag, so it refers to whichever row's field changed focus last.
	 */
	LWeightInfo tempWeightInfo;
	String wUnit;
	/**
	 * X of the last ACTION_DOWN on any row, shared by every row's touch listener and compared with
	 * the lift point to detect a swipe.
	 */
	float xLasted;
	/**
	 * Set once a swipe has revealed a delete button, so the next touch-down rebinds the list and
	 * hides it again.
	 */
	boolean deleteIvFlag = false;
	String timeFormat = "";
	private DecimalFormat decimalFormat = new DecimalFormat("#0.0");// 构造方法的字符格式这里如果小数不足1位,会以0补足.
	private String fatnass;
	private double bfp;
	private boolean isChild;

	/**
	 * Both lists are stored by reference, so removals made by the delete handler also change the
	 * caller's lists.
	 */
	public WeightListAdapter(Context context,List<LUnionInfo> unionInfos, List<Map<String,Object>> booleanList,String wUnit, boolean isWeightData) {
		super();
		this.context = context;
		this.isWeightData = isWeightData;
		layoutInflater = LayoutInflater.from(this.context);
		this.unionInfos = unionInfos;
		this.booleanList = booleanList;
		lWeightInfoDao = LWeightInfoDao.getInstance();
		this.wUnit = wUnit;
		timeFormat = android.provider.Settings.System.getString(this.context.getContentResolver(), Settings.System.TIME_12_24);
		if (timeFormat == null) {
			timeFormat = "24";
		}
		timeFormat = "12";
		client = VolleyRequester.getInstance(context);// http 请求
	}

	@Override
	public int getCount() {
		return unionInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return unionInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * True hides the fat block with INVISIBLE, which keeps its space in the row instead of
	 * collapsing it.
	 */
	private boolean isWeightData;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final LUnionInfo lUnionInfo = unionInfos.get(position);
		final int type = lUnionInfo.getType();
		final boolean isDate = lUnionInfo.isDate();
		ViewHolder viewHolder;
		// Rows are recycled, so every visibility and background set below must be set on both
		// branches or a reused view keeps the old row's state.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.view_weight_data_list, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if(isWeightData){
			viewHolder. llFatnass.setVisibility(View.INVISIBLE);
		}else{
			viewHolder. llFatnass.setVisibility(View.VISIBLE);
		}
		// Header rows show only the record date, reformatted from yyyy-MM-dd for display, and get
		// no listeners.
		if(isDate){
			viewHolder.groupLayout.setVisibility(View.VISIBLE);
			viewHolder.childlLayout.setVisibility(View.GONE);
			viewHolder.mainLayout.setBackgroundDrawable(null);
			viewHolder.dateTv.setText("  " + DateUtil.dateStrOutputerV2(context,"yyyy-MM-dd", 
					lUnionInfo.getRecordDate(), 
					"MM-dd-yyyy",""));
		}else{
			viewHolder.groupLayout.setVisibility(View.GONE);
			viewHolder.childlLayout.setVisibility(View.VISIBLE);
			viewHolder.mainLayout.setBackgroundResource(R.drawable.lifesense_activity_list_title_bg2);
			if (type == 1) {
				LWeightInfo lWeightInfo = lUnionInfo.getWeightInfo();
				
				
				//时分值
				String time = lWeightInfo.getCreateDate().substring(10);
				if(timeFormat.equals("12")){
					time = UnitConverUtil.coverTime12Hour(time,context.getString(R.string.text_am),context.getString(R.string.text_pm));
				}else{
					time = DateUtil.progressTimeFormat(time);
				}
				viewHolder.tvDate.setText(time);
				//单位
				viewHolder.tvUnit.setText(wUnit);
				//体重值
				if(wUnit.equals("kg")){
					viewHolder.tvWeight.setText(new StringBuilder().append(FormatUtil.decimalsFromat(1, lWeightInfo.getWeight())).toString());
				}else{
					viewHolder.tvWeight.setText(new StringBuilder().append(FormatUtil.decimalsFromat(1,lWeightInfo.getWeight_pound())).toString());
				}
				//脂肪量
				isChild = MenberInfo.getIsChild((Activity) context);
				if (!isChild) {
					bfp = lWeightInfo.getPbf();
					// Body fat is clamped to 0..80 before display; a stored 85 shows as 80.0%.
					if (bfp > 80) {
						bfp = 80;
					}
					if (bfp < 0) {
						bfp = 0;
					}
					// Rounds up to one decimal: 23.41 becomes ceil(234.1)/10 = 23.5, shown as
					// "23.5%".
					fatnass = decimalFormat.format(Math.ceil(bfp * 10) / 10);
					viewHolder.tvFatnass.setText(new StringBuilder()
							.append(fatnass).append("%").toString());
					
					viewHolder.tvFatnass.setVisibility(View.VISIBLE);
					viewHolder.tvFatnassName.setVisibility(View.VISIBLE);
				} else {
					viewHolder.tvFatnassName.setVisibility(View.GONE);
					viewHolder.tvFatnass.setVisibility(View.GONE);
				}
				//评论
				String comment = lWeightInfo.getComment();
				viewHolder.commentET.setText(lWeightInfo.getComment());
				viewHolder.commentET.setTag(lWeightInfo);
				// Open editor shows the plain message icon; a closed one shows the add icon unless
				// the record already has a comment.
				boolean checkFlag = (Boolean)booleanList.get(position).get("boolean");
				if(checkFlag){
					viewHolder.commentET.setVisibility(View.VISIBLE);
					viewHolder.checkBox.setBackgroundResource(R.drawable.lifesense_weight_icon_message);
				}else{
					viewHolder.commentET.setVisibility(View.GONE);
					viewHolder.checkBox.setBackgroundResource(R.drawable.lifesense_weight_icon_message_add);
					viewHolder.checkBox.setVisibility(View.VISIBLE);
					viewHolder.deleteIv.setVisibility(View.GONE);
				}
				if(!comment.equals("")){
					viewHolder.checkBox.setBackgroundResource(R.drawable.lifesense_weight_icon_message);
				}
				// Every bind hides the delete button, which is how notifyDataSetChanged clears a
				// swiped row.
				viewHolder.deleteIv.setVisibility(View.GONE);
				viewHolder.checkBox.setVisibility(View.VISIBLE);
				viewHolder.deleteIv.setTag(lWeightInfo);
				
				boolean isNextData = true;
				// A record is last in its group when the next row is a header or there is no next
				// row; with rows [H, R, H], R gets the last-item background.
				if((position+1)<=unionInfos.size()-1){
					isNextData = unionInfos.get(position+1).isDate();
				}
				if(isNextData){
					convertView.setBackgroundResource(R.drawable.shap_item_last);
				}else{
					convertView.setBackgroundResource(R.drawable.shap_item);
				}
				
				// Runs on both gaining and losing focus, saving the field's text into the record
				// tagged on it and flagging it pendingSync = 1 for upload.
				viewHolder.commentET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						
							String tempComment = ((EditText)v).getText().toString();
							tempWeightInfo = (LWeightInfo) v.getTag();
							tempWeightInfo.setComment(tempComment);
							tempWeightInfo.setUpdateTime(System.currentTimeMillis()+"");
							tempWeightInfo.setPendingSync(1);
							lWeightInfoDao.update(tempWeightInfo);
					}
				});
				/**
				 * 更新或显示comment
				 */
				viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens or closes this row's editor and closes all others, so at most one
						// editor is open; with flags [false, true, false], tapping row 0 gives
						// [true, false, false].
						for(int i = 0; i < booleanList.size(); i++){
							boolean isChecked = (Boolean) booleanList.get(i).get("boolean");
							if(position == i){
								booleanList.get(i).put("boolean", !isChecked);
							}else{
								booleanList.get(i).put("boolean", false);
							}
						}
						notifyDataSetChanged();
						
						
					}
				});
				viewHolder.deleteIv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						LWeightInfo deleteWeight = (LWeightInfo) v.getTag();
						client.deleteWeightData(deleteWeight.getWeightId());
						lWeightInfoDao.delete(deleteWeight);
						// Assumes a record row never sits at index 0. If it is the only record
						// under its header (next row is a header or there is none), header and
						// record are both removed by taking index position-1 twice: [H1, R, H2]
						// deleting R at 1 leaves [H2].
						if(unionInfos.get(position-1).isDate()){
							if((position + 1)<unionInfos.size()){
								if(unionInfos.get(position + 1).isDate()){
									unionInfos.remove(position - 1);
									unionInfos.remove(position -1);
									booleanList.remove(position - 1);
									booleanList.remove(position - 1);
								}else{
									// Header is followed by more records, so only this row goes.
									unionInfos.remove(position);
									booleanList.remove(position);
								}
							}else{
								unionInfos.remove(position - 1);
								unionInfos.remove(position -1);
								booleanList.remove(position - 1);
								booleanList.remove(position - 1);
							}
						}else{
							unionInfos.remove(position);
							booleanList.remove(position);
						}
						
						// position was captured at bind time, so the rebind is needed before any
						// other row's handler runs with fresh indices.
						notifyDataSetChanged();
						if(listCallback != null){
							listCallback.deleteItem();
						}
					}
				});
				convertView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						ViewHolder onTouchHolder = (ViewHolder)v.getTag();
						// A touch-down after a swipe rebinds every row, hiding the delete button
						// shown earlier.
						if(event.getAction() == MotionEvent.ACTION_DOWN){
							xLasted = event.getX();
							if(deleteIvFlag){
								notifyDataSetChanged();
								deleteIvFlag = false;
							}
						}else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
							float curX = event.getX();
							// A horizontal travel above 100 pixels counts as a swipe: down at
							// x=300, up at x=150 gives 150 and reveals delete. A second swipe only
							// clears isDeleteShown, leaving the button visible until the next
							// rebind.
							if(Math.abs(curX - xLasted) > 100){
								if(!isDeleteShown){
									onTouchHolder.deleteIv.setVisibility(View.VISIBLE);
									onTouchHolder.checkBox.setVisibility(View.GONE);
									deleteIvFlag = true;
									isDeleteShown = true;
								}else{
									isDeleteShown = false;
								}
							}else{
								onTouchHolder.checkBox.setVisibility(View.VISIBLE);
								onTouchHolder.deleteIv.setVisibility(View.GONE);
								notifyDataSetChanged();
								deleteIvFlag = false;
								isDeleteShown = false;
							}
						}
						// Consuming every event keeps the row from also receiving ordinary clicks.
						return true;
					}
				});
			
			}
			
		}
		return convertView;

	}

	/**
	 * Shared across rows; toggled by successive swipes.
	 */
	boolean isDeleteShown = false;
	WeightListCallback listCallback;
	
	
	
	public  WeightListCallback getListCallback() {
		return listCallback;
	}

	public  void setListCallback( WeightListCallback listCallback) {
		this.listCallback = listCallback;
	}



	/**
	 * Told after a row is deleted, once the lists have shrunk and the adapter was notified.
	 */
	public  interface WeightListCallback {
		public void deleteItem();
	}
	/**
	 * Holds the row's child views, looked up once per inflated view and kept in its tag.
	 */
	public class ViewHolder{
		Button dateTv;
		public ImageView checkBox;
		Button deleteIv;
		public EditText commentET;
		TextView tvWeight,tvDate,tvUnit;
		LinearLayout mainLayout, groupLayout,llFatnass,childlLayout;
		TextView tvFatnass,tvFatnassName;
		public ViewHolder(View view){
			// This id comes from the SDK's resource class, unlike the others in this holder.
			mainLayout = (LinearLayout) view.findViewById(com.velrotro.lifesense.sdk.R.id.linearlayout_1);
			
			groupLayout = (LinearLayout) view.findViewById(R.id.group_item);
			dateTv = (Button) view.findViewById(R.id.btn_date);
			llFatnass = (LinearLayout) view.findViewById(R.id.ll_fatmass);
			
			childlLayout = (LinearLayout) view.findViewById(R.id.child_item);
			checkBox = (ImageView) view.findViewById(R.id.iv_weight_comment);
			deleteIv = (Button) view.findViewById(R.id.iv_weight_comment_delete);
			commentET = (EditText) view.findViewById(R.id.et_comment);
			
			tvDate = (TextView) view.findViewById(R.id.tv_weight_time);
			tvWeight = (TextView) view.findViewById(R.id.tv_weight_data);
			tvUnit = (TextView) view.findViewById(R.id.tv_weight_unit);
			
			tvFatnassName = (TextView) view.findViewById(R.id.tv_fatmass_name);
			tvFatnass = (TextView) view.findViewById(R.id.tv_fatmass_data);
			
			
			
		}
	}

	@Override
	public void dataResponse(ResponseObject responseObject) {
		if (responseObject != null) {
			int responseCode = responseObject.getResponseCode();
			// Type 26 with code 200 shows the deleted toast; other codes are ignored.
			if (responseObject.getType() == 26) {
				switch (responseCode) {
				case 200: {
					Toast.makeText(context, R.string.deleted_successfully, Toast.LENGTH_SHORT).show();
					break;
				}
				}
			}else if (responseObject.getType() == 24){
				// Type 24 with code 200 marks tempWeightInfo synced and stores it; this needs a
				// prior focus change to have set that field.
				switch (responseCode) {
				case 200: {
					tempWeightInfo.setPendingSync(0);
					lWeightInfoDao.update(tempWeightInfo);
					break;
				}
				}
			}
		}
	}
	@Override
	public void errorResponse(ResponseObject responseObject) {
		// 数据同步失败时
	}
}
