/*
 * Robolectric tests of the main page that log-in opens. Each test logs in a fresh numbered
 * account, drives the dashboard's cards, side menu, pull-to-refresh, card editor, advice line,
 * unknown-data badge, re-login flow or Back dialog, and then checks the screens started and the
 * database rows that result. The class hook prepares the server once, and the per-test hook resets
 * the network singletons before logging in. The helpers cards(), card() and gauge() read the views
 * of the current dashboard fragment, and addChild() writes a child member straight into the
 * database. Tests that wait on a server reply register a TestSupport.Replies on the bus before the
 * call and unregister it after awaiting.
 */
package com.velrotro.lifesense.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.velrotro.lifesense.activity.datadetail.BloodPressureActivity;
import com.velrotro.lifesense.activity.datadetail.HealthAdvicesListActivity;
import com.velrotro.lifesense.activity.datadetail.NewestActivity;
import com.velrotro.lifesense.activity.setting.AddMemberActivity;
import com.velrotro.lifesense.sdk.bus.BusProvider;
import com.velrotro.lifesense.sdk.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LHeightInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LFamilyInfo;
import com.velrotro.lifesense.sdk.database.vo.LHeightInfo;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.database.vo.LWeightInfo;
import com.velrotro.lifesense.sdk.network.event.UpdateUiEvent;
import com.velrotro.lifesense.sdk.network.model.ResponseObject;
import com.velrotro.lifesense.sdk.network.volley.VolleyRequester;
import com.velrotro.lifesense.sdk.util.MD5Util;
import com.velrotro.lifesense.sdk.util.NetworkUtil;
import com.velrotro.lifesense.sdk.util.SharePreUtil;
import com.velrotro.lifesense.sdk.util.UUIDGenerator;
import com.velrotro.lifesense.sdk.widget.halfcricleview.HalfCircleView;
import com.velrotro.lifesense.support.Accounts;
import com.velrotro.lifesense.support.Screens;
import com.velrotro.lifesense.support.TestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import oblavo.vitasigns.android.R;

/** The main page that log-in opens: cards, members, refresh, card order, advice, unknown data and back. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenJobsTest {
	/**
	 * Static, so the value carries across the new instance JUnit makes for each test; ++count then
	 * gives each test its own user name, such as home1 and home2.
	 */
	private static int count;
	private MainPageActivity main;
	/**
	 * Filled by Accounts.onServer. The tests use ids[0] as the family id and ids[1] as the
	 * account's own member id.
	 */
	private String[] ids;
	private SharePreUtil prefs;

	@BeforeClass
	public static void server() throws Exception {
		// Runs once, before any test's @Before log-in.
		TestSupport.useStandInServer();
	}

	@Before
	public void logIn() throws Exception {
		// Reset before the log-in below, which makes its network calls through these singletons.
		TestSupport.resetNetworkSingletons();
		String user = "home" + (++count) + "@example.com";
		ids = Accounts.onServer(user);
		main = Accounts.logIn(user);
		prefs = new SharePreUtil(main);
		// Setup returns only once the weight pager card is on the dashboard, so every test starts
		// with the cards loaded.
		TestSupport.waitFor("the cards", () -> cards().contains("W"));
	}

	private View dashboard() {
		// The fragment is looked up on every call, so helpers still see the right view after a
		// member switch reloads center_frame.
		Fragment center = main.getSupportFragmentManager().findFragmentById(R.id.center_frame);
		return center.getView();
	}

	/** The dashboard's cards in order: "W" for the weight pager, else each card's tag. */
	private List<String> cards() {
		List<String> tags = new ArrayList<String>();
		ViewGroup layout = (ViewGroup) dashboard().findViewById(R.id.main_fragment_linear_layout);
		for (int i = 0; i < layout.getChildCount(); i++) {
			View card = layout.getChildAt(i);
			// An untagged card that holds vp_attr is the weight pager and reads as "W". Any other
			// untagged card reads as "?", so a stray view shows up in the assertions instead of
			// being dropped.
			tags.add(card.getTag() == null ? (card.findViewById(R.id.vp_attr) != null ? "W" : "?") : card.getTag().toString());
		}
		return tags;
	}

	private View card(String tag) {
		return dashboard().findViewWithTag(tag);
	}

	/**
	 * Depth-first search that returns the first HalfCircleView at or under view, or null if there
	 * is none; it is used to reach the gauge inside a card.
	 */
	private static HalfCircleView gauge(View view) {
		if (view instanceof HalfCircleView) {
			return (HalfCircleView) view;
		}
		// Because the instanceof test sits in the loop condition, a leaf view ends the loop at
		// once, and the cast only ever applies to a ViewGroup.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			HalfCircleView found = gauge(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Adds a child to family ids[0] with child weight and height enabled, writing only to the
	 * local database. Callers make the child current or send it to the server themselves.
	 */
	private LMemberInfo addChild() {
		LMemberInfo child = new LMemberInfo();
		child.setMemberId(UUIDGenerator.getUUID());
		child.setFamilyId(ids[0]);
		child.setName("Pip");
		child.setBirthday("2021-03-04");
		child.setHeight(1.05);
		child.setEnableChildWeight(1);
		child.setEnableHeight(1);
		LMemberInfoDao.getInstance().add(child);
		return child;
	}

	@Test
	public void dashboardShowsTheMemberAndOneCardPerItemAndOpensTheirCharts() throws Exception {
		assertEquals("Dana", ((TextView) dashboard().findViewById(R.id.user_name)).getText().toString());
		// Exactly two cards, in this order: the weight pager, then the blood-pressure card tagged
		// B.
		assertEquals("[W, B]", cards().toString());
		// The message argument is the pager's text, so a failure shows what it held instead of 64.
		assertTrue(Screens.texts(dashboard().findViewById(R.id.vp_attr)), Screens.texts(dashboard().findViewById(R.id.vp_attr)).contains("64"));
		Screens.tap(card("B"));
		assertEquals(BloodPressureActivity.class, Screens.next(main).getClass());
	}

	@Test
	public void sideMenuListsTheFamilyAndSwitchesTheDashboardToTheChosenMember() throws Exception {
		// Sex is set after the insert and then written back; the gauge assertion's message treats
		// this child as a boy.
		LMemberInfo child = addChild();
		child.setSex(1);
		LMemberInfoDao.getInstance().update(child);
		LHeightInfo height = new LHeightInfo();
		height.setHeightId(UUIDGenerator.getUUID());
		height.setFamilyId(ids[0]);
		height.setMemberId(child.getMemberId());
		height.setCreateDate("2025-03-04 08:00:00");
		height.setHeight(104);
		// A 104 cm height on record gives the child's height card a value to place on its gauge.
		LHeightInfoDao.getInstance().add(height);
		Screens.tap(main, R.id.bt_left);
		ListView list = (ListView) main.findViewById(R.id.lv_family);
		// The side-menu list fills asynchronously. Two rows means the stored child is listed next
		// to the account's own member.
		TestSupport.waitFor("two members", () -> list.getAdapter().getCount() == 2);
		// The test does not fix the row order, so the child's position is found by name before the
		// click.
		int at = ((LMemberInfo) list.getAdapter().getItem(0)).getName().equals("Pip") ? 0 : 1;
		list.performItemClick(null, at, at);
		TestSupport.waitFor("the child's cards", () -> cards().contains("CW"));
		// The chosen member is stored per family in the preferences, and the dashboard reloads
		// from there.
		assertEquals(child.getMemberId(), prefs.getMemberId(ids[0]));
		// The child's cards replace the adult weight pager W with CW and CH, and B stays.
		assertTrue(cards().toString(), cards().containsAll(Arrays.asList("CW", "CH", "B")) && !cards().contains("W"));
		assertEquals("Pip", ((TextView) dashboard().findViewById(R.id.user_name)).getText().toString());
		HalfCircleView gauge = gauge(card("CH"));
		// mFromDegrees is read by reflection from the needle's rotation animation. A value
		// strictly between 0 and 180 means the needle sits inside the half circle rather than at
		// either end.
		float needle = ReflectionHelpers.getField(gauge.getneedel().getAnimation(), "mFromDegrees");
		assertTrue("a 4-year-old boy's 104 cm sits inside the gauge: " + needle, needle > 0 && needle < 180);
		// Reopening the side menu brings back the add-member button, which starts
		// AddMemberActivity.
		Screens.tap(main, R.id.bt_left);
		Screens.tap(main, R.id.btn_add_member);
		assertEquals(AddMemberActivity.class, Screens.next(main).getClass());
	}

	@Test
	public void pullingDownSyncsWithTheServerAndReloadsTheCards() throws Exception {
		// A weight for member ids[1] that is saved only on the server; the local database learns
		// of it through the pull-to-refresh below.
		LWeightInfo newer = new LWeightInfo();
		newer.setWeightId(UUIDGenerator.getUUID());
		newer.setMemberId(ids[1]);
		newer.setCreateDate("2024-03-01 12:30:00");
		newer.setWeight(61.5);
		newer.setUpdateTime(String.valueOf(System.currentTimeMillis()));
		TestSupport.Replies replies = new TestSupport.Replies();
		BusProvider.getInstance().register(replies);
		// The replies listener is registered before the save so the reply cannot arrive unseen,
		// and await blocks until it comes.
		VolleyRequester.getInstance(main).saveWeightData(newer);
		replies.await(24);
		BusProvider.getInstance().unregister(replies);

		ViewGroup pull = (ViewGroup) dashboard().findViewById(R.id.pull_refresh_scrollview);
		// A down at y 10 followed by an up at y 800 is a long downward drag. The down goes through
		// onInterceptTouchEvent and the up through onTouchEvent, the same way a real gesture
		// reaches the view.
		pull.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 800, 0));
		// Passes once the record exists locally under its id and the pager shows 61.5.
		TestSupport.waitFor("the newer weight", () -> LWeightInfoDao.getInstance().findLWeightInfoByUUID(newer.getWeightId()) != null
				&& Screens.texts(dashboard().findViewById(R.id.vp_attr)).contains("61.5"));
		// The stored time of 12:30 must appear as 12:30 on the date line, not as 00:30.
		assertTrue("weighed at noon, not after midnight", Screens.texts(dashboard().findViewById(R.id.vp_attr)).contains("03-01-2024 12:30|"));
	}

	@Test
	public void editingTheCardsSavesThisMembersOrderAndTheDashboardFollows() throws Exception {
		LMemberInfo child = addChild();
		// Stores a B-W order for the child under the howShow key order_g_ plus the member id. The
		// end of the test uses it to show that each member keeps its own order.
		main.getSharedPreferences("howShow", 0).edit().putString("order_g_" + child.getMemberId(), "B-W").commit();
		Screens.tap(main, R.id.btn_edit);
		// The editor is built from the intent that the edit button started, so it runs with the
		// same extras.
		ActivityController<MainEditActivity> editing = Robolectric.buildActivity(MainEditActivity.class,
				Shadows.shadowOf(main).getNextStartedActivity()).setup();
		MainEditActivity edit = editing.get();
		ListView list = (ListView) edit.findViewById(R.id.drag_list_view);
		// A finger's drag ends in the list's moveItem; its animations don't end under Robolectric.
		((DragSortListView) list).moveItem(0, 1);
		// Leaving the app and coming back before Back: the move still asks to be saved.
		editing.pause().stop().restart().start().resume();
		// Back, not a save button, is what raises the save question.
		edit.onBackPressed();
		TestSupport.waitFor("save?", () -> !Screens.dialogText().isEmpty());
		TestSupport.Replies replies = new TestSupport.Replies();
		BusProvider.getInstance().register(replies);
		Screens.tapDialog(AlertDialog.BUTTON_POSITIVE);
		// Confirming sends the member to the server, and a 200 reply means the server accepted it.
		assertEquals("member sent", 200, replies.await(10).getResponseCode());
		BusProvider.getInstance().unregister(replies);
		// main is replaced with the page started when the editor closes, so the later helpers read
		// the new screen.
		main = Screens.awaitNext(edit);
		// Moving item 0 to position 1 swapped W and B, which gives [B, W].
		TestSupport.waitFor("the new order", () -> cards().toString().equals("[B, W]"));

		// After switching to the child and reloading, the dashboard must follow the child's own
		// stored entry, not the order just saved for ids[1].
		prefs.putMemberId(ids[0], child.getMemberId());
		main.updateCenterData();
		TestSupport.waitFor("the child's own order", () -> cards().toString().equals("[CH, CB, B, CW]"));
	}

	@Test
	public void healthAdviceFromTheServerShowsRotatesAndOpensTheAdviceList() throws Exception {
		TextView advice = (TextView) dashboard().findViewById(R.id.tv_health_advice);
		// The first advice shown is the newest one stored for the account's member.
		TestSupport.waitFor("the newest stored advice", () -> advice.isShown()
				&& "A short walk after each meal helps.".equals(advice.getText().toString()));
		LMemberInfo child = addChild();
		TestSupport.Replies replies = new TestSupport.Replies();
		BusProvider.getInstance().register(replies);
		// The child is sent to the server before the refresh, so the sync can bring back advice
		// for it.
		VolleyRequester.getInstance(main).saveMember(main, child, false);
		assertEquals("member sent", 200, replies.await(10).getResponseCode());
		BusProvider.getInstance().unregister(replies);
		prefs.putMemberId(ids[0], child.getMemberId());
		main.updateCenterData();
		ViewGroup pull = (ViewGroup) dashboard().findViewById(R.id.pull_refresh_scrollview);
		pull.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 800, 0));
		TestSupport.waitFor("the child's new advice", () -> advice.isShown()
				&& "Weigh yourself each morning before breakfast.".equals(advice.getText().toString()));
		// Advancing the main looper by five seconds rotates the advice line back to the first
		// advice.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals("A short walk after each meal helps.", advice.getText().toString());
		Screens.tap(advice);
		assertEquals(HealthAdvicesListActivity.class, Screens.next(main).getClass());
	}

	/** An 81.4 kg weight of no member, measured at date with the impedance given (0 for none). */
	private LWeightInfo unknownWeight(String date, int impedance) {
		LWeightInfo weight = new LWeightInfo();
		weight.setWeightId(UUIDGenerator.getUUID());
		weight.setFamilyId(ids[0]);
		weight.setMemberId("");
		weight.setCreateDate(date);
		weight.setWeight(81.4);
		weight.setResistance_2(impedance);
		LWeightInfoDao.getInstance().add(weight);
		return weight;
	}

	@Test
	public void unknownMeasurementsAreCountedAndCanBeAssigned() throws Exception {
		LWeightInfo unknown = unknownWeight("2024-03-02 08:00:00", 500);
		LWeightInfo plain = unknownWeight("2024-03-03 08:00:00", 0);
		LMemberInfo ruth = LMemberInfoDao.getInstance().findLMemInfoById(ids[1]);
		ruth.setSex(0);
		ruth.setHeight(1.62);
		// A birthday 38 years and 30 days back, counted in 365-day years. Leap days take away
		// about nine days, so the extra 30 keep the member's age at 38.
		ruth.setBirthday(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 38L * 365 * 86400000 - 30L * 86400000)));
		LMemberInfoDao.getInstance().update(ruth);
		// This height has no member id, so it becomes the third unknown record the badge counts.
		// It is 170 cm, while Ruth's own height is 1.62 m.
		LHeightInfo height = new LHeightInfo();
		height.setHeightId(UUIDGenerator.getUUID());
		height.setFamilyId(ids[0]);
		height.setCreateDate("2024-03-01 08:00:00");
		height.setHeight(170);
		LHeightInfoDao.getInstance().add(height);
		// Posted on the bus so the dashboard refreshes its unknown-data badge without a sync.
		BusProvider.getInstance().post(new UpdateUiEvent(3, ""));
		TextView badge = (TextView) dashboard().findViewById(com.velrotro.lifesense.sdk.R.id.unknow_data);
		TestSupport.waitFor("the badge", () -> "3".equals(badge.getText().toString()));
		Screens.tap(badge);
		NewestActivity newest = Screens.next(main);
		ListView rows = (ListView) newest.findViewById(R.id.lv_news);
		assertEquals("the weights and the height the badge counts", 3, rows.getAdapter().getCount());
		// Each pass taps the top row and picks the first entry of the member dialog. That assigns
		// the record and removes it from the list, so the count goes 2, 1, 0.
		for (int left = 2; left >= 0; left--) {
			rows.performItemClick(null, 0, 0);
			AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
			choose.getListView().performItemClick(null, 0, 0);
			assertEquals(left, rows.getAdapter().getCount());
		}
		LWeightInfo assigned = LWeightInfoDao.getInstance().findLWeightInfoByUUID(unknown.getWeightId());
		assertEquals(ids[1], assigned.getMemberId());
		// Worked with Ruth's own height: 81.4 / (1.62 × 1.62) = 81.4 / 2.6244 ≈ 31.02, not the
		// value the 170 cm record would give.
		assertEquals("BMI for the member it is assigned to", 31.0, assigned.getBmi(), 0.05);
		assertEquals("body fat from the impedance kept with the record", 38.0, assigned.getPbf(), 0.5);
		assertEquals("BMI for a weight with no impedance", 31.0,
				LWeightInfoDao.getInstance().findLWeightInfoByUUID(plain.getWeightId()).getBmi(), 0.05);
		Screens.back(newest, main);
		// With every record assigned, returning to the main page must clear the badge text.
		TestSupport.waitFor("no badge", () -> badge.getText().length() == 0);
	}

	@Test
	public void aPasswordChangedElsewhereSendsTheUserToLogInAgain() throws Exception {
		// The assertion message says this posted response stands for a re-login refused because
		// the name is unknown. No screen may start from it.
		BusProvider.getInstance().post(new ResponseObject(4, 424));
		assertNull("a re-login refused for an unknown name tells of no password change",
				Shadows.shadowOf(main).peekNextStartedActivity());
		TestSupport.Replies replies = new TestSupport.Replies();
		BusProvider.getInstance().register(replies);
		VolleyRequester requester = VolleyRequester.getInstance(main);
		LFamilyInfo family = LFamilyInfoDao.getInstance().findLLFamilyInfoById(ids[0]);
		// The server password becomes the MD5 of changed1 and the session is logged out, so the
		// next updateData finds the app's stored password rejected.
		family.setPassword(new MD5Util().getMD5ofStr("changed1"));
		requester.updateAccount(family);
		replies.await(3);
		requester.logout();
		replies.await(9);
		BusProvider.getInstance().unregister(replies);
		requester.updateData(main, "0");
		TestSupport.waitFor("asked to log in again", () -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
		// The first screen started is the password dialog, and its single button opens the log-in
		// page.
		ModifyPswDialogActivity dialog = Screens.next(main);
		Screens.tap(dialog, R.id.single_dialog_btn);
		Activity login = Screens.next(dialog);
		assertEquals(LoginActivity.class, login.getClass());
		// The password field starts empty instead of holding the old password.
		assertEquals("", ((TextView) login.findViewById(com.velrotro.lifesense.sdk.R.id.et_psw)).getText().toString());
		Screens.type(login, com.velrotro.lifesense.sdk.R.id.et_psw, "changed1");
		Screens.tap(login, R.id.btn_login);
		Screens.awaitNext(login);
		replies = new TestSupport.Replies();
		BusProvider.getInstance().register(replies);
		// After logging in again, a re-login must send changed1 and get a 200 reply.
		NetworkUtil.getInstance(main).reLogin();
		assertEquals("a later re-login sends the accepted password", 200, replies.await(4).getResponseCode());
		BusProvider.getInstance().unregister(replies);
	}

	@Test
	public void backAsksBeforeLeavingTheApp() throws Exception {
		// Back never finishes the page directly. The negative button keeps the page and the
		// positive button finishes it.
		main.onBackPressed();
		assertEquals(main.getString(R.string.exit_tips), Screens.dialogText());
		Screens.tapDialog(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(!main.isFinishing());
		main.onBackPressed();
		Screens.tapDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}
}
