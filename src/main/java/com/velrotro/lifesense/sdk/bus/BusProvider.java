package com.velrotro.lifesense.sdk.bus;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's one event bus. Replies, UI updates and Bluetooth events are posted from worker threads
 * as well as the main thread, so the bus enforces no thread.
 */
public class BusProvider {
	private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

	public static Bus getInstance() {
		return BUS;
	}
}
