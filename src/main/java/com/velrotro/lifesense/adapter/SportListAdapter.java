/*
 * Draws a mixed list of date headers and step records from the caller's unionInfos, with
 * booleanList kept as a parallel list of the same length. A long press on a record marks it
 * deleted and pending sync in the database, asks the server to delete it, and removes it from both
 * lists. A header left with no records under it is removed the same way, and then the callback is
 * told.
 */
package com.velrotro.lifesense.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrotro.lifesense.sdk.database.dao.LSportInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LSportInfo;
import com.velrotro.lifesense.sdk.database.vo.LUnionInfo;
import com.velrotro.lifesense.sdk.network.volley.VolleyRequester;

import java.util.List;
import java.util.Map;

import oblavo.vitasigns.android.R;

/**
 * The member's step records grouped under their dates. A long press on a record deletes it, here
 * and on the server; a date left with no record goes too.
 */
public class SportListAdapter extends BaseAdapter {

	/** Told after each record that was deleted. */
	public interface ActivityListCallback {
		void deleteItem();
	}

	private final Context context;
	private final List<LUnionInfo> unionInfos;
	/**
	 * Index-aligned with unionInfos; every removal there is made at the same index here.
	 */
	private final List<Map<String, Object>> booleanList;
	private ActivityListCallback callback;

	public SportListAdapter(Context context, List<LUnionInfo> unionInfos, List<Map<String, Object>> booleanList) {
		this.context = context;
		this.unionInfos = unionInfos;
		this.booleanList = booleanList;
	}

	public void setListCallback(ActivityListCallback callback) {
		this.callback = callback;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		row.setPadding(pad, pad, pad, pad);
		LUnionInfo item = unionInfos.get(position);
		if (item.isDate()) {
			row.setText(item.getRecordDate());
			row.setBackgroundColor(Color.parseColor("#D6EAF8"));
			// A recycled view may carry a record's listener, so headers clear it.
			row.setOnLongClickListener(null);
			row.setLongClickable(false);
		} else {
			LSportInfo sport = item.getSportInfo();
			// Characters 11 to 15 of a yyyy-MM-dd HH:mm:ss time are its HH:mm part.
			row.setText(sport.getCreateDate().substring(11, 16) + "    " + sport.getSteps() + " "
					+ context.getString(R.string.unit_step));
			row.setBackgroundColor(Color.WHITE);
			row.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The position is bound with the view; notifyDataSetChanged after each delete
					// rebinds the rows, so the position stays current.
					delete(position);
					return true;
				}
			});
		}
		return row;
	}

	private void delete(int position) {
		LSportInfo sport = unionInfos.get(position).getSportInfo();
		sport.setDeleted(1);
		sport.setPendingSync(1);
		sport.setUpdateTime(String.valueOf(System.currentTimeMillis()));
		LSportInfoDao.getInstance().update(sport);
		VolleyRequester.getInstance(context).deleteWalkingData(sport.getSportId());
		unionInfos.remove(position);
		booleanList.remove(position);
		// After the removal, the header sits at position - 1, and it is alone when the next item
		// is the end or another header. For header, record, header, record, deleting index 1
		// leaves header, header, record, so index 0 is removed too.
		boolean alone = unionInfos.get(position - 1).isDate()
				&& (position == unionInfos.size() || unionInfos.get(position).isDate());
		if (alone) {
			unionInfos.remove(position - 1);
			booleanList.remove(position - 1);
		}
		notifyDataSetChanged();
		if (callback != null) {
			callback.deleteItem();
		}
	}
}
