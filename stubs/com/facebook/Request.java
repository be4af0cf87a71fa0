/*
 * Stand-in for the Facebook 3.x SDK (not served by any registry; it never reaches a network, so no
 * one is ever signed in): a request to the graph; without a session it is never sent.
 */
package com.facebook;

import android.graphics.Bitmap;
import android.os.Bundle;

public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	private final Bundle parameters = new Bundle();

	public static Request newUploadPhotoRequest(Session session, Bitmap image, Callback callback) {
		return new Request();
	}

	public Bundle getParameters() {
		return parameters;
	}

	public void executeAsync() {
	}
}
