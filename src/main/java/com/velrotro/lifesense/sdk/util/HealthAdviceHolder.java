package com.velrotro.lifesense.sdk.util;

import com.velrotro.lifesense.sdk.database.vo.LHealthAdvices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The health advice that the last sync brought, for the dashboard to rotate through. When some of
 * it is urgent (showLevel 2), only the urgent advice is shown.
 */
public class HealthAdviceHolder {
	private static HealthAdviceHolder holder = null;
	private List<LHealthAdvices> advices = new ArrayList<LHealthAdvices>();
	private boolean showLevelFlag;

	public static synchronized HealthAdviceHolder getInstance() {
		if (holder == null) {
			holder = new HealthAdviceHolder();
		}
		return holder;
	}

	public synchronized void setAdvices(ArrayList<LHealthAdvices> advices, boolean showLevelFlag) {
		this.advices = new ArrayList<LHealthAdvices>(advices);
		this.showLevelFlag = showLevelFlag;
	}

	/** The member's advice, highest showLevel first; empty when there is none. */
	public synchronized List<LHealthAdvices> getSortedList(String memberId) {
		List<LHealthAdvices> list = new ArrayList<LHealthAdvices>();
		for (LHealthAdvices advice : advices) {
			if (advice.getMemberId() != null && advice.getMemberId().equals(memberId)
					&& (!showLevelFlag || advice.getShowLevel() == 2)) {
				list.add(advice);
			}
		}
		Collections.sort(list, new Comparator<LHealthAdvices>() {
			@Override
			public int compare(LHealthAdvices a, LHealthAdvices b) {
				return b.getShowLevel() - a.getShowLevel();
			}
		});
		return list;
	}
}
