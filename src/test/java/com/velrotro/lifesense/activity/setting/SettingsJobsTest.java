/*
 * Robolectric tests that drive the settings screens through their real UI against a test server,
 * each test starting from a newly created and logged-in account. Before each test the network
 * singletons are reset, an account is registered under a user name built from a static counter,
 * and its ids are kept: ids[0] serves as the family id and ids[1] as the first member's id. Tests
 * seed the local DAOs directly, open screens through the Screens helpers or
 * Robolectric.buildActivity, and then check both the local rows and the server's replies. Those
 * replies arrive on the event bus through a TestSupport.Replies listener, which must be registered
 * before the action that sends the request and unregistered afterwards.
 */
package com.velrotro.lifesense.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotro.lifesense.activity.DeviceAdmin.BindUserActivity;
import com.velrotro.lifesense.activity.DeviceAdmin.SelectDeviceActivity;
import com.velrotro.lifesense.activity.LoginActivity;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.activity.datadetail.AddDataActivity;
import com.velrotro.lifesense.activity.datadetail.SportActivity;
import com.velrotro.lifesense.sdk.bus.BusProvider;
import com.velrotro.lifesense.sdk.database.dao.LDeviceInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LSportInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LDeviceInfo;
import com.velrotro.lifesense.sdk.database.vo.LFamilyInfo;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.database.vo.LSportInfo;
import com.velrotro.lifesense.sdk.network.model.UpdateDowloadObj;
import com.velrotro.lifesense.sdk.network.volley.VolleyRequester;
import com.velrotro.lifesense.sdk.reminder.ReminderListActivity;
import com.velrotro.lifesense.sdk.util.DialogUtil;
import com.velrotro.lifesense.sdk.util.MD5Util;
import com.velrotro.lifesense.sdk.util.SharePreUtil;
import com.velrotro.lifesense.sdk.util.UUIDGenerator;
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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

import oblavo.vitasigns.android.R;

/** The settings reached from the main page: devices, units, account, members, goals and help. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
	/**
	 * The password field's id comes from the sdk's R class, not the app's R imported above; the
	 * log-in, password and account screens all read it under this id.
	 */
	private static final int ET_PSW = com.velrotro.lifesense.sdk.R.id.et_psw;
	/**
	 * Static, so it keeps counting across the test methods; it is incremented before each test to
	 * build that test's user name, and other names in the tests reuse it.
	 */
	private static int count;
	private MainPageActivity main;
	private String user;
	private String[] ids;
	private SharePreUtil prefs;

	@BeforeClass
	public static void server() throws Exception {
		// Runs once for the class, before any account is created, so every request below goes to
		// the test server.
		TestSupport.useStandInServer();
	}

	@Before
	public void logIn() throws Exception {
		// Done before the account is created and logged in, so this test's log-in runs through
		// freshly reset network singletons.
		TestSupport.resetNetworkSingletons();
		user = "set" + (++count) + "@example.com";
		// The returned array is indexed by position: ids[0] is passed as the family id and ids[1]
		// as the id of the member shown first in the member list.
		ids = Accounts.onServer(user);
		main = Accounts.logIn(user);
		// Bound to the main page; the member tests read from it which member is current for the
		// family.
		prefs = new SharePreUtil(main);
	}


	/**
	 * Taps the main page's right title button and returns the screen it started; the cast to
	 * SettingActivity happens in the generic Screens.next, so a different screen fails there.
	 */
	private SettingActivity settings() throws Exception {
		Screens.tap(main, R.id.bt_right);
		return Screens.next(main);
	}

	/** The server's answer to a log-in with this password. */
	private int logInOnServer(String name, String password) {
		// The listener is registered before the request is sent so that an answer arriving quickly
		// is not missed, and it is unregistered afterwards so later tests' events don't reach it.
		TestSupport.Replies replies = new TestSupport.Replies();
		BusProvider.getInstance().register(replies);
		// The password is sent as its MD5 hash, the same form the app's own log-in uses here; the
		// tests read 200 as accepted and 402 as a refused password.
		VolleyRequester.getInstance(main).login(name, new MD5Util().getMD5ofStr(password), "test");
		int code = replies.await(4).getResponseCode();
		BusProvider.getInstance().unregister(replies);
		return code;
	}

	@Test
	public void settingsListTheDevicesAndOpenEachRow() throws Exception {
		// Exactly one device is seeded for this family, so the grid below must show one cell.
		LDeviceInfo scale = new LDeviceInfo();
		scale.setDeviceId(UUIDGenerator.getUUID());
		scale.setFamilyId(ids[0]);
		scale.setName("Scale");
		scale.setProductTypeCode("1");
		scale.setMaxUserQuantity(4);
		LDeviceInfoDao.getInstance().add(scale);
		SettingActivity settings = settings();
		GridView grid = (GridView) settings.findViewById(R.id.gv_devices);
		assertEquals(1, grid.getAdapter().getCount());
		// Clicks position 0 without a view; the grid's listener must open binding for that device
		// and pass its id as the "deviceId" extra.
		grid.performItemClick(null, 0, 0);
		// getNextStartedActivity removes the intent it returns, so each tap in the loop below sees
		// only the screen it started itself.
		Intent bind = Shadows.shadowOf(settings).getNextStartedActivity();
		assertEquals(BindUserActivity.class.getName(), bind.getComponent().getClassName());
		assertEquals(scale.getDeviceId(), bind.getStringExtra("deviceId"));
		// Each row holds one view id, and only element 0 is read.
		int[][] rows = { { R.id.btn_add_device }, { R.id.manage_account_layout }, { R.id.about_layout }, { R.id.logout_layout },
				{ R.id.help_layout }, { R.id.reminder_layout } };
		// Read in step with rows: tapping rows[i][0] must start opens[i]. Keep both arrays the
		// same length and order when a row is added.
		Class<?>[] opens = { SelectDeviceActivity.class, UnitActivity.class, AmountActivity.class, AboutActivity.class,
				SettingHelpActivity.class, ReminderListActivity.class };
		for (int i = 0; i < rows.length; i++) {
			Screens.tap(settings, rows[i][0]);
			assertEquals(opens[i].getName(), Shadows.shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void unitsAreStoredSentAndShown() throws Exception {
		UnitActivity units = Screens.open(main, UnitActivity.class);
		Screens.tap(units, R.id.weight_btn);
		// Picks the second entry (index 1) of the weight unit list, which must be stored on the
		// family row as "lb".
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		assertEquals("lb", LFamilyInfoDao.getInstance().findLLFamilyInfoById(ids[0]).getWeightUnit());
		// Registered before back is pressed, because leaving the screen is what sends the units to
		// the server.
		TestSupport.Replies replies = new TestSupport.Replies();
		BusProvider.getInstance().register(replies);
		units.onBackPressed();
		// The screen finishes at once; the server's answer is awaited only afterwards.
		assertTrue("Back leaves at once", units.isFinishing());
		assertEquals("the units sent", 200, replies.await(3).getResponseCode());
		BusProvider.getInstance().unregister(replies);
		// A data entry screen for an adult, built after the change, must show the new unit.
		AddDataActivity add = Robolectric
				.buildActivity(AddDataActivity.class,
						new Intent(main, AddDataActivity.class)
								.putExtra("IsChild", false))
				.setup().get();
		Screens.tap(add, R.id.weight_rl);
		// Picks 150 and 0 in the weight picker; the shown weight must end in the stored unit,
		// "lb".
		Screens.pick(150, 0);
		assertTrue(((TextView) add.findViewById(R.id.tv_weight)).getText().toString().endsWith("lb"));
	}

	@Test
	public void aNewPasswordIsTheOneTheNextLogInTakes() throws Exception {
		AmountActivity account = Screens.open(main, AmountActivity.class);
		Screens.tap(account, R.id.ly_modify_psw);
		ModifyPasswordActivity1 change = Screens.next(account);
		// "secret1" is the password the account logs in with, as the other tests' log-ins show.
		Screens.type(change, ET_PSW, "secret1");
		Screens.type(change, R.id.et_new_psw, "secret22");
		Screens.type(change, R.id.et_confirm_new_psw, "secret22");
		Screens.tap(change, R.id.btn_save);
		// The success message shows up only after the request returns, so the dialog text is
		// polled rather than asserted at once.
		TestSupport.waitFor("changed", () -> main.getString(R.string.psw_mod_success).equals(Screens.dialogText()));
		// After the change the server takes the new password and refuses the old one with 402.
		assertEquals(200, logInOnServer(user, "secret22"));
		assertEquals(402, logInOnServer(user, "secret1"));
		// The relaunched app's log-in screen has its password field filled in, and it must hold
		// the new password.
		assertEquals("Remember me fills in the new password", "secret22",
				((EditText) AppStart.launch().findViewById(ET_PSW)).getText().toString());
	}

	@Test
	public void aPasswordChangeIsRefusedWithTheWrongOldPasswordOrBadNewOnes() throws Exception {
		ModifyPasswordActivity1 change = Screens.open(main, ModifyPasswordActivity1.class);
		Screens.type(change, ET_PSW, "secret1");
		Screens.type(change, R.id.et_new_psw, "secret22");
		// The confirmation differs from the new password, and the message is asserted at once,
		// with no wait for a reply.
		Screens.type(change, R.id.et_confirm_new_psw, "secret23");
		Screens.tap(change, R.id.btn_save);
		assertEquals(main.getString(R.string.psw_not_match), Screens.dialogText());
		Screens.type(change, R.id.et_confirm_new_psw, "secret22");
		// The confirmation now matches but the old password is wrong; unlike the mismatch, this
		// refusal is polled for.
		Screens.type(change, ET_PSW, "wrong-one");
		Screens.tap(change, R.id.btn_save);
		TestSupport.waitFor("refused", () -> main.getString(R.string.input_correct_psw).equals(Screens.dialogText()));
		Screens.type(change, ET_PSW, "secret1");
		// Three characters are too short; this is refused at once, and no loading dialog may stay
		// over the message.
		Screens.type(change, R.id.et_new_psw, "abc");
		Screens.type(change, R.id.et_confirm_new_psw, "abc");
		Screens.tap(change, R.id.btn_save);
		assertEquals(main.getString(R.string.password_length_error), Screens.dialogText());
		assertFalse("no loading over the message", DialogUtil.getIsShowing());
		// None of the three refusals changed the password on the server.
		assertEquals(200, logInOnServer(user, "secret1"));
		// Changes only the locally stored user name to one the server has no account for; the
		// change then fails with io_error, which shows that the request is built from the local
		// name.
		LFamilyInfo family = LFamilyInfoDao.getInstance().findLLFamilyInfoById(ids[0]);
		family.setUsername("moved" + count + "@example.com");
		LFamilyInfoDao.getInstance().update(family);
		change = Screens.open(main, ModifyPasswordActivity1.class);
		Screens.type(change, ET_PSW, "secret1");
		Screens.type(change, R.id.et_new_psw, "secret22");
		Screens.type(change, R.id.et_confirm_new_psw, "secret22");
		Screens.tap(change, R.id.btn_save);
		TestSupport.waitFor("an address the server lacks", () -> main.getString(R.string.io_error).equals(Screens.dialogText()));
	}

	@Test
	public void theAccountAddressIsChangedWhenFree() throws Exception {
		// Logs in again through the log-in screen with remember-me cleared, and continues on the
		// main page it opens.
		LoginActivity login = Accounts.loginScreen(user, "secret1");
		((CheckBox) login.findViewById(R.id.cb_remenber)).setChecked(false);
		Screens.tap(login, R.id.btn_login);
		main = Screens.awaitNext(login);
		// A second account is created on the server so its address is taken when this account
		// tries to move to it.
		Accounts.onServer("taken" + count + "@example.com");
		ModifyAccountActivity change = Screens.open(main, ModifyAccountActivity.class);
		Screens.type(change, R.id.et_new_acctount, "taken" + count + "@example.com");
		Screens.type(change, ET_PSW, "secret1");
		Screens.tap(change, R.id.btn_save);
		// Any non-empty dialog text counts as the refusal; it is kept so it can be compared with
		// the later success message.
		TestSupport.waitFor("taken", () -> !Screens.dialogText().isEmpty());
		String taken = Screens.dialogText();
		Screens.type(change, R.id.et_new_acctount, "New" + count + "@Example.com");
		Screens.tap(change, R.id.btn_save);
		TestSupport.waitFor("changed", () -> main.getString(R.string.modify_account_success).equals(Screens.dialogText()));
		assertTrue(taken, !taken.equals(Screens.dialogText()));
		assertEquals("new" + count + "@example.com", LFamilyInfoDao.getInstance().findLLFamilyInfoById(ids[0]).getUsername());
		// A password change after the move must still work, and the server must take the new
		// address with the new password.
		ModifyPasswordActivity1 password = Screens.open(main, ModifyPasswordActivity1.class);
		Screens.type(password, ET_PSW, "secret1");
		Screens.type(password, R.id.et_new_psw, "secret22");
		Screens.type(password, R.id.et_confirm_new_psw, "secret22");
		Screens.tap(password, R.id.btn_save);
		TestSupport.waitFor("changed", () -> main.getString(R.string.psw_mod_success).equals(Screens.dialogText()));
		assertEquals(200, logInOnServer("new" + count + "@example.com", "secret22"));
	}

	/**
	 * Opens the member list with the main page's left title button. A long press on row 0 opens
	 * that member's settings; otherwise the view with the given id on the main page is tapped, and
	 * the id is not used for a long press. The started screen is returned as the caller's type, so
	 * a different screen fails with a ClassCastException in the caller.
	 */
	private <T extends Activity> T fromTheMemberList(int id, boolean longPress) throws Exception {
		Screens.tap(main, R.id.bt_left);
		ListView list = (ListView) main.findViewById(R.id.lv_family);
		if (longPress) {
			list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		} else {
			Screens.tap(main, id);
		}
		return Screens.next(main);
	}

	@Test
	public void aMembersSettingsResetAFutureBirthdayAndKeepTheLastMember() throws Exception {
		// Row 0 of the member list is the account's first member, whose id is ids[1].
		UserSettingActivity member = fromTheMemberList(0, true);
		Screens.tap(member, R.id.user_date_bir_ly);
		DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Sets a birthday in the future (DatePicker months count from 0); once it is confirmed,
		// the stored birthday must be the one asserted below, not the picked one.
		picker.updateDate(2090, 4, 1);
		Screens.tapDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals("1980-01-01", LMemberInfoDao.getInstance().findLMemInfoById(ids[1]).getBirthday());
		// The family has only this member, so deleting it is refused with a message.
		Screens.tap(member, R.id.delete_user);
		assertEquals(main.getString(R.string.not_delete_only_member), Screens.dialogText());
	}

	@Test
	public void aMemberIsRenamedAndAnotherDeleted() throws Exception {
		// A second member is added so a deletion is allowed, with a step goal of its own to tell
		// the two members apart.
		LMemberInfo eli = new LMemberInfo();
		eli.setMemberId(UUIDGenerator.getUUID());
		eli.setFamilyId(ids[0]);
		eli.setName("Eli");
		eli.setBirthday("1990-02-03");
		eli.setHeight(1.8);
		eli.setWeeklyWalkingGoal(21000);
		LMemberInfoDao.getInstance().add(eli);
		UserSettingActivity dana = fromTheMemberList(0, true);
		Screens.type(dana, R.id.user_name, "Dana B");
		// Registered before back is pressed, because back sends the renamed member to the server.
		TestSupport.Replies replies = new TestSupport.Replies();
		BusProvider.getInstance().register(replies);
		dana.onBackPressed();
		assertEquals("sent", 200, replies.await(10).getResponseCode());
		BusProvider.getInstance().unregister(replies);
		assertEquals("Dana B", LMemberInfoDao.getInstance().findLMemInfoById(ids[1]).getName());

		// Opens the second member's settings directly by its "memberId" extra.
		UserSettingActivity other = Robolectric.buildActivity(UserSettingActivity.class,
				new Intent(main, UserSettingActivity.class).putExtra("memberId", eli.getMemberId())).setup().get();
		Screens.tap(other, R.id.user_body_style_cb);
		// Picking the second body style entry (index 1) is stored at once as body style 1.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		assertEquals(1, LMemberInfoDao.getInstance().findLMemInfoById(eli.getMemberId()).getBodyStyle());
		Screens.tap(other, R.id.user_activity_goal_ly);
		SportGoalActivity steps = Screens.next(other);
		// The step goal screen opened from these settings must show this member's goal, not the
		// first member's.
		assertEquals("Eli's own step goal", "21000", ((TextView) steps.findViewById(R.id.steps)).getText().toString());
		// Built again so the label comes from the stored body style: 1 must read as the athlete
		// label.
		other = Robolectric.buildActivity(UserSettingActivity.class,
				new Intent(main, UserSettingActivity.class).putExtra("memberId", eli.getMemberId())).setup().get();
		assertEquals(main.getString(R.string.signup_body_althlete), ((TextView) other.findViewById(R.id.tv_view_body)).getText().toString());
		Screens.tap(other, R.id.delete_user);
		// Deleting after confirmation leaves one member in the family, and the family's current
		// member must be the first member.
		Screens.tapDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, LMemberInfoDao.getInstance().findLMemberInfosByFamilyId(ids[0]).size());
		assertEquals(ids[1], prefs.getMemberId(ids[0]));
	}

	@Test
	public void aPhotoFromTheGalleryBecomesTheHeadImage() throws Exception {
		UserSettingActivity dana = fromTheMemberList(0, true);
		Screens.tap(dana, R.id.user_pic_iv);
		PickPhotoActivity pick = Screens.next(dana);
		Screens.tap(pick, R.id.iv_gallary);
		ShadowActivity.IntentForResult gallery = Shadows.shadowOf(pick).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// Returns a 200 by 200 bitmap under "data" as the gallery's result, in place of a real
		// pick.
		Shadows.shadowOf(pick).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// Confirming saves a picture for the member, which must be non-empty and not
		// "Default_Image", and goes back to the member's settings.
		Screens.tap(pick, R.id.bt_right);
		String face = LMemberInfoDao.getInstance().findLMemInfoById(ids[1]).getFacePicture();
		assertTrue(face, face != null && face.length() > 0 && !"Default_Image".equals(face));
		assertEquals(UserSettingActivity.class.getName(), Shadows.shadowOf(pick).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theWizardAddsAMemberHereAndOnTheServerAndRefusesATakenName() throws Exception {
		AddMemberActivity add = fromTheMemberList(R.id.btn_add_member, false);
		Screens.type(add, com.velrotro.lifesense.sdk.R.id.et_name, "Dana");
		Screens.tap(add, R.id.btn_confirm);
		// The account already has a member named "Dana", so the name is refused after a check that
		// is polled for.
		TestSupport.waitFor("taken", () -> main.getString(R.string.member_name_exist).equals(Screens.dialogText()));
		Screens.type(add, com.velrotro.lifesense.sdk.R.id.et_name, "Eli");
		// The taps below step through the wizard's pages in order; each confirm moves one page on,
		// so their number and order matter.
		Screens.tap(add, R.id.btn_confirm);
		Screens.tap(add, R.id.btn_confirm);
		Screens.tap(add, R.id.rl_height);
		// Picks 1 and 15 for the height, which must be stored as 1.15.
		Screens.pick(1, 15);
		Screens.tap(add, R.id.rl_weight);
		Screens.pick(75, 0);
		Screens.tap(add, R.id.btn_confirm);
		Screens.tap(add, R.id.btn_confirm);
		// Registered before finish, because finishing the wizard saves the member on the server.
		TestSupport.Replies replies = new TestSupport.Replies();
		BusProvider.getInstance().register(replies);
		Screens.tap(add, R.id.btn_finish);
		assertEquals("saved on the server", 200, replies.await(10).getResponseCode());
		BusProvider.getInstance().unregister(replies);
		// Finds the new member by name; if it is missing, eli stays null and the next line fails
		// with a NullPointerException.
		LMemberInfo eli = null;
		for (LMemberInfo m : LMemberInfoDao.getInstance().findLMemberInfosByFamilyId(ids[0])) {
			if ("Eli".equals(m.getName())) {
				eli = m;
			}
		}
		assertEquals(1.15, eli.getHeight(), 0.001);
		BusProvider.getInstance().register(replies);
		// Downloads the account's data from the server; the answer's object is read as an
		// UpdateDowloadObj with the members it holds.
		VolleyRequester.getInstance(main).updateData(main, "0");
		double sent = 0;
		for (LMemberInfo m : ((UpdateDowloadObj) replies.await(28).getObj()).getlMemberInfos()) {
			// The last member named "Eli" wins; 0 stays if there is none, and the assertion then
			// fails.
			sent = "Eli".equals(m.getName()) ? m.getHeight() : sent;
		}
		assertEquals("the server holds 115 cm", 1.15, sent, 0.001);
		BusProvider.getInstance().unregister(replies);
	}

	@Test
	public void aWeightGoalIsStoredForTheMember() throws Exception {
		LMemberInfo eli = LMemberInfoDao.getInstance().findLMemInfoById(ids[1]);
		// The goal is seeded before the screen opens, so the ruler starts scrolled to 64.1.
		eli.setWeightGoal(64.1);
		LMemberInfoDao.getInstance().update(eli);
		WeightGoalActivity goal = Robolectric.buildActivity(WeightGoalActivity.class,
				new Intent(main, WeightGoalActivity.class).putExtra("curMemberId", ids[1])).setup().get();
		View scroll = goal.findViewById(R.id.horizontalScroll), marker = goal.findViewById(R.id.weight_goal_tv);
		// The ruler counts as read once it has scrolled past 0 and the activity's lastScrollX
		// field has caught up with the current scroll.
		TestSupport.waitFor("the ruler read", () -> scroll.getScrollX() > 0 && ReflectionHelpers.<Integer>getField(goal, "lastScrollX") == scroll.getScrollX());
		// The plus button raises the goal by one step, and the activity's currentX field is polled
		// until it passes 64.1.
		Screens.tap(goal, R.id.weight_goal_jia);
		TestSupport.waitFor("a step up", () -> ReflectionHelpers.<Double>getField(goal, "currentX") > 64.1);
		double read = ReflectionHelpers.<Double>getField(goal, "currentX");
		assertTrue("the marker above the ruler", marker.getBottom() <= scroll.getTop());
		// Draws the ruler's first piece on a recording canvas; texts 0 and 1 are taken as the
		// labels 0 and 10, so the pixels between them cover 10 units.
		Canvas canvas = new Canvas();
		((ViewGroup) goal.findViewById(R.id.horizontalScrollLinearLayout)).getChildAt(0).draw(canvas);
		ShadowCanvas.TextHistoryEvent zero = Shadows.shadowOf(canvas).getDrawnTextEvent(0), ten = Shadows.shadowOf(canvas).getDrawnTextEvent(1);
		// The value under the marker, at the middle of the scroll view: for example, with the "0"
		// label at x 0, the "10" label at x 100 and a scroll plus half-width of 642, (642 - 0) /
		// 100 * 10 = 64.2, which must be within 0.05 of currentX.
		assertEquals("the ruler's value under the marker", read,
				(scroll.getScrollX() + scroll.getWidth() / 2f - zero.x) / (ten.x - zero.x) * 10, 0.05);
		Screens.tap(goal, R.id.bt_right);
		assertEquals("64.1 and a step of 0.1", 64.2, LMemberInfoDao.getInstance().findLMemInfoById(ids[1]).getWeightGoal(), 1e-9);
		assertTrue(goal.isFinishing());
		eli = LMemberInfoDao.getInstance().findLMemInfoById(ids[1]);
		// With the weight target at 0 and the screen reopened, the target date row starts
		// invisible.
		eli.setWeightTarget(0);
		LMemberInfoDao.getInstance().update(eli);
		WeightGoalActivity off = Robolectric.buildActivity(WeightGoalActivity.class,
				new Intent(main, WeightGoalActivity.class).putExtra("curMemberId", ids[1])).setup().get();
		assertEquals("a goal switched off opens off", View.INVISIBLE, off.findViewById(R.id.traget_date_rl).getVisibility());
	}

	@Test
	public void theHealthGraphIsConnectedAndDisconnectedThroughTheServer() throws Exception {
		UserSettingActivity member = fromTheMemberList(0, true);
		Screens.tap(member, R.id.user_health_graph_ly);
		HealthGraphActivity graph = Screens.next(member);
		CheckBox share = (CheckBox) graph.findViewById(R.id.cb_share_health_graph);
		// Checking the box starts a view intent for a sign-in page, which is polled for; its data
		// must carry this member's id.
		share.setChecked(true);
		TestSupport.waitFor("the sign-in page", () -> Shadows.shadowOf(graph).peekNextStartedActivity() != null);
		Intent signIn = Shadows.shadowOf(graph).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, signIn.getAction());
		assertTrue(signIn.getDataString(), signIn.getDataString().contains("memberId=" + ids[1]));
		TestSupport.Replies replies = new TestSupport.Replies();
		BusProvider.getInstance().register(replies);
		// Unchecking sends a disconnect, and the server must answer it with 200.
		share.setChecked(false);
		assertEquals("disconnected", 200, replies.await(39).getResponseCode());
		BusProvider.getInstance().unregister(replies);
	}

	/** Where the dial's handle, its last circle, is drawn, in the coordinates of the dial's parent. */
	private static float[] handle(View dial) {
		Canvas canvas = new Canvas();
		dial.draw(canvas);
		ShadowCanvas drawn = Shadows.shadowOf(canvas);
		ShadowCanvas.CirclePaintHistoryEvent handle = drawn.getDrawnCircle(drawn.getCirclePaintHistoryCount() - 1);
		return new float[] { dial.getLeft() + handle.centerX, dial.getTop() + handle.centerY };
	}

	@Test
	public void aWeeklyStepGoalIsTurnedOnTheDialAndStored() throws Exception {
		LMemberInfo dana = LMemberInfoDao.getInstance().findLMemInfoById(ids[1]);
		dana.setWeeklyWalkingGoal(38500);
		LMemberInfoDao.getInstance().update(dana);
		SportGoalActivity goal = Screens.open(main, SportGoalActivity.class);
		View layout = goal.findViewById(R.id.layout), dial = goal.findViewById(R.id.rotateCircle);
		// The dial's centre in the parent's coordinates, the same ones handle() returns.
		float cx = dial.getLeft() + dial.getWidth() / 2f, cy = dial.getTop() + dial.getHeight() / 2f;
		float[] finger = handle(dial);
		float dx = finger[0] - cx, dy = finger[1] - cy;
		// Touches go to the parent layout, which must pass them on; the gesture starts on the
		// handle itself.
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, finger[0], finger[1], 0));
		// Turns the finger around the centre in 3-degree steps up to 30 degrees with the usual
		// rotation formula; y grows downwards on screen, so a positive angle moves the finger
		// clockwise.
		for (int degrees = 0; degrees <= 30; degrees += 3) {
			double a = Math.toRadians(degrees);
			finger = new float[] { (float) (cx + dx * Math.cos(a) - dy * Math.sin(a)), (float) (cy + dx * Math.sin(a) + dy * Math.cos(a)) };
			layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, finger[0], finger[1], 0));
		}
		// 30 degrees clockwise from 38500 must give 42500, a rise of 4000 steps.
		assertEquals("30 degrees clockwise", "42500", ((TextView) goal.findViewById(R.id.steps)).getText().toString());
		// The handle must follow the finger to within 2 pixels on each axis.
		assertEquals("the handle under the finger", finger[0], handle(dial)[0], 2);
		assertEquals(finger[1], handle(dial)[1], 2);
		Screens.tap(goal, R.id.bt_right);
		assertEquals(42500, LMemberInfoDao.getInstance().findLMemInfoById(ids[1]).getWeeklyWalkingGoal());
		LSportInfo steps = new LSportInfo();
		steps.setSportId(UUIDGenerator.getUUID());
		steps.setFamilyId(ids[0]);
		steps.setMemberId(ids[1]);
		// 21250 steps, half the new weekly goal, dated now, so the record falls in the current
		// week.
		steps.setSteps(42500 / 2);
		steps.setCreateDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		LSportInfoDao.getInstance().add(steps);
		SportActivity ring = Screens.open(main, SportActivity.class);
		// The week tab must show the seeded steps against the weekly goal: 21250 / 42500 gives
		// 50.00%.
		Screens.tap(ring, R.id.cti_1w);
		assertEquals("half the week's goal", "50.00%", ((TextView) ring.findViewById(R.id.tv_percentage)).getText().toString());
	}
}
