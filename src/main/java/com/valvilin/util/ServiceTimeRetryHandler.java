/*
 * Time-sync handler used by AppUtils.checkServiceTime when calls are spaced more than 10 s apart.
 * It keeps the base failure handling, then starts a new thread running RetryRunnable, so another
 * time check runs about 10 s later. The first constructor argument goes to the base handler and
 * the second is kept for the retry; AppUtils passes the same context for both.
 */
package com.valvilin.util;

import android.content.Context;

import com.valvilin.ucard.net.TimeSyncHandler;

import org.apache.http.Header;

class ServiceTimeRetryHandler extends TimeSyncHandler {

	private final Context context;

	ServiceTimeRetryHandler(Context context2, Context context) {
		super(context2);
		this.context = context;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
		new Thread(new RetryRunnable(this, context)).start();
	}
}
