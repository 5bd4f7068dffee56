package com.valvilin.ucard;

import android.content.Intent;

import com.easemob.chat.EMMessage;
import com.easemob.chat.OnNotificationClickListener;
import com.easemob.exceptions.EaseMobException;

class ChatNotificationClickListener implements OnNotificationClickListener {

	final UcardApplication application;

	ChatNotificationClickListener(UcardApplication application) {
		this.application = application;
	}

	@Override
	public Intent onNotificationClick(EMMessage message) {
		// Builds the Intent that opens ChatActivity when a chat notification is tapped.
		Intent intent = new Intent(UcardApplication.appContext, ChatActivity.class);
		EMMessage.ChatType chatType = message.getChatType();
		// The "username" attribute is the target id for one-to-one chats; it stays null when the
		// attribute is missing.
		String username = null;
		try {
			username = message.getStringAttribute("username");
		} catch (EaseMobException e) {
			e.printStackTrace();
		}

		// One-to-one chats pass it as "userId" with chatType 1; every other chat type passes the
		// message recipient as "groupId" with chatType 2.
		if (chatType == EMMessage.ChatType.Chat) {
			intent.putExtra("userId", username);
			intent.putExtra("chatType", 1);
		} else {
			intent.putExtra("groupId", message.getTo());
			intent.putExtra("chatType", 2);
		}

		return intent;
	}
}
