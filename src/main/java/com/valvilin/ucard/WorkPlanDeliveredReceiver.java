/*
 * Handles a delivery-receipt broadcast for the work-plan chat. It finds the conversation by the
 * "from" extra and the message by "msgid", marks that message delivered and refreshes the message
 * list. A missing conversation or message skips the mark but still refreshes.
 */
package com.valvilin.ucard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

class WorkPlanDeliveredReceiver extends BroadcastReceiver {


    final WorkPlanChatActivity activity;

    WorkPlanDeliveredReceiver(WorkPlanChatActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onReceive(Context context, Intent intent) {
        // Aborting the ordered broadcast keeps lower-priority receivers from also handling this
        // delivery receipt.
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

        activity.messageAdapter.notifyDataSetChanged();

    }
}
