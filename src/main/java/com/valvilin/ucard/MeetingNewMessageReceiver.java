/*
 * Reacts to new-message broadcasts while a meeting chat is open. The message is looked up by
 * "msgid". Its conversation id is the group id for group chats and the "from" sender otherwise.
 * When that id matches the activity's chatUsername, the broadcast is stopped, the adapter is
 * refreshed and the list jumps to its last row. Messages for other conversations pass on
 * untouched.
 */
package com.valvilin.ucard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

class MeetingNewMessageReceiver extends BroadcastReceiver {
    final MeetingChatGroupActivity activity;

    MeetingNewMessageReceiver(MeetingChatGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String username = intent.getStringExtra("from");
        String msgid = intent.getStringExtra("msgid");
        // The lines below read the returned message at once, so it must already be known to the
        // chat manager.
        EMMessage message = EMChatManager.getInstance().getMessage(msgid);

        String inputUsername;
        // 群聊消息，活动id为群聊的id
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            inputUsername = message.getTo();
        } else {
            inputUsername = username;
        }

        // With no match nothing happens here, and the broadcast goes on to the other receivers.
        if (inputUsername.equals(activity.chatUsername)) {
            // Shown here, so the ordered broadcast stops before the lower-priority notification.
            abortBroadcast();
            // 消息加入到当前views
            activity.messageAdapter.refresh();
            // Scrolls to the last row so the new message is visible.
            activity.messageList.setSelection(activity.messageList.getCount() - 1);
        }
    }
}
