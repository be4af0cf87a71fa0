package com.velrotro.lifesense.control;

/**
 * Lets the main page tell the side menu's member list to refresh when the members change.
 */
public class LeftFragRespond {
	/** The member list that refreshes. */
	public interface Callback {
		void callback();
	}

	private static LeftFragRespond instance;
	private Callback callback;

	public static synchronized LeftFragRespond getInstance() {
		if (instance == null) {
			instance = new LeftFragRespond();
		}
		return instance;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void callback() {
		if (callback != null) {
			callback.callback();
		}
	}
}
