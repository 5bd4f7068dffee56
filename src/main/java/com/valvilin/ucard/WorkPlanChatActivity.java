package com.valvilin.ucard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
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
import com.valvilin.ucard.adapter.PlaybackState;
import com.valvilin.ucard.adapter.SmileAdapter;
import com.valvilin.ucard.adapter.WorkPlanMessageAdapter;
import com.valvilin.ucard.bean.WorkPlanContent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** @brief 工作计划群聊：文字(带表情)和语音消息，上拉加载历史，收消息、回执，被移出群时退出 */
public class WorkPlanChatActivity extends ChatResumeActivity implements View.OnClickListener {

	// 传递过来的工作计划
	WorkPlanContent workPlan;
	// 1 单聊，2 群聊：工作计划的聊天总是群聊
	int chatType = 2;
	// 会话对方：工作计划的环信群id
	String chatUserId;
	EMConversation conversation;

	ListView messageList;
	WorkPlanMessageAdapter messageAdapter;
	View loadMoreProgress;
	boolean loadingMore;
	boolean hasMoreMessages = true;

	// 输入栏
	View inputBar;
	EditText messageInput;
	private View voiceModeButton;
	private View speakButton;
	private View sendButton;
	// 切换到键盘的按钮：只在语音模式下显示，此时点表情不插入输入框
	View smilePanel;
	// 表情按钮(未选中/选中)
	View keyboardButton;
	View voiceButton;
	// 输入栏下方的面板，内含表情面板和插件面板
	View emojiPanel;
	View addPanel;
	View recordPanel;

	// 录音
	PowerManager.WakeLock wakeLock;
	VoiceRecorder voiceRecorder;
	View recordingView;
	TextView recordingHint;
	ImageView voiceIcon;
	Drawable[] voiceFrames;

	private InputMethodManager inputMethodManager;
	private ChatMessageReceiver messageReceiver;
	private AckedReceiver2 ackedReceiver;
	private DeliveredReceiver2 deliveredReceiver;
	private GroupRemoveListener groupRemoveListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_plan_chat);

		workPlan = (WorkPlanContent) getIntent().getParcelableExtra("WORK_PLAN_CONTENT");
		chatUserId = workPlan.getHx_id();
		((TextView) findViewById(R.id.tv_title)).setText(workPlan.getTitle());

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK, "ucard:work_plan_chat");

		initViews();
		setupMessageList();
		setupSmiles();

		voiceRecorder = new VoiceRecorder(new ExpressionHandler(this));

		messageReceiver = new ChatMessageReceiver(this);
		registerChatReceiver(messageReceiver, EMChatManager.getInstance().getNewMessageBroadcastAction());
		ackedReceiver = new AckedReceiver2(this);
		registerChatReceiver(ackedReceiver, EMChatManager.getInstance().getAckMessageBroadcastAction());
		deliveredReceiver = new DeliveredReceiver2(this);
		registerChatReceiver(deliveredReceiver,
				EMChatManager.getInstance().getDeliveryAckMessageBroadcastAction());

		groupRemoveListener = new GroupRemoveListener(this);
		EMGroupManager.getInstance().addGroupChangeListener(groupRemoveListener);
	}

	private void initViews() {
		messageList = (ListView) findViewById(R.id.lv_messages);
		loadMoreProgress = findViewById(R.id.pb_load_more);

		inputBar = findViewById(R.id.ll_input_bar);
		messageInput = (EditText) findViewById(R.id.et_message);
		voiceModeButton = findViewById(R.id.btn_set_mode_voice);
		smilePanel = findViewById(R.id.btn_set_mode_keyboard);
		speakButton = findViewById(R.id.btn_press_to_speak);
		sendButton = findViewById(R.id.btn_send);
		keyboardButton = findViewById(R.id.iv_smile_normal);
		voiceButton = findViewById(R.id.iv_smile_checked);
		emojiPanel = findViewById(R.id.ll_more);
		addPanel = findViewById(R.id.ll_smile_container);
		recordPanel = findViewById(R.id.ll_plugin_container);

		recordingView = findViewById(R.id.rl_recording_container);
		recordingHint = (TextView) findViewById(R.id.tv_recording_hint);
		voiceIcon = (ImageView) findViewById(R.id.iv_mic_level);
		// 录音音量 0-13 对应 14 帧，由 6 张音量图铺开
		Drawable[] levels = new Drawable[] {
				getResources().getDrawable(R.drawable.record_level_1),
				getResources().getDrawable(R.drawable.record_level_2),
				getResources().getDrawable(R.drawable.record_level_3),
				getResources().getDrawable(R.drawable.record_level_4),
				getResources().getDrawable(R.drawable.record_level_5),
				getResources().getDrawable(R.drawable.record_level_6) };
		voiceFrames = new Drawable[14];
		for (int i = 0; i < voiceFrames.length; i++) {
			voiceFrames[i] = levels[i * levels.length / voiceFrames.length];
		}

		messageInput.setOnClickListener(new ToolbarClickListener(this));
		messageInput.setOnFocusChangeListener(new InputBarFocusListener2(this));
		speakButton.setOnTouchListener(new VoiceRecordTouchListener3(this));
	}

	private void setupMessageList() {
		conversation = EMChatManager.getInstance().getConversation(chatUserId);
		conversation.resetUnreadMsgCount();
		messageAdapter = new WorkPlanMessageAdapter(this, conversation, chatUserId);
		messageList.setAdapter(messageAdapter);
		messageList.setOnScrollListener(new ChatScrollListener(this));
		messageList.setOnTouchListener(new ChatTouchListener3(this));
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
		GridView smileGrid = (GridView) findViewById(R.id.gv_smiles);
		smileGrid.setAdapter(smileAdapter);
		smileGrid.setOnItemClickListener(new SmileItemClickListener3(this, smileAdapter));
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
		case R.id.btn_send:
			sendText(messageInput.getText().toString());
			break;
		case R.id.btn_set_mode_voice:
			hideSoftKeyboard();
			inputBar.setVisibility(View.GONE);
			voiceModeButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.GONE);
			emojiPanel.setVisibility(View.GONE);
			smilePanel.setVisibility(View.VISIBLE);
			speakButton.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_set_mode_keyboard:
			smilePanel.setVisibility(View.GONE);
			speakButton.setVisibility(View.GONE);
			inputBar.setVisibility(View.VISIBLE);
			voiceModeButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.VISIBLE);
			messageInput.requestFocus();
			break;
		case R.id.iv_smile_normal:
			hideSoftKeyboard();
			emojiPanel.setVisibility(View.VISIBLE);
			addPanel.setVisibility(View.VISIBLE);
			recordPanel.setVisibility(View.GONE);
			keyboardButton.setVisibility(View.INVISIBLE);
			voiceButton.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_smile_checked:
			emojiPanel.setVisibility(View.GONE);
			addPanel.setVisibility(View.GONE);
			keyboardButton.setVisibility(View.VISIBLE);
			voiceButton.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/** 发送文字消息(表情以代码发出) */
	private void sendText(String content) {
		if (content.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.addBody(new TextMessageBody(content));
			sendMessage(message);
			messageInput.setText("");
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
		message.setReceipt(chatUserId);
		// 对方点通知时据此打开本会话
		message.setAttribute("username", chatUserId);
		EMChatManager.getInstance().sendMessage(message, null);
		messageAdapter.refresh();
		messageList.setSelection(messageList.getCount() - 1);
	}

	void hideSoftKeyboard() {
		View focus = getCurrentFocus();
		if (focus != null) {
			inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (PlaybackState.isPlaying && PlaybackState.current != null) {
			PlaybackState.current.stopPlayback();
		}
		if (voiceRecorder.isRecording()) {
			voiceRecorder.discardRecording();
			recordingView.setVisibility(View.INVISIBLE);
		}
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(messageReceiver);
		unregisterReceiver(ackedReceiver);
		unregisterReceiver(deliveredReceiver);
		EMGroupManager.getInstance().removeGroupChangeListener(groupRemoveListener);
		super.onDestroy();
	}
}
