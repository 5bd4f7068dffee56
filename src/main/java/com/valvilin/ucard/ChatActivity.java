package com.valvilin.ucard;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.valvilin.app.R;
import com.valvilin.ucard.adapter.ChatMessageAdapter;

/**
 * @brief 点新消息通知打开的聊天：与一个用户(chatType 1，"userId")或一个群(chatType 2，"groupId")的会话，列出消息，发文字
 */
public class ChatActivity extends ChatResumeActivity implements View.OnClickListener {

	// 1 单聊，2 群聊
	int chatType;
	// 会话对方：用户名或群id
	String toChatUsername;
	EMConversation conversation;

	ListView messageListView;
	ChatMessageAdapter messageAdapter;
	EditText inputEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);

		chatType = getIntent().getIntExtra("chatType", 1);
		toChatUsername = getIntent().getStringExtra(chatType == 1 ? "userId" : "groupId");
		((TextView) findViewById(R.id.tv_title)).setText(toChatUsername);

		messageListView = (ListView) findViewById(R.id.lv_messages);
		inputEdit = (EditText) findViewById(R.id.et_message);

		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		conversation.resetUnreadMsgCount();
		messageAdapter = new ChatMessageAdapter(this, conversation, toChatUsername);
		messageListView.setAdapter(messageAdapter);
		int count = messageListView.getCount();
		if (count > 0) {
			messageListView.setSelection(count - 1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_send:
			sendText(inputEdit.getText().toString());
			break;
		}
	}

	/** 发送文字消息 */
	private void sendText(String content) {
		if (content.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.addBody(new TextMessageBody(content));
			if (chatType == 2) {
				message.setChatType(EMMessage.ChatType.GroupChat);
			}
			message.setReceipt(toChatUsername);
			// 对方点通知时据此打开本会话：单聊是自己，群聊是群
			message.setAttribute("username",
					chatType == 1 ? EMChatManager.getInstance().getCurrentUser() : toChatUsername);
			EMChatManager.getInstance().sendMessage(message, null);
			inputEdit.setText("");
			messageAdapter.refresh();
			messageListView.setSelection(messageListView.getCount() - 1);
		}
	}
}
