/*
 * Shows each weight record's time and raw kg value as a plain text row. Every row's tap calls the
 * same listener, whatever its position, and the list is the caller's own, kept by reference.
 */
package com.velrotro.lifesense.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrotro.lifesense.sdk.database.vo.LWeightInfo;

import java.util.List;

/**
 * A plain list of weight records (value and time); a tap asks the listener to reload the list.
 */
public class WeightDataAdapter2 extends BaseAdapter {

	/** Reloads the list. */
	public interface WListListener {
		void progressList();
	}

	private final Context context;
	private final List<LWeightInfo> weights;
	private final WListListener listener;

	public WeightDataAdapter2(Context context, List<LWeightInfo> weights, WListListener listener) {
		this.context = context;
		this.weights = weights;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return weights.size();
	}

	@Override
	public Object getItem(int position) {
		return weights.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row only when it is a TextView, the only kind of view this adapter
		// makes.
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		LWeightInfo weight = weights.get(position);
		row.setText(weight.getCreateDate() + "    " + weight.getWeight() + " kg");
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is called with no row information, so it must reload the whole list
				// itself.
				listener.progressList();
			}
		});
		return row;
	}
}
