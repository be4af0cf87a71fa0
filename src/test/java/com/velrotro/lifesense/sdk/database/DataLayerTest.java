package com.velrotro.lifesense.sdk.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velrotro.lifesense.sdk.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LWeightInfo;

import java.util.List;

import org.achartengine.model.TimeSeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The database as the app opens it at start, through the DAOs the screens call. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
	private static final String MEMBER = "m1";

	private LWeightInfo weight(String id, String date, double kg) {
		LWeightInfo w = new LWeightInfo();
		w.setWeightId(id);
		w.setMemberId(MEMBER);
		w.setFamilyId("f1");
		w.setCreateDate(date);
		w.setWeight(kg);
		w.setWeight_pound(kg * 2.2046);
		w.setUpdateTime("1");
		return w;
	}

	@Test
	public void weightLatestAveragesAndSoftDelete() {
		LWeightInfoDao dao = LWeightInfoDao.getInstance();
		dao.add(weight("w1", "2024-03-01 08:00:00", 70));
		dao.add(weight("w2", "2024-03-01 20:00:00", 72));
		dao.add(weight("w3", "2024-04-02 08:00:00", 74));

		List<LWeightInfo> latest = dao.getLatest5Weight(MEMBER);
		assertEquals(3, latest.size());
		assertEquals(74, latest.get(0).getWeight(), 0.001);

		TimeSeries days = (TimeSeries) dao.getAvgDatas("line1", LWeightInfoDao.AvgType.Day, MEMBER, true, true).get("series");
		assertEquals(2, days.getItemCount());
		assertEquals(71, days.getY(0), 0.001);

		assertTrue(dao.delete(dao.findLWeightInfoByUUID("w3")));
		assertEquals(72, dao.getLatest5Weight(MEMBER).get(0).getWeight(), 0.001);
		assertNull(dao.findLWeightInfoByUUID("w3"));
		LWeightInfo deleted = (LWeightInfo) dao.findLWeightListInfoBymemberId(MEMBER).get(2);
		assertEquals(1, deleted.getDeleted());
		assertEquals(1, dao.findPendingSysWeights("f1").size());
	}
}
