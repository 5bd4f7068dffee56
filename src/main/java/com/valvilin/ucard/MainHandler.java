/*
 * Lets other code make MyCardFragment reload the user info by sending a message with what 1. The
 * fragment is held weakly, so messages that arrive after it has been collected do nothing.
 */
package com.valvilin.ucard;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class MainHandler extends Handler {

	private WeakReference<MyCardFragment>	activityRef;

	MainHandler(MyCardFragment activity) {
		activityRef = new WeakReference<MyCardFragment>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		MyCardFragment activity = activityRef.get();
		if (activity != null) {
			switch (msg.what) {
			case 1:
				activity.fetchUserInfo();
				break;
			}
		}
	}
}
