/*
 * Handles the chat SDK's delivery broadcast for the meeting chat screen. It looks up the message
 * by id in the sender's conversation, sets its delivered flag, and redraws the list.
 */
package com.valvilin.ucard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

class DeliveredReceiver extends BroadcastReceiver {
    final MeetingChatGroupActivity activity;

    DeliveredReceiver(MeetingChatGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Aborting stops lower-priority receivers of this ordered broadcast from handling the same
        // delivery notice.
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
        // The list is redrawn even when the conversation or the message was not found.
        activity.messageAdapter.notifyDataSetChanged();
    }
}
