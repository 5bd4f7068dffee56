/*
 * Runs on its own thread: it sleeps 10 s and then calls AppUtils.checkServiceTime again. An
 * interrupt during the sleep prints the trace and skips the recheck.
 */
package com.valvilin.util;

import android.content.Context;

class RetryRunnable implements Runnable {

	final ServiceTimeRetryHandler owner;
	private final Context context;

	RetryRunnable(ServiceTimeRetryHandler owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(10 * 1000);
			AppUtils.checkServiceTime(context);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
