/*
 * Runnable that LogoutDialogListener starts on a new thread. It sleeps two seconds, then starts
 * ContentActivity and finishes the setting activity.
 */
package com.valvilin.ucard;

import android.content.Intent;

class DelayedRestartTask implements Runnable {

	final LogoutDialogListener owner;

	DelayedRestartTask(LogoutDialogListener owner) {

		this.owner = owner;
	}

	@Override
	public void run() {

		try {
			Thread.sleep(2000);
			owner.activity.startActivity(new Intent(owner.activity, ContentActivity.class));
			owner.activity.finish();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
