/*
 * Builds one Volley request queue on first use and hands that same queue to every caller.
 */
package com.velrotro.lifesense.sdk.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.Volley;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

public class QueueFactory {
	static QueueFactory mFactory = null;

	public static QueueFactory getInstance(Context ctx) {
		if (mFactory == null) {
			mFactory = new QueueFactory(ctx);
		}
		return mFactory;
	}

	RequestQueue queue;

	private QueueFactory(Context ctx) {
		 // The queue runs over Apache HttpClient with a pooling connection manager, and it is
		 // built with the Context of the first call only.
		 queue = Volley.newRequestQueue(ctx, new HttpClientStack(
					new DefaultHttpClient(new PoolingClientConnectionManager())));
	}

	public RequestQueue getQueue() {
		return queue;
	}

}
