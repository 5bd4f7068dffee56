/*
 * Chat room for the meeting passed under MeetingEditorActivity.extraMeetingContent, using the
 * meeting's hx mid as the conversation id. onCreate publishes one handler through both static
 * fields, so member changes made in the editor update the meeting's wids. It then opens the room,
 * looks up the views and attaches listeners that read them back through these fields. hideKeyboard
 * and sendVoiceMessage give those listeners the base-class calls they need. The settings button
 * opens the editor for a result, and results 3, 5 or 7 close this screen.
 */
package com.valvilin.ucard;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.util.VoiceRecorder;
import com.valvilin.app.R;
import com.valvilin.ucard.bean.MeetingContent;

/** @brief 会议群聊：文字(带表情)和语音消息，上拉加载历史，收消息、回执，被移出群时退出 */
public class MeetingChatGroupActivity extends ChatRoomActivity {

	/**
	 * Request code for the meeting editor. onActivityResult acts only on results that carry it.
	 */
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
	// 会话对方：会议的环信群id
	String chatUsername;

	ListView messageList;
	View loadingView;
	boolean isLoading;

	// 以下是聊天室的视图，监听器按这些名字使用
	EditText inputEditText;
	// 切换到键盘的按钮：只在语音模式下显示，此时点表情不插入输入框
	View smileGrid;
	// 表情按钮(未选中/选中)
	View textModeView;
	View voiceModeView;
	// 输入栏下方的面板，内含表情面板和插件面板
	View panelLayout;
	View addLayout;
	View extraLayout;
	View recordingLayout;
	TextView recordingHint;
	ImageView micImage;
	Drawable[] micFrames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// chatType falls back to 1 when the intent has no "chatType" extra.
		chatType = getIntent().getIntExtra("chatType", 1);
		meeting = (MeetingContent) getIntent().getParcelableExtra(MeetingEditorActivity.extraMeetingContent);
		// MeetingNewMessageReceiver compares incoming messages against this id, so it is set
		// before the receivers are registered at the end of onCreate.
		chatUsername = meeting.getHx_mid();
		// 选人或删人后成员变了：记下新的成员id串，再进编辑页时带过去
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					// obj is cast to String, so senders must put the member id string there. Other
					// codes are ignored.
					meeting.setWids((String) msg.obj);
				}
			}
		};
		// Both static fields point to the same handler, so a message sent to either one updates
		// this meeting.
		updateHandler = handler;
		openRoom(chatUsername, meeting.getTitle());

		// MeetingNewMessageReceiver scrolls this list to its last row when a message arrives.
		messageList = (ListView) findViewById(R.id.lv_messages);
		loadingView = findViewById(R.id.pb_load_more);
		inputEditText = (EditText) findViewById(R.id.et_message);
		smileGrid = findViewById(R.id.btn_set_mode_keyboard);
		textModeView = findViewById(R.id.iv_smile_normal);
		voiceModeView = findViewById(R.id.iv_smile_checked);
		panelLayout = findViewById(R.id.ll_more);
		addLayout = findViewById(R.id.ll_smile_container);
		extraLayout = findViewById(R.id.ll_plugin_container);
		recordingLayout = findViewById(R.id.rl_recording_container);
		recordingHint = (TextView) findViewById(R.id.tv_recording_hint);
		micImage = (ImageView) findViewById(R.id.iv_mic_level);
		micFrames = levelFrames();

		// The listeners take this activity and read the view fields assigned above, so every
		// lookup has to happen before they are attached.
		inputEditText.setOnClickListener(new MeetingInputBarClickListener(this));
		inputEditText.setOnFocusChangeListener(new InputFocusListener(this));
		findViewById(R.id.btn_press_to_speak).setOnTouchListener(new MeetingVoiceRecordTouchListener(this));
		messageList.setOnScrollListener(new ScrollLoadListener(this));
		messageList.setOnTouchListener(new MeetingChatTouchListener(this));
		((GridView) findViewById(R.id.gv_smiles)).setOnItemClickListener(new MeetingSmileItemClickListener(this, smileAdapter));
		voiceRecorder = new VoiceRecorder(new ChatGroupHandler(this));
		listen(new MeetingNewMessageReceiver(this), new AckedReceiver(this), new DeliveredReceiver(this),
				new GroupRemovalListener(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_setting) {
			// The meeting goes back under the key this screen read it from, and the result returns
			// under REQUEST_EDIT_MEETING.
			startActivityForResult(new Intent(this, MeetingEditorActivity.class).putExtra(
					MeetingEditorActivity.extraMeetingContent, meeting), REQUEST_EDIT_MEETING);
		} else {
			super.onClick(v);
		}
	}

	void hideKeyboard() {
		// Lets the touch listeners call the base class's hideInputMethod.
		hideInputMethod();
	}

	void sendVoiceMessage(String filePath, String fileName, String length, boolean isResend) {
		// The voice record listener passes the file path, the file name, the length as a string
		// and false for a new send.
		sendVoice(filePath, fileName, length, isResend);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super runs first, so the base class still sees every result.
		super.onActivityResult(requestCode, resultCode, data);
		// 会议删除(3)、修改(5)、关闭(7)后回到会议列表
		if (requestCode == REQUEST_EDIT_MEETING && (resultCode == 3 || resultCode == 5 || resultCode == 7)) {
			finish();
		}
	}
}
