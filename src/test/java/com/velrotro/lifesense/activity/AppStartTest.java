/*
 * Starts the app under Robolectric and checks that the first screen is the login screen showing
 * the email and password fields and the log-in and sign-up buttons. Native graphics mode lets the
 * screenshot written under target hold real rendered pixels. The screen's description is printed,
 * and is also the assertion message, so a failure shows exactly what was on screen.
 */
package com.velrotro.lifesense.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velrotro.lifesense.support.AppStart;
import com.velrotro.lifesense.support.TestSupport;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The app starts at its login screen; the screen's texts are printed and a screenshot written. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.useStandInServer();
	}

	@Test
	public void startsAtTheLoginScreen() throws Exception {
		// Resets the network singletons here because the class has no per-test setup, so nothing
		// from other tests carries in.
		TestSupport.resetNetworkSingletons();
		Activity activity = AppStart.launch();
		assertEquals(LoginActivity.class, activity.getClass());
		String screen = AppStart.describe(activity.getWindow().getDecorView());
		System.out.println("The screen shows:\n" + screen);
		File png = AppStart.screenshot(activity, new File("target/start-screen.png"));
		System.out.println("Screenshot: " + png.getAbsolutePath());
		assertTrue(screen, screen.contains("[E-mail]") && screen.contains("[Password]") && screen.contains("Log in")
				&& screen.contains("Sign up"));
	}
}
