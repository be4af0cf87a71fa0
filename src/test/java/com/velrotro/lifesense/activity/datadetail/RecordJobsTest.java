/*
 * Robolectric tests of adding records by hand and of the record lists. Each test logs in a
 * numbered account, reaches the add-data screen from the main page or from a chart, sets values
 * with Screens.pick and saves, then checks the stored rows, the member fields they update, and
 * that pending syncs clear. The list tests open each chart's list through the shared bt_left2
 * button, then edit a comment, delete by swipe or by long click, or check how sport rows are
 * grouped by date.
 */
package com.velrotro.lifesense.activity.datadetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.sdk.database.dao.LBloodPressureInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LHeightInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LSportInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.sdk.database.vo.LHeightInfo;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.database.vo.LSportInfo;
import com.velrotro.lifesense.sdk.database.vo.LWeightInfo;
import com.velrotro.lifesense.sdk.util.SharePreUtil;
import com.velrotro.lifesense.sdk.util.UUIDGenerator;
import com.velrotro.lifesense.support.Accounts;
import com.velrotro.lifesense.support.Charts;
import com.velrotro.lifesense.support.Screens;
import com.velrotro.lifesense.support.TestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import oblavo.vitasigns.android.R;

/** Adding measurements by hand, and listing, editing and deleting the records. */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {
	/**
	 * This id comes from the sdk's R, not the app's; it is the list button the chart screens
	 * share.
	 */
	private static final int LEFT2 = com.velrotro.lifesense.sdk.R.id.bt_left2;
	/**
	 * Static counter that gives each test its own user name, such as rec1 and rec2.
	 */
	private static int count;
	private MainPageActivity main;
	private String[] ids;
	private SharePreUtil prefs;

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.useStandInServer();
	}

	@Before
	public void logIn() throws Exception {
		// Reset before each log-in, ahead of that log-in's network calls.
		TestSupport.resetNetworkSingletons();
		String user = "rec" + (++count) + "@example.com";
		ids = Accounts.onServer(user);
		main = Accounts.logIn(user);
		prefs = new SharePreUtil(main);
	}

	private AddDataActivity addDataFromTheMainPage() throws Exception {
		// The add_flag button on the main page starts the add-data screen, and Screens.next
		// returns it.
		Screens.tap(main, R.id.add_flag);
		return Screens.next(main);
	}


	@Test
	public void aWeightTypedInKgIsSavedShownOnTheMemberAndSynced() throws Exception {
		AddDataActivity add = addDataFromTheMainPage();
		Screens.tap(add, R.id.weight_rl);
		// Sets the two wheels of the open picker; here they are read back as 71.4 kg.
		Screens.pick(71, 4);
		Screens.tap(add, R.id.btn_add);
		// A successful save shows the save_tip dialog.
		assertEquals(main.getString(R.string.save_tip), Screens.dialogText());
		LWeightInfo saved = LWeightInfoDao.getInstance().getLatestOneWeight(ids[1]).get(0);
		assertEquals(71.4, saved.getWeight(), 0.001);
		// Saving also updates the member's own weight field, not just the new record.
		assertEquals(71.4, LMemberInfoDao.getInstance().findLMemInfoById(ids[1]).getWeight(), 0.001);
		// Counts as synced once no weight for the member is still pending.
		TestSupport.waitFor("synced", () -> LWeightInfoDao.getInstance().findPendingSysWeightsMemberId(ids[1]).isEmpty());
	}

	@Test
	public void aWeightTypedInPoundsIsSavedAsTyped() throws Exception {
		// With pound units, 150 and 5 are saved as 150.5 in the pound field itself, not converted
		// from kg.
		Accounts.useUnits(ids[0], "lb", "m");
		AddDataActivity add = addDataFromTheMainPage();
		Screens.tap(add, R.id.weight_rl);
		Screens.pick(150, 5);
		Screens.tap(add, R.id.btn_add);
		assertEquals(150.5, LWeightInfoDao.getInstance().getLatestOneWeight(ids[1]).get(0).getWeight_pound(), 0.001);
	}

	@Test
	public void aBloodPressureIsSavedAndSynced() throws Exception {
		AddDataActivity add = addDataFromTheMainPage();
		// ib_heart switches the form to blood pressure before its fields are filled.
		Screens.tap(add, R.id.ib_heart);
		Screens.tap(add, R.id.sys_dia_rl);
		Screens.pick(128, 84);
		Screens.tap(add, R.id.bpm_rl);
		Screens.pick(66, 0);
		Screens.tap(add, R.id.btn_add);
		LBloodPressureInfo saved = LBloodPressureInfoDao.getInstance().getLatestOneBP(ids[1]).get(0);
		assertEquals(128, saved.getSystolicPressure(), 0.001);
		assertEquals(84, saved.getDiastolicPressure(), 0.001);
		assertEquals(66, saved.getHeartRate(), 0.001);
		TestSupport.waitFor("synced", () -> LBloodPressureInfoDao.getInstance().getLatestOneBP(ids[1]).get(0).getPendingSync() == 0);
	}

	@Test
	public void aChildsHeightIsTypedSavedAndSynced() throws Exception {
		LMemberInfo child = new LMemberInfo();
		child.setMemberId(UUIDGenerator.getUUID());
		child.setFamilyId(ids[0]);
		child.setName("Pip");
		child.setBirthday("2021-03-04");
		child.setHeight(1.0);
		child.setEnableHeight(1);
		LMemberInfoDao.getInstance().add(child);
		// Making the child current and reloading is what brings up its CH card, which the test
		// waits for before tapping it.
		prefs.putMemberId(ids[0], child.getMemberId());
		main.updateCenterData();
		TestSupport.waitFor("the height card", () -> main.findViewById(android.R.id.content).findViewWithTag("CH") != null);
		Screens.tap(main.findViewById(android.R.id.content).findViewWithTag("CH"));
		HeightActivity chart = Screens.next(main);
		Screens.tap(chart, R.id.bt_right);
		AddDataActivity add = Screens.next(chart);
		Screens.tap(add, R.id.sys_dia_rl);
		// Expected back as 109, a whole number of centimetres.
		Screens.pick(1, 9);
		Screens.tap(add, R.id.btn_add);
		LHeightInfo saved = LHeightInfoDao.getInstance().getLastHeightInfo(child.getMemberId());
		assertEquals("the whole centimetres", 109, saved.getHeight(), 0);
		// The chart is reopened so it loads the new record as its only point.
		chart = Screens.open(main, HeightActivity.class);
		Charts.tapPoint(chart, 0);
		assertEquals("109.0", ((TextView) chart.findViewById(R.id.weight_detail_number_tv)).getText().toString());
		TestSupport.waitFor("synced", () -> LHeightInfoDao.getInstance().getLastHeightInfo(child.getMemberId()).getPendingSync() == 0);
	}

	@Test
	public void aRecordWithNoValueIsRefused() throws Exception {
		AddDataActivity add = addDataFromTheMainPage();
		// Counting before and after shows that neither refused save added a weight.
		int before = LWeightInfoDao.getInstance().getLatest5Weight(ids[1]).size();
		Screens.tap(add, R.id.btn_add);
		// Each form saved empty gets its own prompt: enter_weight for weight and
		// enter_bloodpressure for blood pressure.
		assertEquals(main.getString(R.string.enter_weight), Screens.dialogText());
		Screens.tap(add, R.id.ib_heart);
		Screens.tap(add, R.id.btn_add);
		assertEquals(main.getString(R.string.enter_bloodpressure), Screens.dialogText());
		assertEquals(before, LWeightInfoDao.getInstance().getLatest5Weight(ids[1]).size());
	}

	@Test
	public void weightListEditsACommentAndDeletesARecord() throws Exception {
		WeightActivity chart = Screens.open(main, WeightActivity.class);
		Screens.tap(chart, LEFT2);
		WeightListActivity list = Screens.next(chart);
		ListView rows = (ListView) list.findViewById(R.id.weight_listview);
		// The test works on row 1, which holds the account's weight ids[2]. The adapter count is 0
		// once that record is deleted, so row 0 is not a record row.
		TestSupport.waitFor("the rows", () -> rows.getChildCount() > 1);
		View row = rows.getChildAt(1);
		EditText comment = (EditText) row.findViewById(R.id.et_comment);
		comment.setText("after the run");
		// The comment is saved when focus is lost, so the listener is called directly with
		// hasFocus false.
		comment.getOnFocusChangeListener().onFocusChange(comment, false);
		assertEquals("after the run", LWeightInfoDao.getInstance().findLWeightInfoByUUID(ids[2]).getComment());
		// The swipe reveals the delete icon. The success toast only appears once the server has
		// deleted the record, after which the local row is gone.
		Screens.swipe(row);
		Screens.tap(row.findViewById(R.id.iv_weight_comment_delete));
		TestSupport.waitFor("deleted on the server", () -> main.getString(R.string.deleted_successfully).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, LWeightInfoDao.getInstance().findLWeightInfoByUUID(ids[2]));
		assertEquals(0, rows.getAdapter().getCount());
	}

	@Test
	public void bloodAndHeightListsDeleteARecord() throws Exception {
		LBloodPressureInfo bp = new LBloodPressureInfo();
		bp.setBloodPressureId(UUIDGenerator.getUUID());
		bp.setFamilyId(ids[0]);
		bp.setMemberId(ids[1]);
		bp.setSystolicPressure(120);
		bp.setDiastolicPressure(80);
		bp.setCreateDate("2024-02-02 08:00:00");
		LBloodPressureInfoDao.getInstance().add(bp);
		BloodPressureActivity chart = Screens.open(main, BloodPressureActivity.class);
		Screens.tap(chart, LEFT2);
		BloodListActivity_2 list = Screens.next(chart);
		ListView rows = (ListView) list.findViewById(R.id.weight_listview);
		assertEquals(1, rows.getAdapter().getCount());
		// A long click deletes at once, with no dialog; the list and the database are both empty
		// afterwards.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		assertEquals(0, rows.getAdapter().getCount());
		assertTrue(LBloodPressureInfoDao.getInstance().getLatestOneBP(ids[1]).isEmpty());

		LHeightInfo height = new LHeightInfo();
		height.setHeightId(UUIDGenerator.getUUID());
		height.setFamilyId(ids[0]);
		height.setMemberId(ids[1]);
		height.setHeight(170);
		height.setCreateDate("2024-02-02 08:00:00");
		LHeightInfoDao.getInstance().add(height);
		HeightActivity heights = Screens.open(main, HeightActivity.class);
		Screens.tap(heights, LEFT2);
		HeightListActivity hList = Screens.next(heights);
		ListView hRows = (ListView) hList.findViewById(R.id.weight_listview);
		assertEquals(1, hRows.getAdapter().getCount());
		// The height list deletes on a long click the same way.
		hRows.getOnItemLongClickListener().onItemLongClick(hRows, null, 0, 0);
		assertEquals(0, hRows.getAdapter().getCount());
	}

	@Test
	public void sportListGroupsStepsByDateAndDeletesOne() throws Exception {
		for (String date : new String[] { "2024-02-02 08:00:00", "2024-02-02 18:00:00", "2024-02-03 08:00:00" }) {
			LSportInfo steps = new LSportInfo();
			steps.setSportId(UUIDGenerator.getUUID());
			steps.setFamilyId(ids[0]);
			steps.setMemberId(ids[1]);
			steps.setSteps(1000);
			steps.setCreateDate(date);
			LSportInfoDao.getInstance().add(steps);
		}
		SportActivity chart = Screens.open(main, SportActivity.class);
		Screens.tap(chart, LEFT2);
		SportListActivity list = Screens.next(chart);
		ListView rows = (ListView) list.findViewById(R.id.weight_listview);
		// Five rows: a header for each of the two dates plus the three records.
		assertEquals("two dates and three records", 5, rows.getAdapter().getCount());
		String summary = ((TextView) list.findViewById(R.id.list_content)).getText().toString();
		assertTrue(summary, summary.startsWith("Count 3 records (from "));
		// Row 1 is the only record under the newest date, 2024-02-03. Deleting it also drops that
		// date's header, so 5 − 2 leaves 3 rows.
		rows.getAdapter().getView(1, null, rows).performLongClick();
		assertEquals("the newest day, first, goes with its only record", 3, rows.getAdapter().getCount());
	}

	@Test
	public void waistIsChangedInInches() throws Exception {
		// With feet units the waist picker works in inches, so 33 and 5 are saved as 33.5 in
		// waist_inch.
		Accounts.useUnits(ids[0], "lb", "ft");
		SportActivity chart = Screens.open(main, SportActivity.class);
		Screens.tap(chart, R.id.btn_waistline);
		WaistLineActivity waist = Screens.next(chart);
		Screens.pick(33, 5);
		Screens.tap(waist, R.id.btn_confirm);
		assertEquals(33.5, LMemberInfoDao.getInstance().findLMemInfoById(ids[1]).getWaist_inch(), 0.001);
		// Confirming also finishes the waist screen.
		assertTrue(waist.isFinishing());
	}
}
