/*
 * Backs the home-card edit list. setChild picks which of two caller-owned tag lists, gList or
 * kList, every read and change works on. Dragging reorders a list through remove and insert, and
 * tapping a row's text flips that tag's flag in showMap and marks the edit screen as changed. The
 * lists and the map are kept by reference, so changes show through the getters.
 */
package com.velrotro.lifesense.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.velrotro.lifesense.activity.MainEditActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oblavo.vitasigns.android.R;

/**
 * The home cards in their order, for the edit screen: the adult cards (gList) or a child's
 * (kList). A row is dragged to reorder; a tap on its name shows or hides the card.
 */
public class MainPageEditAdapter extends BaseAdapter {
	private final Context context;
	private final int layout;
	private final int textId;
	private final HashMap<String, Boolean> showMap;
	private final ArrayList<String> gList;
	private final ArrayList<String> kList;
	/**
	 * False at first, so the adult list shows until setChild(true) is called.
	 */
	private boolean child;

	public MainPageEditAdapter(Context context, int layout, int textId, ArrayList<String> items,
			HashMap<String, Boolean> showMap, ArrayList<String> gList, ArrayList<String> kList, DragSortListView listView) {
		this.context = context;
		this.layout = layout;
		this.textId = textId;
		this.showMap = showMap;
		this.gList = gList;
		this.kList = kList;
	}

	private List<String> items() {
		return child ? kList : gList;
	}

	/** Shows the child's cards (true) or the adult's. */
	public void setChild(boolean child) {
		this.child = child;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items().size();
	}

	@Override
	public String getItem(int position) {
		return items().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void remove(String item) {
		items().remove(item);
	}

	public void insert(String item, int position) {
		// The position is clamped to the end: on a list of 3, inserting at 5 appends at index 3.
		items().add(Math.min(position, items().size()), item);
	}

	public List<String> getgList() {
		return gList;
	}

	public List<String> getkList() {
		return kList;
	}

	public HashMap<String, Boolean> getShowMap() {
		return showMap;
	}

	private int label(String tag) {
		if ("W".equals(tag)) {
			return R.string.data_weight;
		} else if ("F".equals(tag)) {
			return R.string.data_fatmass;
		} else if ("B".equals(tag)) {
			return R.string.data_blood_pressure;
		} else if ("P".equals(tag)) {
			return R.string.activity_title;
		} else if ("CW".equals(tag)) {
			return R.string.edit_child_weight;
		} else if ("CH".equals(tag)) {
			return R.string.edit_child_height;
		}
		// Any tag not matched above, including a null one, is labelled child BMI.
		return R.string.edit_child_bmi;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
		final String tag = getItem(position);
		TextView text = (TextView) row.findViewById(textId);
		text.setText(label(tag));
		// A tag missing from showMap counts as hidden and is drawn at 40% opacity.
		final boolean shown = Boolean.TRUE.equals(showMap.get(tag));
		text.setAlpha(shown ? 1f : 0.4f);
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writes the opposite of the state captured at binding; the redraw rebinds the
				// row, so the next tap reads the new state.
				showMap.put(tag, !shown);
				MainEditActivity.isEdit = true;
				notifyDataSetChanged();
			}
		});
		return row;
	}
}
