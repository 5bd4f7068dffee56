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
import com.valvilin.ucard.adapter.ChatMessageAdapter;
import com.valvilin.ucard.adapter.SmileAdapter;
import com.valvilin.ucard.adapter.VoiceMessageClickListener;
import com.valvilin.ucard.bean.MeetingContent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** @brief 会议群聊：文字(带表情)和语音消息，上拉加载历史，收消息、回执，被移出群时退出 */
public class MeetingChatGroupActivity extends ChatResumeActivity implements View.OnClickListener {

	private static final int REQUEST_EDIT_MEETING = 21;

	/**
	 * 会议编辑页删了成员后把新的成员id列表发到这里：what 1，obj 为成员id串。
	 */
	public static Handler handler;
	/**
	 * 会议编辑页选好成员后把新的成员id列表发到这里：what 1，obj 为成员id串。
	 */
	public static Handler updateHandler;

	// 传递过来的会议
	MeetingContent meeting;
	// 1 单聊，2 群聊
	int chatType;
	// 会话对方：会议的环信群id
	String chatUsername;
	EMConversation conversation;

	ListView messageList;
	ChatMessageAdapter messageAdapter;
	View loadingView;
	boolean isLoading;
	boolean hasMoreMessages = true;

	// 输入栏
	View inputBar;
	EditText inputEditText;
	private View voiceButton;
	private View speakButton;
	private View sendButton;
	// 切换到键盘的按钮：只在语音模式下显示，此时点表情不插入输入框
	View smileGrid;
	// 表情按钮(未选中/选中)
	View textModeView;
	View voiceModeView;
	// 输入栏下方的面板，内含表情面板和插件面板
	View panelLayout;
	View addLayout;
	View extraLayout;

	// 录音
	PowerManager.WakeLock wakeLock;
	VoiceRecorder voiceRecorder;
	View recordingLayout;
	TextView recordingHint;
	ImageView micImage;
	Drawable[] micFrames;

	private InputMethodManager inputMethodManager;
	private NewMessageReceiver2 newMessageReceiver;
	private AckedReceiver ackedReceiver;
	private DeliveredReceiver deliveredReceiver;
	private GroupRemovalListener groupRemovalListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting_chat_group);

		chatType = getIntent().getIntExtra("chatType", 1);
		meeting = (MeetingContent) getIntent().getParcelableExtra(MeetingEditorActivity.extraMeetingContent);
		chatUsername = meeting.getHx_mid();
		((TextView) findViewById(R.id.tv_title)).setText(meeting.getTitle());

		// 选人或删人后成员变了：记下新的成员id串，再进编辑页时带过去
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					meeting.setWids((String) msg.obj);
				}
			}
		};
		updateHandler = handler;

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK, "ucard:meeting_chat");

		initViews();
		setupMessageList();
		setupSmiles();

		voiceRecorder = new VoiceRecorder(new ChatGroupHandler(this));

		newMessageReceiver = new NewMessageReceiver2(this);
		registerChatReceiver(newMessageReceiver, EMChatManager.getInstance().getNewMessageBroadcastAction());
		ackedReceiver = new AckedReceiver(this);
		registerChatReceiver(ackedReceiver, EMChatManager.getInstance().getAckMessageBroadcastAction());
		deliveredReceiver = new DeliveredReceiver(this);
		registerChatReceiver(deliveredReceiver,
				EMChatManager.getInstance().getDeliveryAckMessageBroadcastAction());

		groupRemovalListener = new GroupRemovalListener(this);
		EMGroupManager.getInstance().addGroupChangeListener(groupRemovalListener);
	}

	private void initViews() {
		messageList = (ListView) findViewById(R.id.lv_messages);
		loadingView = findViewById(R.id.pb_load_more);

		inputBar = findViewById(R.id.ll_input_bar);
		inputEditText = (EditText) findViewById(R.id.et_message);
		voiceButton = findViewById(R.id.btn_set_mode_voice);
		smileGrid = findViewById(R.id.btn_set_mode_keyboard);
		speakButton = findViewById(R.id.btn_press_to_speak);
		sendButton = findViewById(R.id.btn_send);
		textModeView = findViewById(R.id.iv_smile_normal);
		voiceModeView = findViewById(R.id.iv_smile_checked);
		panelLayout = findViewById(R.id.ll_more);
		addLayout = findViewById(R.id.ll_smile_container);
		extraLayout = findViewById(R.id.ll_plugin_container);

		recordingLayout = findViewById(R.id.rl_recording_container);
		recordingHint = (TextView) findViewById(R.id.tv_recording_hint);
		micImage = (ImageView) findViewById(R.id.iv_mic_level);
		// 录音音量 0-13 对应 14 帧，由 6 张音量图铺开
		Drawable[] levels = new Drawable[] {
				getResources().getDrawable(R.drawable.record_level_1),
				getResources().getDrawable(R.drawable.record_level_2),
				getResources().getDrawable(R.drawable.record_level_3),
				getResources().getDrawable(R.drawable.record_level_4),
				getResources().getDrawable(R.drawable.record_level_5),
				getResources().getDrawable(R.drawable.record_level_6) };
		micFrames = new Drawable[14];
		for (int i = 0; i < micFrames.length; i++) {
			micFrames[i] = levels[i * levels.length / micFrames.length];
		}

		inputEditText.setOnClickListener(new InputBarClickListener2(this));
		inputEditText.setOnFocusChangeListener(new InputFocusListener(this));
		speakButton.setOnTouchListener(new VoiceRecordTouchListener2(this));
	}

	private void setupMessageList() {
		conversation = EMChatManager.getInstance().getConversation(chatUsername);
		conversation.resetUnreadMsgCount();
		messageAdapter = new ChatMessageAdapter(this, conversation, chatUsername);
		messageList.setAdapter(messageAdapter);
		messageList.setOnScrollListener(new ScrollLoadListener(this));
		messageList.setOnTouchListener(new ChatTouchListener2(this));
		int count = messageList.getCount();
		if (count > 0) {
			messageList.setSelection(count - 1);
		}
	}

	private void setupSmiles() {
		List<String> smiles = new ArrayList<String>();
		for (int i = 1; i <= 20; i++) {
			smiles.add("ee_" + i);
		}
		smiles.add("delete_expression");
		SmileAdapter smileAdapter = new SmileAdapter(this, smiles);
		GridView smileView = (GridView) findViewById(R.id.gv_smiles);
		smileView.setAdapter(smileAdapter);
		smileView.setOnItemClickListener(new SmileItemClickListener2(this, smileAdapter));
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
		case R.id.btn_setting:
			startActivityForResult(new Intent(this, MeetingEditorActivity.class).putExtra(
					MeetingEditorActivity.extraMeetingContent, meeting), REQUEST_EDIT_MEETING);
			break;
		case R.id.btn_send:
			sendText(inputEditText.getText().toString());
			break;
		case R.id.btn_set_mode_voice:
			hideKeyboard();
			inputBar.setVisibility(View.GONE);
			voiceButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.GONE);
			panelLayout.setVisibility(View.GONE);
			smileGrid.setVisibility(View.VISIBLE);
			speakButton.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_set_mode_keyboard:
			smileGrid.setVisibility(View.GONE);
			speakButton.setVisibility(View.GONE);
			inputBar.setVisibility(View.VISIBLE);
			voiceButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.VISIBLE);
			inputEditText.requestFocus();
			break;
		case R.id.iv_smile_normal:
			hideKeyboard();
			panelLayout.setVisibility(View.VISIBLE);
			addLayout.setVisibility(View.VISIBLE);
			extraLayout.setVisibility(View.GONE);
			textModeView.setVisibility(View.INVISIBLE);
			voiceModeView.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_smile_checked:
			panelLayout.setVisibility(View.GONE);
			addLayout.setVisibility(View.GONE);
			textModeView.setVisibility(View.VISIBLE);
			voiceModeView.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/** 发送文字消息(表情以代码发出) */
	private void sendText(String content) {
		if (content.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.addBody(new TextMessageBody(content));
			sendMessage(message);
			inputEditText.setText("");
		}
	}

	/** 发送录好的语音，length 为秒数 */
	void sendVoiceMessage(String filePath, String fileName, String length, boolean isResend) {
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
		message.setReceipt(chatUsername);
		// 对方点通知时据此打开本会话
		message.setAttribute("username", chatUsername);
		EMChatManager.getInstance().sendMessage(message, null);
		messageAdapter.refresh();
		messageList.setSelection(messageList.getCount() - 1);
	}

	void hideKeyboard() {
		View focus = getCurrentFocus();
		if (focus != null) {
			inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 会议删除(3)、修改(5)、关闭(7)后回到会议列表
		if (requestCode == REQUEST_EDIT_MEETING && (resultCode == 3 || resultCode == 5 || resultCode == 7)) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (VoiceMessageClickListener.playing && VoiceMessageClickListener.currentPlayer != null) {
			VoiceMessageClickListener.currentPlayer.stopPlaying();
		}
		if (voiceRecorder.isRecording()) {
			voiceRecorder.discardRecording();
			recordingLayout.setVisibility(View.INVISIBLE);
		}
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(newMessageReceiver);
		unregisterReceiver(ackedReceiver);
		unregisterReceiver(deliveredReceiver);
		EMGroupManager.getInstance().removeGroupChangeListener(groupRemovalListener);
		super.onDestroy();
	}
}
