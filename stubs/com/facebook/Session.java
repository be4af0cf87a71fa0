/*
 * Stand-in for the Facebook 3.x SDK (not served by any registry; it never reaches a network, so no
 * one is ever signed in): the signed-in session, of which there is none.
 */
package com.facebook;

import android.app.Activity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {
		private final List<String> permissions;
		private SessionLoginBehavior loginBehavior;

		public NewPermissionsRequest(Activity activity, String... permissions) {
			this.permissions = Arrays.asList(permissions);
		}

		public NewPermissionsRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
			this.loginBehavior = loginBehavior;
			return this;
		}
	}

	/** No one can sign in here, so there is no active session. */
	public static Session getActiveSession() {
		return null;
	}

	public SessionState getState() {
		return SessionState.CLOSED;
	}

	public boolean isOpened() {
		return false;
	}

	public List<String> getPermissions() {
		return Collections.emptyList();
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
	}
}
