/*
 * Stand-in for the old Weibo SDK (not served by any registry; it never reaches a network, so no one
 * is ever signed in): hears how sign-in ended.
 */
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {
	void onComplete(Bundle values);

	void onError(WeiboDialogError error);

	void onCancel();

	void onWeiboException(WeiboException e);
}
