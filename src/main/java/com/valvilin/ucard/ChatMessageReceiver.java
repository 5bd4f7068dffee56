/*
 * Receives new-chat-message broadcasts for WorkPlanChatActivity and, when the message belongs to
 * the conversation on screen, refreshes the message list and scrolls to its last row.
 */
package com.valvilin.ucard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;

class ChatMessageReceiver extends BroadcastReceiver {
    final WorkPlanChatActivity activity;

    ChatMessageReceiver(WorkPlanChatActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The msgid extra is used to load the full message from the chat library, since the intent
        // itself carries only these ids.
        String username = intent.getStringExtra("from");
        String msgid = intent.getStringExtra("msgid");

        // 获取到message
        EMMessage message = EMChatManager.getInstance().getMessage(msgid);
        // For a group message the sender is not the conversation key; the group id held in the
        // recipient field is, so it replaces the sender before the comparison.
        if (message.getChatType() == ChatType.GroupChat) {
            username = message.getTo();
        }
        if (username.equals(activity.chatUserId)) {
            // Shown here, so the ordered broadcast stops before the lower-priority notification.
            abortBroadcast();
            activity.messageAdapter.refresh();
            // Selecting count minus one scrolls to the newest message after the refresh.
            activity.messageList.setSelection(activity.messageList.getCount() - 1);
        }
    }
}
