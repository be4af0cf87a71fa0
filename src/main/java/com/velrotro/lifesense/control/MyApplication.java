package com.velrotro.lifesense.control;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.velrotro.lifesense.sdk.database.dao.DaoCenter;
import com.velrotro.lifesense.sdk.util.BaseUrlContents;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: points the network layer at the server named by the system property
 * vitasigns.server (the code's own hosts when it is unset), opens the database, keeps the list of live activities so that logout and exit
 * can close them, and holds the main page's state.
 */
public class MyApplication extends Application {
	private final List<Activity> activities = new ArrayList<Activity>();
	/** 0 centre view shown, 1 side menu open, 2 returning to the centre view. */
	private int mainPageFlag = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		String server = System.getProperty("vitasigns.server");
		if (server != null) {
			BaseUrlContents.init(server, server, server, server, server, server, server);
		}
		DaoCenter.getInstance().init(this);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.add(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	/** Finishes every live activity. */
	public void finishActivities() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}

	/** Leaves the app: every activity is finished. */
	public void exit() {
		finishActivities();
	}

	public int getMainPageFlag() {
		return mainPageFlag;
	}

	public void setMainPageFlag(int mainPageFlag) {
		this.mainPageFlag = mainPageFlag;
	}
}
