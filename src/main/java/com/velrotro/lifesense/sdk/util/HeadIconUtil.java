package com.velrotro.lifesense.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import oblavo.vitasigns.android.R;

/**
 * A member's head image: the photo saved under the app's files, or a default picture for the sex.
 */
public class HeadIconUtil {

	public static int getDefaultRes(LMemberInfo member) {
		return member.getSex() == 1 ? R.drawable.head_default_male : R.drawable.head_default_female;
	}

	public static void loadHeadImage(Context context, ImageView view, LMemberInfo member) {
		String url = member.getFacePictureUrl();
		if (TextUtils.isEmpty(url) || "Default_Image".equals(member.getFacePicture())) {
			view.setImageResource(getDefaultRes(member));
		} else {
			Util.getImageLoader(context).displayImage(url, view);
		}
	}

	/** Saves the photo as a JPEG; the member's facePicture becomes its file name, facePictureUrl its file:// address. */
	public static void saveImage(Context context, Bitmap bitmap, LMemberInfo member) {
		File dir = new File(context.getFilesDir(), "head");
		dir.mkdirs();
		File file = new File(dir, UUIDGenerator.getUUID() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			member.setFacePicture(file.getName());
			member.setFacePictureUrl("file://" + file.getAbsolutePath());
		} catch (IOException e) {
			member.setFacePicture("Default_Image");
			member.setFacePictureUrl("");
		}
	}
}
