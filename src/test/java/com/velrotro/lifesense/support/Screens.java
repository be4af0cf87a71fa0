package com.velrotro.lifesense.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Driving the app's screens in tests: the screen an activity started next, typing, tapping, and
 * the text of the dialog on top.
 */
public final class Screens {
	private Screens() {
	}

	/** The activity that from started last, built and shown, with from paused; null when it started none. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		pause(from);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The screen started from another, as its intent would start it, built and shown. */
	public static <T extends Activity> T open(Activity from, Class<T> screen) {
		return Robolectric.buildActivity(screen, new Intent(from, screen)).setup().get();
	}

	/** Waits until from starts another activity, and shows it. */
	public static <T extends Activity> T awaitNext(final Activity from) throws Exception {
		final Intent[] started = new Intent[1];
		TestSupport.waitFor("a screen started by " + from.getClass().getSimpleName(), () -> {
			started[0] = shadowOf(from).getNextStartedActivity();
			return started[0] != null;
		});
		@SuppressWarnings("unchecked")
		Class<T> type = (Class<T>) Class.forName(started[0].getComponent().getClassName());
		pause(from);
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	/** As when another screen comes on top or it finishes: the screens leave the bus when paused. */
	private static void pause(Activity activity) {
		if ((Boolean) ReflectionHelpers.callInstanceMethod(activity, "isResumed")) {
			ReflectionHelpers.callInstanceMethod(activity, "performPause");
		}
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void tap(Activity activity, int id) {
		tap(activity.findViewById(id));
	}

	/**
	 * Taps as a finger does: the view is brought into sight as a scroll would, and a press and a
	 * release land on the middle of what shows of it. A view that is hidden or shows no area is refused.
	 */
	public static void tap(View view) {
		TestSupport.waitFor("idle", () -> true);
		Rect shown = new Rect();
		if (view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
			view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
			TestSupport.waitFor("idle", () -> true);
		}
		if (!view.isShown() || !view.getGlobalVisibleRect(shown) || shown.isEmpty()) {
			throw new AssertionError("a finger can't tap " + view.getResources().getResourceEntryName(view.getId())
					+ ": " + (view.isShown() ? view.getWidth() + "x" + view.getHeight() + " on screen at " + shown : "not shown"));
		}
		shot(view);
		View root = view.getRootView();
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0);
		MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0);
		root.dispatchTouchEvent(down);
		root.dispatchTouchEvent(up);
		TestSupport.waitFor("idle", () -> true);
	}

	/** Swipes a finger across the middle of the view, from 60% of its width to its left edge. */
	public static void swipe(View view) {
		TestSupport.waitFor("idle", () -> true);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() * 0.6f, y, 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, at[0] + view.getWidth() * 0.05f, y, 0));
		TestSupport.waitFor("idle", () -> true);
	}

	/** With -Dscreens.shots=DIR, the first tap on each screen or dialog writes its screenshot there. */
	private static void shot(View view) {
		String dir = System.getProperty("screens.shots");
		android.content.Context context = view.getContext();
		while (!(context instanceof Activity) && context instanceof android.content.ContextWrapper) {
			context = ((android.content.ContextWrapper) context).getBaseContext();
		}
		if (dir == null || !(context instanceof Activity)) {
			return;
		}
		View root = view.getRootView();
		boolean dialog = root != ((Activity) context).getWindow().getDecorView();
		java.io.File file = new java.io.File(dir, context.getClass().getSimpleName() + (dialog ? "-dialog" : "") + ".png");
		if (file.exists()) {
			return;
		}
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(),
				android.graphics.Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
			bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** The message of the dialog shown last (its textView1), or "" when none is showing. */
	public static String dialogText() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null || !dialog.isShowing()) {
			return "";
		}
		TextView text = (TextView) dialog.findViewById(com.velrotro.lifesense.sdk.R.id.textView1);
		return text == null ? "" : text.getText().toString();
	}

	/** Sets the two wheels of the picker shown last and confirms it. */
	public static void pick(int integer, int decimal) {
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((android.widget.NumberPicker) picker.findViewById(com.velrotro.lifesense.sdk.R.id.np_integer)).setValue(integer);
		((android.widget.NumberPicker) picker.findViewById(com.velrotro.lifesense.sdk.R.id.np_decimal)).setValue(decimal);
		tapDialog(AlertDialog.BUTTON_POSITIVE);
	}

	/** Taps a button of the dialog shown last. */
	public static void tapDialog(int which) {
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(which));
	}
}
