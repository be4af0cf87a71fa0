package com.velrotro.lifesense.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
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
		View view = activity.findViewById(id);
		view.performClick();
		TestSupport.waitFor("idle", () -> true);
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
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		TestSupport.waitFor("idle", () -> true);
	}
}
