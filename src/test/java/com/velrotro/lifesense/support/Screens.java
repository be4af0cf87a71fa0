package com.velrotro.lifesense.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.velrotro.lifesense.sdk.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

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

	/** Back from a screen: it leaves, and the screen below it is resumed. */
	public static void back(Activity from, Activity below) {
		from.onBackPressed();
		ReflectionHelpers.callInstanceMethod(below, "performResume", ReflectionHelpers.ClassParameter.from(boolean.class, false),
				ReflectionHelpers.ClassParameter.from(String.class, "back"));
		TestSupport.waitFor("idle", () -> true);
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
		touch(view.getRootView(), shown.exactCenterX(), shown.exactCenterX(), shown.exactCenterY());
	}

	/** Taps the view at these fractions of its width and height, as a finger does. */
	public static void tapAt(View view, float x, float y) {
		TestSupport.waitFor("idle", () -> true);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		touch(view.getRootView(), at[0] + view.getWidth() * x, at[0] + view.getWidth() * x, at[1] + view.getHeight() * y);
	}

	/** The texts a view shows, each followed by "|", in layout order. */
	public static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all.toString();
	}

	/** Swipes a finger across the middle of the view, from 60% of its width to its left edge. */
	public static void swipe(View view) {
		TestSupport.waitFor("idle", () -> true);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		touch(view.getRootView(), at[0] + view.getWidth() * 0.6f, at[0] + view.getWidth() * 0.05f, at[1] + view.getHeight() / 2f);
	}

	/** A finger goes down on the window at (fromX, y) and comes up at (toX, y). */
	private static void touch(View root, float fromX, float toX, float y) {
		long now = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, y, 0));
		TestSupport.waitFor("idle", () -> true);
	}

	/** With -Dscreens.shots=DIR, the first tap on each screen or dialog writes its screenshot there. */
	private static void shot(View view) {
		String dir = System.getProperty("screens.shots");
		if (dir == null) {
			return;
		}
		Context context = view.getContext();
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		if (!(context instanceof Activity)) {
			return;
		}
		View root = view.getRootView();
		boolean dialog = root != ((Activity) context).getWindow().getDecorView();
		File file = new File(dir, context.getClass().getSimpleName() + (dialog ? "-dialog" : "") + ".png");
		if (file.exists()) {
			return;
		}
		try {
			AppStart.screenshot(root, file);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The message of the dialog shown last (its textView1), or "" when none is showing. */
	public static String dialogText() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null || !dialog.isShowing()) {
			return "";
		}
		TextView text = (TextView) dialog.findViewById(R.id.textView1);
		return text == null ? "" : text.getText().toString();
	}

	/** Sets the two wheels of the picker shown last and confirms it. */
	public static void pick(int integer, int decimal) {
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((NumberPicker) picker.findViewById(R.id.np_integer)).setValue(integer);
		((NumberPicker) picker.findViewById(R.id.np_decimal)).setValue(decimal);
		tapDialog(AlertDialog.BUTTON_POSITIVE);
	}

	/** Taps a button of the dialog shown last. */
	public static void tapDialog(int which) {
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(which));
	}
}
