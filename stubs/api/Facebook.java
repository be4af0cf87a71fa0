/*
 * Stand-in for the old Facebook API class (not served by any registry; it never reaches a network,
 * so no one is ever signed in and every post is refused).
 */
package api;

import android.app.Dialog;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class Facebook {
	private final Context context;

	public Facebook(Context context, String appId, String appSecret) {
		this.context = context;
	}

	/** The sign-in dialog; it can't sign anyone in here. */
	public Dialog showAuthorization(String permissions) {
		Dialog dialog = new Dialog(context);
		dialog.setTitle("Facebook can't be reached");
		dialog.show();
		return dialog;
	}

	public boolean isAuthorized() {
		return false;
	}

	public void post(String path, String key, String text) throws IOException {
		throw new IOException("not signed in to Facebook");
	}

	public void post(String path, String key, InputStream data) throws IOException {
		throw new IOException("not signed in to Facebook");
	}
}
