/*
 * Handles the chat SDK's read-acknowledgement broadcast for the meeting chat screen. It stops the
 * ordered broadcast, marks the named message in the sender's conversation as acked, and redraws
 * the message list so the read state shows.
 */
package com.valvilin.ucard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

class AckedReceiver extends BroadcastReceiver {
    final MeetingChatGroupActivity activity;

    AckedReceiver(MeetingChatGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // abortBroadcast only has effect on an ordered broadcast; it keeps lower-priority
        // receivers from also handling this ack.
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
        // The redraw runs even when the conversation or the message was not found.
        activity.messageAdapter.notifyDataSetChanged();
    }
}
