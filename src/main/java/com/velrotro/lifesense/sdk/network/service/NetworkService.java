package com.velrotro.lifesense.sdk.network.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.velrotro.lifesense.sdk.util.NetworkUtil;

/**
 * Syncs with the server (download, news, then upload of what waits) each time it is started; the
 * main page starts it when it comes to the front and it is not running.
 */
public class NetworkService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		NetworkUtil.getInstance(getApplicationContext()).sync();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
