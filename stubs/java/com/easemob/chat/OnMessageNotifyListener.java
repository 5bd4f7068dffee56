// Stand-in for the Easemob chat SDK's OnMessageNotifyListener: the app's texts for a new-message notification.
package com.easemob.chat;

public interface OnMessageNotifyListener {

	/** Ticker text for one new message. */
	String onNewMessageNotify(EMMessage message);

	/** Content text once messageNum messages from fromUsersNum senders wait. */
	String onLatestMessageNotify(EMMessage message, int fromUsersNum, int messageNum);

	/** Title of the notification; null keeps the app's label. */
	String onSetNotificationTitle(EMMessage message);
}
