/*
 * Drives the account screens end to end under Robolectric: sign-up, log-in, forgotten password and
 * log-out, each checked against the dialogs shown and the data stored. The server is set once per
 * class through TestSupport, and the network singletons are reset before each test so no session
 * or queued request carries over. The support classes AppStart, Screens and Accounts launch
 * screens, tap and type, read dialogs and follow started activities. Results are then read back
 * from SharePreUtil and the SDK's DAOs.
 */
package com.velrotro.lifesense.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotro.lifesense.activity.setting.ForgetPswActivity;
import com.velrotro.lifesense.activity.setting.SettingActivity;
import com.velrotro.lifesense.sdk.bus.BusProvider;
import com.velrotro.lifesense.sdk.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LFamilyInfo;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.network.volley.VolleyRequester;
import com.velrotro.lifesense.sdk.util.SharePreUtil;
import com.velrotro.lifesense.support.Accounts;
import com.velrotro.lifesense.support.AppStart;
import com.velrotro.lifesense.support.Screens;
import com.velrotro.lifesense.support.TestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.IntSupplier;

import oblavo.vitasigns.android.R;

/** Sign-up, log-in, forgotten password and log-out, from the app's start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * The password field's id comes from the SDK's R class, not the app's, because the field lives
	 * in an SDK layout.
	 */
	private static final int SDK_ET_PSW = com.velrotro.lifesense.sdk.R.id.et_psw;

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.useStandInServer();
	}

	@Before
	public void setUp() throws Exception {
		TestSupport.resetNetworkSingletons();
	}

	/**
	 * Resolves a string resource so the tests compare against the same text the app shows.
	 */
	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void signUpThroughTheSixStepsToTheMainPage() throws Exception {
		LoginActivity login = (LoginActivity) AppStart.launch();
		Screens.tap(login, R.id.btn_signup);
		final SignUpActivity signUp = Screens.next(login);
		Screens.type(signUp, R.id.et_username, "Erin@Example.com");
		Screens.type(signUp, SDK_ET_PSW, "secret1");
		Screens.type(signUp, R.id.et_con_psw, "secret1");
		Screens.tap(signUp, R.id.btn_confirm);
		TestSupport.waitFor("step 2", () -> signUp.findViewById(com.velrotro.lifesense.sdk.R.id.et_name) != null);
		// Reads which drawable the step indicator was created from; re-evaluated on each call, so
		// it always reflects the current step.
		IntSupplier bar = () -> Shadows.shadowOf(((ImageView) signUp.findViewById(R.id.iv_step)).getDrawable()).getCreatedFromResId();
		assertEquals("2 of 4", R.drawable.lifesense_register_newuser_bigdot_bg2, bar.getAsInt());
		Screens.type(signUp, com.velrotro.lifesense.sdk.R.id.et_name, "Erin");
		Screens.tap(signUp, R.id.btn_confirm);
		assertNotNull("step 3", signUp.findViewById(R.id.rl_birthday));
		assertEquals("3 of 4", R.drawable.lifesense_register_newuser_bigdot_bg3, bar.getAsInt());
		Screens.tap(signUp, R.id.btn_confirm);
		assertEquals("4 of 4", R.drawable.lifesense_register_newuser_bigdot_bg4, bar.getAsInt());
		Screens.tap(signUp, R.id.rl_height);
		Screens.tapDialog(AlertDialog.BUTTON_POSITIVE);
		Screens.tap(signUp, R.id.rl_weight);
		Screens.tapDialog(AlertDialog.BUTTON_POSITIVE);
		TextView waist = (TextView) signUp.findViewById(R.id.tv_waistline);
		// The 80 cm held by default shows in inches, 80 / 2.54 ≈ 31.5.
		assertEquals("the waist it holds, 80 cm", "31.5 inch", waist.getText().toString());
		Screens.tap(signUp, R.id.rl_waistline);
		TextView unit = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_unit_dec);
		// Luminance above 0.5 means a light text colour, readable on the picker's dark background.
		assertTrue("the unit light on the picker's dark", Color.luminance(unit.getCurrentTextColor()) > 0.5);
		// Picks 33 in the whole part and 5 in the decimal part, giving 33.5.
		Screens.pick(33, 5);
		assertEquals("33.5 inch", waist.getText().toString());
		Screens.tap(signUp, R.id.btn_confirm);
		assertNotNull("step 5", signUp.findViewById(R.id.iv_camera));
		// The indicator stays on the fourth drawable at the fifth step, since it has only four.
		assertEquals("4 of 4", R.drawable.lifesense_register_newuser_bigdot_bg4, bar.getAsInt());
		Screens.tap(signUp, R.id.btn_confirm);
		Screens.tap(signUp, R.id.btn_finish);
		TestSupport.waitFor("add a device now?", () -> text(R.string.add_device_now).equals(Screens.dialogText()));
		Screens.tapDialog(AlertDialog.BUTTON_NEGATIVE);
		Activity main = Screens.next(signUp);
		assertEquals(MainPageActivity.class, main.getClass());

		SharePreUtil prefs = new SharePreUtil(signUp);
		// Looks the family up by the lower-case address although it was typed in mixed case, so
		// this passes only if the app stores the address lower-cased.
		LFamilyInfo family = LFamilyInfoDao.getInstance().findLLFamilyInfoByEmail("erin@example.com");
		assertEquals(prefs.getFamilyId(), family.getFamilyId());
		assertEquals("kg", family.getWeightUnit());
		LMemberInfo erin = LMemberInfoDao.getInstance().findLMemInfoById(prefs.getMemberId(family.getFamilyId()));
		assertEquals("Erin", erin.getName());
		// The member keeps the units chosen during sign-up (lb, ft), while the family's weight
		// unit stays kg.
		assertEquals("the units asked in", "lb ft", erin.getWeightUnit() + " " + erin.getHeightUnit());
		assertEquals(33.5, erin.getWaist_inch(), 0);
	}

	@Test
	public void signUpRefusesBadInputAndATakenAddress() throws Exception {
		Accounts.onServer("fay@example.com");
		SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
		String[][] cases = { { "not-an-address", "secret1", "secret1", text(R.string.Invalid_email_address) },
				{ "gus@example.com", "abc", "abc", text(R.string.password_length_error) },
				{ "gus@example.com", "secret1", "secret2", text(R.string.password_match_error) } };
		for (String[] c : cases) {
			Screens.type(signUp, R.id.et_username, c[0]);
			Screens.type(signUp, SDK_ET_PSW, c[1]);
			Screens.type(signUp, R.id.et_con_psw, c[2]);
			Screens.tap(signUp, R.id.btn_confirm);
			assertEquals(c[3], Screens.dialogText());
		}
		Screens.type(signUp, R.id.et_username, "fay@example.com");
		Screens.type(signUp, SDK_ET_PSW, "secret1");
		Screens.type(signUp, R.id.et_con_psw, "secret1");
		Screens.tap(signUp, R.id.btn_confirm);
		TestSupport.waitFor("taken", () -> text(R.string.user_is_exist).equals(Screens.dialogText()));
		assertTrue("still at step 1", signUp.findViewById(R.id.et_con_psw) != null);
	}

	@Test
	public void logInDownloadsTheAccountAndOpensTheMainPage() throws Exception {
		String[] ids = Accounts.onServer("hal+home@example.com");
		Activity main = Accounts.logIn("hal+home@example.com");
		assertEquals(MainPageActivity.class, main.getClass());
		SharePreUtil prefs = new SharePreUtil(main);
		assertEquals(ids[0], prefs.getFamilyId());
		assertEquals(ids[1], prefs.getMemberId(ids[0]));
		assertEquals(64, LWeightInfoDao.getInstance().findLWeightInfoByUUID(ids[2]).getWeight(), 0.01);
		// No weight sync time is stored yet for the account, so the stored value reads -1.
		assertEquals("-1", prefs.getWeightTs("hal+home@example.com"));

		LoginActivity again = (LoginActivity) AppStart.launch();
		assertEquals("remembered", "hal+home@example.com",
				((EditText) again.findViewById(R.id.et_username)).getText().toString());
		assertEquals("secret1", ((EditText) again.findViewById(SDK_ET_PSW)).getText().toString());
		((CheckBox) again.findViewById(R.id.cb_remenber)).setChecked(false);
		Screens.tap(again, R.id.btn_login);
		Screens.awaitNext(again);
		assertEquals("Remember me off keeps no password", "", prefs.getRawPWD());
	}

	@Test
	public void logInRefusesAWrongPasswordAndEmptyFields() throws Exception {
		Accounts.onServer("ida@example.com");
		LoginActivity login = Accounts.loginScreen("ida@example.com", "wrong-password");
		Screens.tap(login, R.id.btn_login);
		TestSupport.waitFor("login error", () -> text(R.string.login_error).equals(Screens.dialogText()));
		Screens.type(login, SDK_ET_PSW, "");
		Screens.tap(login, R.id.btn_login);
		assertEquals(text(R.string.enter_psw), Screens.dialogText());
		Screens.type(login, R.id.et_username, "");
		Screens.tap(login, R.id.btn_login);
		assertEquals(text(R.string.email_null), Screens.dialogText());
	}

	/**
	 * Opens the forgotten-password screen from a fresh start and sends the address. It polls the
	 * latest alert dialog until it is showing with non-empty text in the SDK's textView1, and
	 * returns that text. The one-element array lets the polling lambda hand the text back out.
	 */
	private static String forgot(String email) throws Exception {
		LoginActivity login = (LoginActivity) AppStart.launch();
		Screens.tap(login, R.id.tv_forget_psw);
		ForgetPswActivity forget = Screens.next(login);
		Screens.type(forget, R.id.forget_email, email);
		Screens.tap(forget, R.id.send_email_rl);
		final String[] shown = new String[1];
		TestSupport.waitFor("answer", () -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			TextView t = d == null ? null : (TextView) d.findViewById(com.velrotro.lifesense.sdk.R.id.textView1);
			shown[0] = t == null ? "" : t.getText().toString();
			return d != null && d.isShowing() && shown[0].length() > 0;
		});
		return shown[0];
	}

	@Test
	public void forgottenPasswordForAKnownAndAnUnknownAddress() throws Exception {
		Accounts.onServer("jon@example.com");
		assertEquals(text(R.string.email_sent), forgot("jon@example.com"));
		assertEquals(text(R.string.psw_account_not_exist), forgot("nobody@example.com"));
	}

	@Test
	public void logOutEndsTheSessionAndShowsTheLoginScreen() throws Exception {
		Accounts.onServer("kim@example.com");
		LoginActivity login = Accounts.loginScreen("kim@example.com", "secret1");
		Screens.tap(login, R.id.btn_login);
		Screens.awaitNext(login);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		Screens.tap(settings, R.id.btn_logout);
		assertEquals(text(R.string.logout_tips), Screens.dialogText());
		Screens.tapDialog(AlertDialog.BUTTON_POSITIVE);
		Activity next = Screens.awaitNext(settings);
		assertEquals(LoginActivity.class, next.getClass());

		// Replies collects responses posted on the app's bus; it is registered before the request
		// so the answer is not missed, and unregistered afterwards.
		TestSupport.Replies replies = new TestSupport.Replies();
		BusProvider.getInstance().register(replies);
		VolleyRequester.getInstance(settings).updateData(settings, "0");
		assertEquals("the session ended on the server", 401, replies.await(28).getResponseCode());
		BusProvider.getInstance().unregister(replies);
	}
}
