/*
 * Message handler for ContentActivity that holds it through a WeakReference, so a queued message
 * neither keeps the activity alive nor touches it once it has been collected.
 */
package com.valvilin.ucard;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class ContentHandler extends Handler {
	private WeakReference<ContentActivity> activityRef;

	protected ContentHandler(ContentActivity activity) {
		activityRef = new WeakReference<ContentActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		if (activityRef != null) {
			ContentActivity activity = activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				case 1: // 关闭activity
					activity.finish();
					break;
				// what 3 carries the badge count in arg1.
				case 3:
					activity.updateNotificationBadge(msg.arg1);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		}
	}
}
