/*
 * Robolectric tests for sharing from the main page and from a chart screen, for the share targets,
 * and for the health news opened from the weight chart, all run against a test server. Before each
 * test a new account is created and logged in, and the test waits until a card tagged "B" is on
 * the main page. shareTargets selects every card and opens the pop-up of targets. The tests then
 * read the chooser intent a target starts, the files attached to it, or the sign-in dialog or
 * screen it opens.
 */
package com.velrotro.lifesense.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.activity.datadetail.WeightActivity;
import com.velrotro.lifesense.activity.news.NewsDetialActivity;
import com.velrotro.lifesense.activity.news.NewsListActivity;
import com.velrotro.lifesense.sdk.database.dao.LBloodPressureInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LHealthNewsDao;
import com.velrotro.lifesense.sdk.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.sdk.database.vo.LHealthNews;
import com.velrotro.lifesense.sdk.util.UUIDGenerator;
import com.velrotro.lifesense.support.Accounts;
import com.velrotro.lifesense.support.Screens;
import com.velrotro.lifesense.support.TestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import oblavo.vitasigns.android.R;

/** Sharing the main page's cards, a share target, and the health news. */
@RunWith(RobolectricTestRunner.class)
public class ShareNewsJobsTest {
	/**
	 * Static and incremented before each test to build that test's user name.
	 */
	private static int count;
	private MainPageActivity main;
	private String[] ids;

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.useStandInServer();
	}

	@Before
	public void logIn() throws Exception {
		TestSupport.resetNetworkSingletons();
		String user = "share" + (++count) + "@example.com";
		ids = Accounts.onServer(user);
		main = Accounts.logIn(user);
		// Sharing needs the cards, so setup waits until a view tagged "B" exists under the content
		// view.
		TestSupport.waitFor("the cards", () -> main.findViewById(android.R.id.content).findViewWithTag("B") != null);
	}

	/** The share screen from the main page's share button, with the pop-up of targets open. */
	private ShareMainActivity shareTargets() throws Exception {
		// The share screen opens asynchronously, hence awaitNext rather than next.
		Screens.tap(main, R.id.btn_share);
		ShareMainActivity share = Screens.awaitNext(main);
		ViewGroup cards = (ViewGroup) share.findViewById(R.id.ly_content);
		assertTrue("the cards as pictures", cards.getChildCount() > 0);
		// Taps every card so that all of them are selected before sharing.
		for (int i = 0; i < cards.getChildCount(); i++) {
			Screens.tap(cards.getChildAt(i));
		}
		Screens.tap(share, R.id.btn_share_selected);
		return share;
	}

	@Test
	public void emailSendsThePictureAndACsvOfTheRecords() throws Exception {
		LBloodPressureInfo bp = new LBloodPressureInfo();
		bp.setBloodPressureId(UUIDGenerator.getUUID());
		bp.setFamilyId(ids[0]);
		bp.setMemberId(ids[1]);
		// A reading of 127 over 83; the CSV below must contain the 127.
		bp.setSystolicPressure(127);
		bp.setDiastolicPressure(83);
		bp.setCreateDate("2024-02-02 08:00:00");
		LBloodPressureInfoDao.getInstance().add(bp);
		ShareMainActivity share = shareTargets();
		Screens.tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_email));
		Intent chooser = shadowOf(share).getNextStartedActivity();
		// The started intent is a chooser, and the mail intent is wrapped in its EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		// Read by position: the CSV comes first and the picture second.
		assertEquals("the CSV and the picture", 2, files.size());
		String csv = new String(Files.readAllBytes(new File(files.get(0).getPath()).toPath()));
		assertTrue(csv, csv.contains("64") && csv.contains("127"));
		assertTrue(new File(files.get(1).getPath()).length() > 0);
	}

	@Test
	public void aChartSharesItsScreenshotAndTwitterAndFacebookAskToSignIn() throws Exception {
		WeightActivity chart = Robolectric.buildActivity(WeightActivity.class).setup().get();
		// A null view is enough here; the call opens the same pop-up of targets.
		chart.clickToShare(null);
		Screens.tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_email));
		Intent mail = shadowOf(chart).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		// The last attachment is the chart's screenshot, saved as a PNG.
		assertTrue(files.toString(), files.get(files.size() - 1).getPath().endsWith(".png"));

		// Each target closes the pop-up, so it is opened again before every tap.
		chart.clickToShare(null);
		Screens.tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_twitter));
		Dialog signIn = ShadowDialog.getLatestDialog();
		// The sign-in dialog's content holds one view whose first child must be a WebView.
		ViewGroup page = (ViewGroup) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue("the sign-in page", signIn.isShowing() && page.getChildAt(0) instanceof WebView);
		// The page is polled until the WebView has loaded the server's authenticate address, built
		// from the "vitasigns.server" system property.
		TestSupport.waitFor("the stand-in's sign-in page", () -> String.valueOf(shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl())
				.startsWith(System.getProperty("vitasigns.server") + "/oauth/authenticate?oauth_token="));

		chart.clickToShare(null);
		Screens.tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_facebook));
		// The Facebook target starts a screen of its own, which then starts the SDK's sign-in
		// screen.
		Activity facebook = Screens.next(chart);
		assertEquals("no one is signed in: the Facebook SDK's own sign-in starts", "com.facebook.LoginActivity",
				shadowOf(facebook).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theNewsOfTheWeightChartOpenWithTheirPage() throws Exception {
		ArrayList<LHealthNews> news = new ArrayList<LHealthNews>();
		// Two news items, of types 0 and 1, each with its own title and address.
		for (int type = 0; type < 2; type++) {
			LHealthNews item = new LHealthNews();
			item.setId(UUIDGenerator.getUUID());
			item.setNewsTitle(type == 0 ? "Weigh in the morning" : "Rest before measuring");
			item.setNewsUrl("http://127.0.0.1/news/" + type);
			item.setNewsType(type);
			news.add(item);
		}
		LHealthNewsDao.getInstance().addNewsList(news);
		WeightActivity chart = Robolectric.buildActivity(WeightActivity.class).setup().get();
		chart.btnInfo(null);
		NewsListActivity list = Screens.next(chart);
		ListView rows = (ListView) list.findViewById(R.id.lv_news);
		// The weight chart's list shows one of the two items, the one of type 0, as the detail
		// below confirms.
		assertEquals(1, rows.getAdapter().getCount());
		rows.performItemClick(null, 0, 0);
		NewsDetialActivity detail = Screens.next(list);
		assertEquals("Weigh in the morning", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
		// The detail screen loads the item's address into its WebView.
		assertEquals("http://127.0.0.1/news/0", shadowOf((WebView) detail.findViewById(R.id.wv_content)).getLastLoadedUrl());
	}
}
