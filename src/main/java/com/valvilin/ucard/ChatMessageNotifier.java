/*
 * Builds the notification text for incoming chat messages: one summary line when several messages
 * are grouped, or sender name plus message body for a single message, with no title text supplied.
 */
package com.valvilin.ucard;

import com.easemob.chat.EMMessage;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.exceptions.EaseMobException;

class ChatMessageNotifier implements OnMessageNotifyListener {

	final UcardApplication application;

	ChatMessageNotifier(UcardApplication application) {
		this.application = application;
	}

	@Override
	public String onLatestMessageNotify(EMMessage message, int fromUsersNum, int messageNum) {
		// Counts are placed around fixed text; for example 3 senders and 7 messages give
		// "3个联系人发来了7条消息".
		return new StringBuilder(String.valueOf(fromUsersNum)).append("个联系人发来了")
			.append(messageNum)
			.append("条消息")
			.toString();
	}

	@Override
	public String onNewMessageNotify(EMMessage message) {
		String username = null;
		try {
			username = message.getStringAttribute("username");
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
		// If the attribute lookup throws, username stays null and String.valueOf turns it into the
		// text "null" in front of the colon.
		return new StringBuilder(String.valueOf(username)).append(":")
			.append(message.getBody().toString())
			.toString();
	}

	@Override
	public String onSetNotificationTitle(EMMessage paramEMMessage) {
		return null;
	}
}
