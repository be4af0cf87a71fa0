package com.velrotro.lifesense.sdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velrotro.lifesense.sdk.bus.BusProvider;
import com.velrotro.lifesense.sdk.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LFamilyInfo;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.database.vo.LWeightInfo;
import com.velrotro.lifesense.sdk.network.volley.VolleyRequester;
import com.velrotro.lifesense.sdk.util.MD5Util;
import com.velrotro.lifesense.sdk.util.NetworkUtil;
import com.velrotro.lifesense.sdk.util.SharePreUtil;
import com.velrotro.lifesense.sdk.util.UUIDGenerator;
import com.velrotro.lifesense.support.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** VolleyRequester and NetworkUtil against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
	private final TestSupport.Replies replies = new TestSupport.Replies();
	private Context context;
	private VolleyRequester requester;

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.useStandInServer();
	}

	@Before
	public void setUp() throws Exception {
		TestSupport.resetNetworkSingletons();
		context = RuntimeEnvironment.getApplication();
		requester = VolleyRequester.getInstance(context);
		BusProvider.getInstance().register(replies);
	}

	@After
	public void tearDown() {
		BusProvider.getInstance().unregister(replies);
	}

	/** Signs a new family up and logs it in; returns the family as stored on this device. */
	private LFamilyInfo signUpAndLogIn(String user) {
		LFamilyInfo family = new LFamilyInfo();
		family.setFamilyId(UUIDGenerator.getUUID());
		family.setUsername(user);
		family.setPassword(new MD5Util().getMD5ofStr("secret1"));
		family.setWeightUnit("kg");
		family.setBpUnit("mmHg");
		family.setHeightUnit("m");
		LMemberInfo member = new LMemberInfo();
		member.setMemberId(UUIDGenerator.getUUID());
		member.setFamilyId(family.getFamilyId());
		member.setName("Ann");
		member.setBirthday("1980-02-03");
		member.setSex(0);
		member.setHeight(1.68);
		requester.signUpFamily(context, family, member);
		assertEquals(200, replies.await(1).getResponseCode());
		requester.login(user, family.getPassword(), "device-1");
		assertEquals(200, replies.await(4).getResponseCode());
		return family;
	}

	private LWeightInfo weight(LFamilyInfo family, String memberId) {
		LWeightInfo w = new LWeightInfo();
		w.setWeightId(UUIDGenerator.getUUID());
		w.setFamilyId(family.getFamilyId());
		w.setMemberId(memberId);
		w.setCreateDate("2024-03-01 08:00:00");
		w.setWeight(66.5);
		w.setPendingSync(1);
		w.setUpdateTime(String.valueOf(System.currentTimeMillis()));
		return w;
	}

	@Test
	public void syncUploadsAPendingWeightAndAnotherDeviceDownloadsIt() {
		LFamilyInfo family = signUpAndLogIn("bob@example.com");
		SharePreUtil prefs = new SharePreUtil(context);
		prefs.putFamilyId(family.getFamilyId());
		prefs.putUserName("bob@example.com");
		prefs.putWeightTs("bob@example.com", "-1");
		prefs.putBpTs("bob@example.com", "-1");
		prefs.putHeightTs("bob@example.com", "-1");
		prefs.putWalkTs("bob@example.com", "-1");
		LWeightInfo w = weight(family, "m-bob");
		LWeightInfoDao.getInstance().add(w);

		NetworkUtil.getInstance(context).sync();
		TestSupport.waitFor("weight marked synced",
				() -> LWeightInfoDao.getInstance().findPendingSysWeights(family.getFamilyId()).isEmpty());

		// A fresh install: the records come back through initDownload, looped until every type is done.
		LWeightInfoDao.getInstance().deleteAll();
		context.deleteDatabase("LifeSense.db");
		com.velrotro.lifesense.sdk.database.dao.DaoCenter.getInstance().init(context);
		prefs.putWeightTs("bob@example.com", "0");
		prefs.putBpTs("bob@example.com", "0");
		prefs.putHeightTs("bob@example.com", "0");
		prefs.putWalkTs("bob@example.com", "0");
		NetworkUtil.getInstance(context).sync();
		TestSupport.waitFor("weight downloaded", () -> LWeightInfoDao.getInstance().findLWeightInfoByUUID(w.getWeightId()) != null);
		LWeightInfo back = LWeightInfoDao.getInstance().findLWeightInfoByUUID(w.getWeightId());
		assertEquals(66.5, back.getWeight(), 0.001);
		assertEquals(family.getFamilyId(), back.getFamilyId());
		assertNotNull(com.velrotro.lifesense.sdk.database.dao.LFamilyInfoDao.getInstance().findLLFamilyInfoById(family.getFamilyId()));
		TestSupport.waitFor("weight type done", () -> "-1".equals(prefs.getWeightTs("bob@example.com")));
		assertTrue(!"0".equals(prefs.getTs("bob@example.com")));
	}
}
