/*
 * Opens a one-to-one or group chat from the intent extras on the shared room screen. It allows
 * text input only and registers the three message broadcasts, but no group-removal listener.
 */
package com.valvilin.ucard;

import android.os.Bundle;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.valvilin.app.R;

/**
 * @brief 点新消息通知打开的聊天：与一个用户(chatType 1，"userId")或一个群(chatType 2，"groupId")的会话，列出消息，发文字，
 *        像聊天室一样收新消息、回执和送达的广播，长按消息有菜单
 */
public class ChatActivity extends ChatRoomActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		chatType = getIntent().getIntExtra("chatType", 1);
		String id = getIntent().getStringExtra(chatType == 1 ? "userId" : "groupId");
		openRoom(id, id);
		if (chatType == 1) {
			// In a single chat, the user's own name goes out as the reply target, so the peer's
			// notification opens this same conversation.
			replyTo = EMChatManager.getInstance().getCurrentUser();
		}
		// 只发文字：没有设置页、语音和表情
		show(View.GONE, R.id.btn_setting, R.id.btn_set_mode_voice, R.id.iv_smile_normal);
		listen(new NewMessageReceiver(this), new MessageAckReceiver(this), new MessageDeliveredReceiver(this), null);
	}
}
