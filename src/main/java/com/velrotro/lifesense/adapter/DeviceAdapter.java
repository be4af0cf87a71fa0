package com.velrotro.lifesense.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotro.lifesense.sdk.database.vo.LDeviceInfo;
import com.velrotro.lifesense.sdk.util.ProductInfo;
import com.velrotro.lifesense.utils.DeviceFilter;

import java.util.List;

import oblavo.vitasigns.android.R;

/**
 * The family's devices as a grid of three a row: the product's picture and the device's name.
 */
public class DeviceAdapter extends BaseAdapter {
	private final Context context;
	private final List<LDeviceInfo> devices;
	private final int width;

	/** width is the grid's width in pixels. */
	public DeviceAdapter(Context context, List<LDeviceInfo> devices, int width) {
		this.context = context;
		this.devices = devices;
		this.width = width;
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout cell = new LinearLayout(context);
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.setGravity(Gravity.CENTER);
		int height = (int) (width / 3.4);
		cell.setLayoutParams(new AbsListView.LayoutParams(width / 3, height));
		LDeviceInfo device = devices.get(position);
		ImageView image = new ImageView(context);
		ProductInfo info = DeviceFilter.getProductInfo(device.getPicture());
		image.setImageResource(info != null ? info.getDrawable() : R.drawable.box_img2);
		// The picture takes half the cell, so that a long name has room for two lines under it.
		cell.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height / 2));
		TextView name = new TextView(context);
		name.setGravity(Gravity.CENTER);
		name.setTextSize(12);
		name.setText(device.getName().length() > 0 ? device.getName() : device.getModelNum());
		cell.addView(name);
		return cell;
	}
}
