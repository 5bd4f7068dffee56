/*
 * On a read-receipt broadcast, marks the named message in the sender's conversation as acked and
 * redraws the chat list.
 */
package com.valvilin.ucard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

class MessageAckReceiver extends BroadcastReceiver {
	final ChatRoomActivity activity;

	MessageAckReceiver(ChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Aborting first keeps lower-priority receivers of this ordered broadcast from seeing it.
		abortBroadcast();
		String msgid = intent.getStringExtra("msgid");
		String from = intent.getStringExtra("from");
		EMConversation conversation = EMChatManager.getInstance().getConversation(from);
		if (conversation != null) {
			// 把message设为已读
			EMMessage msg = conversation.getMessage(msgid);
			if (msg != null) {
				msg.isAcked = true;
			}
		}
		// The list is redrawn even when the conversation or the message was not found.
		activity.messageAdapter.notifyDataSetChanged();

	}
}
