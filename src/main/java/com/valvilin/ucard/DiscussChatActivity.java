package com.valvilin.ucard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.VoiceRecorder;
import com.valvilin.app.R;
import com.valvilin.ucard.adapter.DiscussMessageAdapter;
import com.valvilin.ucard.adapter.SmileAdapter;
import com.valvilin.ucard.adapter.VoiceMessagePlayer;
import com.valvilin.ucard.bean.DiscussGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** @brief 讨论组聊天室：文字(带表情)和语音消息，上拉加载历史，收消息、回执，被移出群时退出 */
public class DiscussChatActivity extends ChatResumeActivity implements View.OnClickListener {

	private static final int REQUEST_EDIT_DISCUSS = 1;

	/**
	 * 编辑页改了成员后把新的成员id列表发到这里：what 1，obj 为成员id串。
	 */
	public static Handler handler;

	// 传递过来的讨论组
	DiscussGroup discussGroup;
	// 1 单聊，2 群聊
	int chatType;
	// 会话对方：群聊时为环信群id
	String toChatUsername;
	EMConversation conversation;

	ListView messageListView;
	DiscussMessageAdapter messageAdapter;
	View loadingView;
	boolean isLoadingMore;
	boolean hasMoreMessages = true;
	// 正在播放的语音消息id
	public String playMsgId;

	// 输入栏
	View inputBar;
	EditText inputEdit;
	private View voiceModeButton;
	private View speakButton;
	private View sendButton;
	// 切换到键盘的按钮：只在语音模式下显示，此时点表情不插入输入框
	View smileContainer;
	// 表情按钮(未选中/选中)
	View voiceToggle;
	View textToggle;
	// 输入栏下方的面板，内含表情面板和插件面板
	View smileLayout;
	View moreLayout;
	View pluginLayout;

	// 录音
	PowerManager.WakeLock wakeLock;
	VoiceRecorder voiceRecorder;
	View recordingIndicator;
	TextView recordingText;
	ImageView animationView;
	Drawable[] animationFrames;

	private InputMethodManager inputMethodManager;
	private NewMessageReceiver newMessageReceiver;
	private MessageAckReceiver ackReceiver;
	private MessageDeliveredReceiver deliveredReceiver;
	private GroupRemovedListener groupRemovedListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discuss_chat);

		chatType = getIntent().getIntExtra("chatType", 1);
		discussGroup = (DiscussGroup) getIntent().getParcelableExtra("DISCUSS_GROUP");
		toChatUsername = discussGroup.getHx_id();
		((TextView) findViewById(R.id.tv_title)).setText(discussGroup.getTitle());

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					discussGroup.setWids((String) msg.obj);
				}
			}
		};

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK, "ucard:discuss_chat");

		initViews();
		setupMessageList();
		setupSmiles();

		voiceRecorder = new VoiceRecorder(new DiscussChatHandler(this));

		newMessageReceiver = new NewMessageReceiver(this);
		registerChatReceiver(newMessageReceiver, EMChatManager.getInstance().getNewMessageBroadcastAction());
		ackReceiver = new MessageAckReceiver(this);
		registerChatReceiver(ackReceiver, EMChatManager.getInstance().getAckMessageBroadcastAction());
		deliveredReceiver = new MessageDeliveredReceiver(this);
		registerChatReceiver(deliveredReceiver,
				EMChatManager.getInstance().getDeliveryAckMessageBroadcastAction());

		groupRemovedListener = new GroupRemovedListener(this);
		EMGroupManager.getInstance().addGroupChangeListener(groupRemovedListener);
	}

	private void initViews() {
		messageListView = (ListView) findViewById(R.id.lv_messages);
		loadingView = findViewById(R.id.pb_load_more);

		inputBar = findViewById(R.id.ll_input_bar);
		inputEdit = (EditText) findViewById(R.id.et_message);
		voiceModeButton = findViewById(R.id.btn_set_mode_voice);
		smileContainer = findViewById(R.id.btn_set_mode_keyboard);
		speakButton = findViewById(R.id.btn_press_to_speak);
		sendButton = findViewById(R.id.btn_send);
		voiceToggle = findViewById(R.id.iv_smile_normal);
		textToggle = findViewById(R.id.iv_smile_checked);
		smileLayout = findViewById(R.id.ll_more);
		moreLayout = findViewById(R.id.ll_smile_container);
		pluginLayout = findViewById(R.id.ll_plugin_container);

		recordingIndicator = findViewById(R.id.rl_recording_container);
		recordingText = (TextView) findViewById(R.id.tv_recording_hint);
		animationView = (ImageView) findViewById(R.id.iv_mic_level);
		// 录音音量 0-13 对应 14 帧，由 6 张音量图铺开
		Drawable[] levels = new Drawable[] {
				getResources().getDrawable(R.drawable.record_level_1),
				getResources().getDrawable(R.drawable.record_level_2),
				getResources().getDrawable(R.drawable.record_level_3),
				getResources().getDrawable(R.drawable.record_level_4),
				getResources().getDrawable(R.drawable.record_level_5),
				getResources().getDrawable(R.drawable.record_level_6) };
		animationFrames = new Drawable[14];
		for (int i = 0; i < animationFrames.length; i++) {
			animationFrames[i] = levels[i * levels.length / animationFrames.length];
		}

		inputEdit.setOnClickListener(new InputBarClickListener(this));
		inputEdit.setOnFocusChangeListener(new InputBarFocusListener(this));
		speakButton.setOnTouchListener(new VoiceRecordTouchListener(this));
	}

	private void setupMessageList() {
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		conversation.resetUnreadMsgCount();
		messageAdapter = new DiscussMessageAdapter(this, conversation, toChatUsername);
		messageListView.setAdapter(messageAdapter);
		messageListView.setOnScrollListener(new MessageHistoryScrollListener(this));
		messageListView.setOnTouchListener(new ChatTouchListener(this));
		int count = messageListView.getCount();
		if (count > 0) {
			messageListView.setSelection(count - 1);
		}
	}

	private void setupSmiles() {
		List<String> smiles = new ArrayList<String>();
		for (int i = 1; i <= 20; i++) {
			smiles.add("ee_" + i);
		}
		smiles.add("delete_expression");
		SmileAdapter smileAdapter = new SmileAdapter(this, smiles);
		GridView smileGrid = (GridView) findViewById(R.id.gv_smiles);
		smileGrid.setAdapter(smileAdapter);
		smileGrid.setOnItemClickListener(new SmileItemClickListener(this, smileAdapter));
	}

	private void registerChatReceiver(BroadcastReceiver receiver, String action) {
		IntentFilter filter = new IntentFilter(action);
		// 高于SDK的通知，本页面收下的广播不再弹通知
		filter.setPriority(5);
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_discuss_setting:
			startActivityForResult(new Intent(this, DiscussEditorActivity.class).putExtra(
					"DISCUSS_CONTENT", discussGroup), REQUEST_EDIT_DISCUSS);
			break;
		case R.id.btn_send:
			sendText(inputEdit.getText().toString());
			break;
		case R.id.btn_set_mode_voice:
			hideInputMethod();
			inputBar.setVisibility(View.GONE);
			voiceModeButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.GONE);
			smileLayout.setVisibility(View.GONE);
			smileContainer.setVisibility(View.VISIBLE);
			speakButton.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_set_mode_keyboard:
			smileContainer.setVisibility(View.GONE);
			speakButton.setVisibility(View.GONE);
			inputBar.setVisibility(View.VISIBLE);
			voiceModeButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.VISIBLE);
			inputEdit.requestFocus();
			break;
		case R.id.iv_smile_normal:
			hideInputMethod();
			smileLayout.setVisibility(View.VISIBLE);
			moreLayout.setVisibility(View.VISIBLE);
			pluginLayout.setVisibility(View.GONE);
			voiceToggle.setVisibility(View.INVISIBLE);
			textToggle.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_smile_checked:
			smileLayout.setVisibility(View.GONE);
			moreLayout.setVisibility(View.GONE);
			voiceToggle.setVisibility(View.VISIBLE);
			textToggle.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/** 发送文字消息(表情以代码发出) */
	private void sendText(String content) {
		if (content.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.addBody(new TextMessageBody(content));
			sendMessage(message);
			inputEdit.setText("");
		}
	}

	/** 发送录好的语音，length 为秒数 */
	void sendVoice(String filePath, String fileName, String length, boolean isResend) {
		File file = new File(filePath);
		if (!file.exists()) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
		message.addBody(new VoiceMessageBody(file, Integer.parseInt(length)));
		sendMessage(message);
	}

	private void sendMessage(EMMessage message) {
		if (chatType == 2) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.setReceipt(toChatUsername);
		// 对方点通知时据此打开本会话
		message.setAttribute("username", toChatUsername);
		EMChatManager.getInstance().sendMessage(message, null);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 3：讨论组已删除(或成员有删减)，回到讨论组列表重新加载
		if (requestCode == REQUEST_EDIT_DISCUSS && resultCode == 3) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (VoiceMessagePlayer.isPlaying && VoiceMessagePlayer.currentPlayer != null) {
			VoiceMessagePlayer.currentPlayer.stopPlaying();
		}
		if (voiceRecorder.isRecording()) {
			voiceRecorder.discardRecording();
			recordingIndicator.setVisibility(View.INVISIBLE);
		}
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(newMessageReceiver);
		unregisterReceiver(ackReceiver);
		unregisterReceiver(deliveredReceiver);
		EMGroupManager.getInstance().removeGroupChangeListener(groupRemovedListener);
		super.onDestroy();
	}
}
