/*
 * Refreshes the open chat when a new-message broadcast belongs to it. Group messages are matched
 * by their recipient, the group, and single chats by the sender, against the activity's
 * toChatUsername. Other messages are left for later receivers.
 */
package com.valvilin.ucard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;

class NewMessageReceiver extends BroadcastReceiver {

	final ChatRoomActivity activity;

	NewMessageReceiver(ChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String username = intent.getStringExtra("from");
		String msgid = intent.getStringExtra("msgid");
		EMMessage message = EMChatManager.getInstance().getMessage(msgid);

		message.getStringAttribute("attribute1", null);
		message.getStringAttribute("attribute2", null);

		ChatType type = message.getChatType();
		String chatUsername = type == ChatType.GroupChat ? message.getTo() : username;

		// 消息不是发给当前会话，return
		if (!chatUsername.equals(activity.toChatUsername)) {
			return;
		}
		// Shown here, so the ordered broadcast stops before the lower-priority notification.
		abortBroadcast();

		
			activity.messageAdapter.refresh();
			// Scrolls to the last row so the new message is visible.
			activity.messageListView.setSelection(activity.messageListView.getCount() - 1);
	}
}
