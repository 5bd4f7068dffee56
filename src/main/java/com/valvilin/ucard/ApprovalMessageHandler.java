package com.valvilin.ucard;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Message handler of the approval activity.
 */
public final class ApprovalMessageHandler extends Handler {
	/**
	 * Instance of the approval activity. 
	 */
	private WeakReference<ApprovalActivity> activityRef;

	/**
	 * Constructor with a instance of the message owner class. 
	 * @param activity
	 * Message owner activity.
	 */
	public ApprovalMessageHandler(ApprovalActivity activity) {
		// A weak reference lets the activity be collected while messages are still queued.
		activityRef = new WeakReference<ApprovalActivity>(activity);
	}
	/**
	 * If there is any message arrived, it will be handled here.
	 * A message with {@code what == 1} makes the activity refresh.
	 */
	@Override
	public void handleMessage(Message msg) {

		if (activityRef != null) {

			final ApprovalActivity activity = activityRef.get();
			// Messages that arrive after the activity is gone are dropped, base-class handling
			// included.
			if (activity != null) {
				
				switch (msg.what) {
				
				case 1:
					activity.onRefresh();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		}
	}
}
