package com.velrotro.lifesense.support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.sdk.bus.BusProvider;
import com.velrotro.lifesense.sdk.network.model.ResponseObject;
import com.velrotro.lifesense.sdk.network.volley.VolleyRequester;
import com.velrotro.lifesense.sdk.util.NetworkUtil;
import com.velrotro.lifesense.sdk.util.QueueFactory;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Test helpers: the stand-in server, shared by every test of a run and named to the app by the
 * vitasigns.server property before the app starts; and waiting with the main looper turning.
 */
public final class TestSupport {
	private static StandInServer server;

	private TestSupport() {
	}

	/** Starts the stand-in server once and points the app at it. Call from @BeforeClass. */
	public static synchronized void useStandInServer() throws Exception {
		if (server == null) {
			server = new StandInServer(0).start();
		}
		System.setProperty("vitasigns.server", server.url());
		// twitter4j takes its hosts from its own settings: its OAuth steps and API go to the stand-in too.
		System.setProperty("twitter4j.oauth.requestTokenURL", server.url() + "/oauth/request_token");
		System.setProperty("twitter4j.oauth.authorizationURL", server.url() + "/oauth/authorize");
		System.setProperty("twitter4j.oauth.accessTokenURL", server.url() + "/oauth/access_token");
		System.setProperty("twitter4j.oauth.authenticationURL", server.url() + "/oauth/authenticate");
		System.setProperty("twitter4j.restBaseURL", server.url() + "/1.1/");
	}

	/**
	 * The network singletons keep the application that first built them; each test has its own, so
	 * they are dropped before the test builds them again. The one bus outlives each test too, so the
	 * screens that earlier tests left registered are taken off it.
	 */
	public static void resetNetworkSingletons() throws Exception {
		take(NetworkUtil.class, "mNetworkUtil");
		Field handlers = Bus.class.getDeclaredField("handlersByType");
		handlers.setAccessible(true);
		((Map<?, ?>) handlers.get(BusProvider.getInstance())).clear();
		take(VolleyRequester.class, "mRequester");
		take(QueueFactory.class, "mFactory");
	}

	private static Object take(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		Object value = field.get(null);
		field.set(null, null);
		return value;
	}

	/** Turns the main looper, its clock going on with the time, until the condition holds, for at most 15 seconds. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Collects the replies posted on the bus while registered. */
	public static class Replies {
		public final List<ResponseObject> all = new CopyOnWriteArrayList<ResponseObject>();

		@Subscribe
		public void onResponse(ResponseObject response) {
			all.add(response);
		}

		public ResponseObject await(int type) {
			waitFor("reply " + type, () -> last(type) != null);
			return last(type);
		}

		public ResponseObject last(int type) {
			for (int i = all.size() - 1; i >= 0; i--) {
				if (all.get(i).getType() == type) {
					return all.get(i);
				}
			}
			return null;
		}
	}
}
