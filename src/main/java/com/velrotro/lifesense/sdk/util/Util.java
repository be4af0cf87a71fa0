package com.velrotro.lifesense.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velrotro.lifesense.sdk.network.model.InitDownloadObj;
import com.velrotro.lifesense.sdk.network.model.ResponseObject;

import java.io.ByteArrayOutputStream;

/**
 * Small helpers shared by screens and the network layer.
 */
public class Util {
	/** The unit words that setColorStringInTextView colours in a value. */
	public static final String[] Units = { "kg", "lb", "cm", "inch", "ft", "in", "m", "mmHg", "kPa", "%" };

	/** Colours the first unit word found in the text (longest first, so "mmHg" wins over "m"). */
	public static void setColorStringInTextView(TextView textView, int color, String[] units) {
		String text = textView.getText().toString();
		int start = -1;
		String found = null;
		for (String unit : units) {
			int at = text.lastIndexOf(unit);
			if (at >= 0 && (found == null || unit.length() > found.length())) {
				start = at;
				found = unit;
			}
		}
		if (found != null) {
			SpannableString span = new SpannableString(text);
			span.setSpan(new ForegroundColorSpan(color), start, start + found.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setText(span);
		}
	}

	/** The app's image loader, set up on first use. */
	public static synchronized ImageLoader getImageLoader(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return loader;
	}

	/**
	 * Stores the per-type timestamps of an initDownload reply for the signed-in user; "-1" marks a
	 * type as fully downloaded. The reply's ts is where updateDownload starts from.
	 */
	public static void updateSyncTS(Context context, ResponseObject responseObject) {
		if (!(responseObject.getObj() instanceof InitDownloadObj)) {
			return;
		}
		InitDownloadObj obj = (InitDownloadObj) responseObject.getObj();
		SharePreUtil sharePreUtil = new SharePreUtil(context);
		String user = sharePreUtil.getUserName();
		if (obj.getWeightTs() != null) {
			sharePreUtil.putWeightTs(user, obj.getWeightTs());
		}
		if (obj.getBpTs() != null) {
			sharePreUtil.putBpTs(user, obj.getBpTs());
		}
		if (obj.getHeightTs() != null) {
			sharePreUtil.putHeightTs(user, obj.getHeightTs());
		}
		if (obj.getWalkingTs() != null) {
			sharePreUtil.putWalkTs(user, obj.getWalkingTs());
		}
		if (obj.getTs() != null) {
			sharePreUtil.putTs(user, obj.getTs());
		}
	}

	public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle) {
			bitmap.recycle();
		}
		return out.toByteArray();
	}
}
