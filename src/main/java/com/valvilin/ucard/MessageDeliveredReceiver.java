/*
 * On a delivery-receipt broadcast, marks the named message in the sender's conversation as
 * delivered and redraws the chat list. It mirrors MessageAckReceiver but sets isDelivered.
 */
package com.valvilin.ucard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

class MessageDeliveredReceiver extends BroadcastReceiver {
	final ChatRoomActivity activity;

	MessageDeliveredReceiver(ChatRoomActivity activity) {
		this.activity = activity;
	}

	// 发送的消息已送达回执
	@Override
	public void onReceive(Context context, Intent intent) {
		// Aborting stops the ordered broadcast from reaching lower-priority receivers.
		abortBroadcast();
		String msgid = intent.getStringExtra("msgid");
		String from = intent.getStringExtra("from");
		EMConversation conversation = EMChatManager.getInstance().getConversation(from);
		if (conversation != null) {
			// 把message设为已送达
			EMMessage msg = conversation.getMessage(msgid);
			if (msg != null) {
				msg.isDelivered = true;
			}
		}
		// Runs even if the lookup found nothing, so the redraw is unconditional.
		activity.messageAdapter.notifyDataSetChanged();
	}

}
