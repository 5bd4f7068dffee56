/*
 * Builds the shared chat screen on the IM SDK. openRoom binds the layout, conversation and message
 * adapter to a room id, and listen registers a subclass's broadcast receivers and optional group
 * listener; ChatActivity calls them from onCreate in that order. Text and voice both go through
 * sendMessage, which tags group chats, sets the receipt and the reply-to attribute, then redraws
 * the list. A long-pressed message goes to the ContextMenu activity and comes back through
 * onActivityResult as a copy, delete, forward or file action. onPause stops recording and
 * playback, and onDestroy removes what listen added.
 */
package com.valvilin.ucard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.PowerManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.GroupChangeListener;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.VoiceRecorder;
import com.valvilin.app.R;
import com.valvilin.ucard.adapter.ChatMessageAdapter;
import com.valvilin.ucard.adapter.SmileAdapter;
import com.valvilin.ucard.adapter.VoiceMessagePlayer;
import com.valvilin.ucard.bean.ItemFile;
import com.valvilin.util.ClipboardHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @brief 讨论组、会议、工作计划三个群聊室和单聊(ChatActivity)共用的部分：输入栏的文字/语音切换和表情面板，发文字和语音，
 *        收消息、回执、送达的广播，被移出群的监听，长按消息的菜单(ContextMenu)。各聊天室接上自己的监听器。
 */
abstract class ChatRoomActivity extends ChatResumeActivity implements View.OnClickListener,
		AdapterView.OnItemLongClickListener {

	/**
	 * Request codes that tell the two results apart in onActivityResult: the message menu and the
	 * contact picker for forwarding.
	 */
	private static final int REQUEST_CONTEXT_MENU = 30;
	private static final int REQUEST_FORWARD = 31;

	// 1 单聊，2 群聊
	int chatType;
	EMConversation conversation;
	ChatMessageAdapter messageAdapter;
	boolean hasMoreMessages = true;
	View inputBar;
	SmileAdapter smileAdapter;
	// 录音
	PowerManager.WakeLock wakeLock;
	VoiceRecorder voiceRecorder;

	// 会话对方：环信群id(单聊时为用户名)
	String toChatUsername;
	// 对方点通知时据此打开本会话：聊天室是会话对方，单聊是自己
	String replyTo;
	ListView messageListView;
	// 要转发的消息，等选好联系人
	private EMMessage forwardMessage;
	private EditText input;
	private InputMethodManager inputMethodManager;
	private BroadcastReceiver[] receivers;
	private GroupChangeListener groupListener;

	/** 打开 roomId 的聊天室：布局、标题、消息列表(停在最后一条)、表情面板 */
	void openRoom(String roomId, String title) {
		// toChatUsername is the receipt of every sent message. replyTo starts equal to it, and a
		// subclass may overwrite replyTo after this call, as ChatActivity does for single chats.
		this.toChatUsername = roomId;
		replyTo = roomId;
		setContentView(R.layout.activity_chat_room);
		((TextView) findViewById(R.id.tv_title)).setText(title);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Created but not acquired here; onPause releases it whenever it is held.
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK, "ucard:chat_room");
		inputBar = findViewById(R.id.ll_input_bar);
		input = (EditText) findViewById(R.id.et_message);
		messageListView = (ListView) findViewById(R.id.lv_messages);

		conversation = EMChatManager.getInstance().getConversation(roomId);
		// Opening the room marks its conversation read.
		conversation.resetUnreadMsgCount();
		messageAdapter = new ChatMessageAdapter(this, conversation, roomId);
		messageListView.setAdapter(messageAdapter);
		messageListView.setOnItemLongClickListener(this);
		// Jumps to the newest message; an empty list has no last row to select.
		if (messageListView.getCount() > 0) {
			messageListView.setSelection(messageListView.getCount() - 1);
		}

		// Twenty smiley codes, ee_1 to ee_20, then the delete key as the 21st and last cell.
		List<String> smiles = new ArrayList<String>();
		for (int i = 1; i <= 20; i++) {
			smiles.add("ee_" + i);
		}
		smiles.add("delete_expression");
		smileAdapter = new SmileAdapter(this, smiles);
		((GridView) findViewById(R.id.gv_smiles)).setAdapter(smileAdapter);
	}

	/** 录音音量 0-13 对应的 14 帧，由 6 张音量图铺开 */
	Drawable[] levelFrames() {
		int[] levels = { R.drawable.record_level_1, R.drawable.record_level_2, R.drawable.record_level_3,
				R.drawable.record_level_4, R.drawable.record_level_5, R.drawable.record_level_6 };
		Drawable[] frames = new Drawable[14];
		for (int i = 0; i < frames.length; i++) {
			// Spreads 6 images over 14 frames by integer scaling. For example, frame 4 uses 4*6/14
			// = 1, the second image. Frames 0-2, 3-4, 5-6, 7-9, 10-11 and 12-13 share images one
			// to six in turn.
			frames[i] = getResources().getDrawable(levels[i * levels.length / frames.length]);
		}
		return frames;
	}

	/** 收新消息、回执、送达的广播(先于SDK的通知，本页面收下的不再弹通知)，及被移出群的监听 */
	void listen(BroadcastReceiver newMessage, BroadcastReceiver acked, BroadcastReceiver delivered,
			GroupChangeListener removal) {
		EMChatManager chat = EMChatManager.getInstance();
		// Receivers and actions are paired by index, so the argument order fixes which broadcast
		// each receiver gets. The array is kept so onDestroy can unregister it.
		receivers = new BroadcastReceiver[] { newMessage, acked, delivered };
		String[] actions = { chat.getNewMessageBroadcastAction(), chat.getAckMessageBroadcastAction(),
				chat.getDeliveryAckMessageBroadcastAction() };
		for (int i = 0; i < receivers.length; i++) {
			IntentFilter filter = new IntentFilter(actions[i]);
			filter.setPriority(5);
			// From API 33 the receivers are registered as not exported, so broadcasts from other
			// apps do not reach them.
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(receivers[i], filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(receivers[i], filter);
			}
		}
		// Kept, even when null, for removal in onDestroy.
		groupListener = removal;
		// 单聊没有群，不听
		if (removal != null) {
			EMGroupManager.getInstance().addGroupChangeListener(removal);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_send:
			sendText(input.getText().toString());
			break;
		case R.id.btn_set_mode_voice:
			hideInputMethod();
			// Voice mode hides the text bar, its toggle, the send button and the extras panel, and
			// shows the keyboard toggle and press-to-speak. The keyboard case undoes all of this
			// except the extras panel.
			show(View.GONE, R.id.ll_input_bar, R.id.btn_set_mode_voice, R.id.btn_send, R.id.ll_more);
			show(View.VISIBLE, R.id.btn_set_mode_keyboard, R.id.btn_press_to_speak);
			break;
		case R.id.btn_set_mode_keyboard:
			show(View.GONE, R.id.btn_set_mode_keyboard, R.id.btn_press_to_speak);
			show(View.VISIBLE, R.id.ll_input_bar, R.id.btn_set_mode_voice, R.id.btn_send);
			input.requestFocus();
			break;
		case R.id.iv_smile_normal:
			hideInputMethod();
			show(View.VISIBLE, R.id.ll_more, R.id.ll_smile_container, R.id.iv_smile_checked);
			show(View.GONE, R.id.ll_plugin_container);
			// INVISIBLE keeps the icon's space in the layout while the checked icon is shown.
			show(View.INVISIBLE, R.id.iv_smile_normal);
			break;
		case R.id.iv_smile_checked:
			show(View.GONE, R.id.ll_more, R.id.ll_smile_container);
			show(View.VISIBLE, R.id.iv_smile_normal);
			show(View.INVISIBLE, R.id.iv_smile_checked);
			break;
		}
	}

	/**
	 * Applies one visibility to each listed view id; every id must exist in the current layout.
	 */
	void show(int visibility, int... ids) {
		for (int id : ids) {
			findViewById(id).setVisibility(visibility);
		}
	}

	/** 发送文字消息(表情以代码发出) */
	private void sendText(String content) {
		// An empty input sends nothing and leaves the field as it is, but whitespace alone is
		// still sent.
		if (content.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.addBody(new TextMessageBody(content));
			sendMessage(message);
			input.setText("");
		}
	}

	/** 发送录好的语音，length 为秒数 */
	void sendVoice(String filePath, String fileName, String length, boolean isResend) {
		File file = new File(filePath);
		// A missing recording file is ignored silently.
		if (!file.exists()) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
		// length must be a decimal integer string, or parseInt throws NumberFormatException.
		message.addBody(new VoiceMessageBody(file, Integer.parseInt(length)));
		sendMessage(message);
	}

	private void sendMessage(EMMessage message) {
		// Only chatType 2 marks a group message; any other value keeps the SDK's default chat
		// type.
		if (chatType == 2) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.setReceipt(toChatUsername);
		// Carries replyTo, so a tap on the receiver's notification leads back to the right
		// conversation.
		message.setAttribute("username", replyTo);
		EMChatManager.getInstance().sendMessage(message, null);
		// The message is sent with no callback, the adapter is refreshed at once, and the list
		// scrolls to the new last row.
		messageAdapter.refresh();
		messageListView.setSelection(messageListView.getCount() - 1);
	}

	void hideInputMethod() {
		View focus = getCurrentFocus();
		if (focus != null) {
			inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/** 长按消息：打开消息菜单，菜单按消息类型列出操作，选了哪项回到 onActivityResult */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The position makes the round trip through the menu so the result can find the message
		// again.
		startActivityForResult(new Intent(this, ContextMenu.class).putExtra("position", position)
				.putExtra("type", messageAdapter.getItem(position).getType().ordinal()), REQUEST_CONTEXT_MENU);
		// Returning true consumes the long press, so no item click follows.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 消息菜单：1 复制，2 删除，3 转发(先选联系人)，4 打开、5 下载(文件交给下载页，下好后在那里打开)
		if (requestCode == REQUEST_CONTEXT_MENU && data != null) {
			// The message is looked up by the returned position at the time the result arrives.
			EMMessage message = messageAdapter.getItem(data.getIntExtra("position", -1));
			if (resultCode == 1) {
				ClipboardHelper.copyToClipboard(((TextMessageBody) message.getBody()).getMessage(), this);
			} else if (resultCode == 2) {
				conversation.removeMessage(message.getMsgId());
				messageAdapter.refresh();
			} else if (resultCode == 3) {
				// The message is held until the contact picker returns, and the REQUEST_FORWARD
				// branch then sends it.
				forwardMessage = message;
				startActivityForResult(new Intent(this, SelectContactActivity.class), REQUEST_FORWARD);
			} else if (resultCode == 4 || resultCode == 5) {
				FileMessageBody body = (FileMessageBody) message.getBody();
				ItemFile file = new ItemFile();
				file.setFilename(body.getFileName());
				file.setFilepath(body.getRemoteUrl());
				// Open and download both go to the download screen, with the remote URL as the
				// path and the size of the local file. A missing local file gives a length of 0.
				file.setFileSize(String.valueOf(new File(body.getLocalUrl()).length()));
				startActivity(new Intent(this, DownloadFileActivity.class).putExtra(GetMeetingFileActivity.itemFileKey, file));
			}
		} else if (requestCode == REQUEST_FORWARD && resultCode == RESULT_OK && forwardMessage != null) {
			// 同样内容发到选中联系人的单聊
			EMMessage copy = EMMessage.createSendMessage(forwardMessage.getType());
			// The copy reuses the original message's body object and goes to the picked user as a
			// single chat. The current user is set as the reply target, so the peer's notification
			// opens a chat with this user.
			copy.addBody(forwardMessage.getBody());
			copy.setReceipt(data.getStringExtra("SELECTED_USER_ID"));
			copy.setAttribute("username", EMChatManager.getInstance().getCurrentUser());
			EMChatManager.getInstance().sendMessage(copy, null);
			// Cleared so that a later picker result with no pending message is ignored.
			forwardMessage = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A recording still running when the screen leaves the foreground is thrown away and its
		// overlay hidden.
		if (voiceRecorder != null && voiceRecorder.isRecording()) {
			voiceRecorder.discardRecording();
			findViewById(R.id.rl_recording_container).setVisibility(View.INVISIBLE);
		}
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		// The voice player is static state shared across the process, so playback started anywhere
		// stops when this screen pauses.
		if (VoiceMessagePlayer.isPlaying && VoiceMessagePlayer.currentPlayer != null) {
			VoiceMessagePlayer.currentPlayer.stopPlaying();
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes listen: all three receivers and the group listener, which is null for single
		// chats.
		for (BroadcastReceiver receiver : receivers) {
			unregisterReceiver(receiver);
		}
		EMGroupManager.getInstance().removeGroupChangeListener(groupListener);
		super.onDestroy();
	}
}
