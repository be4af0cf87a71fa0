/*
 * Starts the app the way the launcher does and inspects what a screen shows. launch asks the
 * package manager for the MAIN/LAUNCHER activity in this package and builds that class through
 * Robolectric with the same intent. describe walks the visible view tree and collects the texts it
 * shows. screenshot draws a root view into a PNG file.
 */
package com.velrotro.lifesense.support;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app as Android does: the activity the manifest names for MAIN/LAUNCHER, through that
 * intent; and tells what a screen shows.
 */
public final class AppStart {
	private AppStart() {
	}

	public static Activity launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		// Takes the first match; an empty result throws here, which means the manifest declares no
		// launcher activity.
		String name = found.get(0).activityInfo.name;
		// The intent gets an explicit component, so the activity receives the same intent a real
		// launch would give it.
		main.setClassName(RuntimeEnvironment.getApplication(), name);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
		return Robolectric.buildActivity(type, main).setup().get();
	}

	/** The texts and hints of the visible views, one a line. */
	public static String describe(View view) {
		StringBuilder out = new StringBuilder();
		describe(view, out);
		return out.toString();
	}

	private static void describe(View view, StringBuilder out) {
		// A view that is not VISIBLE is skipped along with its whole subtree, so gone or invisible
		// children never appear.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Shows the text, or for an empty EditText its hint in brackets; an empty result adds
			// no line. For example, an empty field with hint "Name" gives "EditText: [Name]".
			String shown = text.getText().length() > 0 ? text.getText().toString()
					: text instanceof EditText && text.getHint() != null ? "[" + text.getHint() + "]" : "";
			if (shown.length() > 0) {
				out.append(view.getClass().getSimpleName()).append(": ").append(shown).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			// Children are visited in index order, so lines come out depth-first in layout order.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** Draws the activity's window into a PNG. */
	public static File screenshot(Activity activity, File file) throws Exception {
		return screenshot(activity.getWindow().getDecorView().getRootView(), file);
	}

	/** Draws a window's root view into a PNG. */
	public static File screenshot(View root, File file) throws Exception {
		// Width and height are held to at least 1 pixel, because Bitmap.createBitmap rejects a
		// zero size, as happens for a view that was never laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Creates the target directory so the stream can open.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality value of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
