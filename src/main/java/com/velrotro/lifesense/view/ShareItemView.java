package com.velrotro.lifesense.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

/**
 * A dashboard card's picture on the share screen; a tap selects it for sharing (framed when
 * selected).
 */
public class ShareItemView extends ImageView {
	private final Bitmap bitmap;

	public ShareItemView(Context context, Bitmap bitmap) {
		super(context);
		this.bitmap = bitmap;
		setImageBitmap(bitmap);
		setAdjustViewBounds(true);
		int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		setViewSelected(false);
	}

	public void setViewSelected(boolean selected) {
		setSelected(selected);
		setBackgroundColor(selected ? Color.parseColor("#2E9BD6") : Color.TRANSPARENT);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
