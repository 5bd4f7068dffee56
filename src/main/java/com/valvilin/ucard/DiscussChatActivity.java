/*
 * Opens the chat room of the discussion group passed in the intent under "DISCUSS_GROUP", using
 * the group's hx id as the conversation partner. onCreate reads the group and publishes a handler
 * through the static field, so the editor screen can push the new member id string. It then opens
 * the room, looks up the views and attaches listeners, which read those views back through this
 * activity's fields. The settings button opens the editor for a result, and result 3 closes this
 * screen. onDestroy drops pending messages and clears the static handler only while it still
 * points at this instance's handler.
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
import android.widget.TextView;

import com.easemob.util.VoiceRecorder;
import com.valvilin.app.R;
import com.valvilin.ucard.bean.DiscussGroup;

/** @brief 讨论组聊天室：文字(带表情)和语音消息，上拉加载历史，收消息、回执，被移出群时退出 */
public class DiscussChatActivity extends ChatRoomActivity {

	/**
	 * Request code for the editor screen. onActivityResult acts only on results that carry it.
	 */
	private static final int REQUEST_EDIT_DISCUSS = 1;

	/**
	 * 编辑页改了成员后把新的成员id列表发到这里：what 1，obj 为成员id串。
	 */
	public static Handler handler;
	/**
	 * The handler this instance created, kept so onDestroy can tell whether the static field still
	 * holds it.
	 */
	private Handler ownHandler;

	// 传递过来的讨论组
	DiscussGroup discussGroup;
	View loadingView;
	boolean isLoadingMore;

	// 以下是聊天室的视图，监听器按这些名字使用
	EditText inputEdit;
	// 切换到键盘的按钮：只在语音模式下显示，此时点表情不插入输入框
	View smileContainer;
	// 表情按钮(未选中/选中)
	View voiceToggle;
	View textToggle;
	// 输入栏下方的面板，内含表情面板和插件面板
	View smileLayout;
	View moreLayout;
	View pluginLayout;
	View recordingIndicator;
	TextView recordingText;
	ImageView animationView;
	Drawable[] animationFrames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// chatType falls back to 1 when the intent has no "chatType" extra.
		chatType = getIntent().getIntExtra("chatType", 1);
		// The intent must carry the group, because the next line reads its hx id straight away.
		discussGroup = (DiscussGroup) getIntent().getParcelableExtra("DISCUSS_GROUP");
		toChatUsername = discussGroup.getHx_id();
		// One handler object goes into both fields, and a later instance may overwrite the static
		// one with its own.
		handler = ownHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					// obj is cast to String, so senders must put the member id string there. Other
					// codes are ignored.
					discussGroup.setWids((String) msg.obj);
				}
			}
		};
		openRoom(toChatUsername, discussGroup.getTitle());

		loadingView = findViewById(R.id.pb_load_more);
		inputEdit = (EditText) findViewById(R.id.et_message);
		smileContainer = findViewById(R.id.btn_set_mode_keyboard);
		voiceToggle = findViewById(R.id.iv_smile_normal);
		textToggle = findViewById(R.id.iv_smile_checked);
		smileLayout = findViewById(R.id.ll_more);
		moreLayout = findViewById(R.id.ll_smile_container);
		pluginLayout = findViewById(R.id.ll_plugin_container);
		recordingIndicator = findViewById(R.id.rl_recording_container);
		recordingText = (TextView) findViewById(R.id.tv_recording_hint);
		animationView = (ImageView) findViewById(R.id.iv_mic_level);
		animationFrames = levelFrames();

		// The listeners take this activity and read the view fields assigned above, so every
		// lookup has to happen before they are attached.
		inputEdit.setOnClickListener(new InputBarClickListener(this));
		inputEdit.setOnFocusChangeListener(new InputBarFocusListener(this));
		findViewById(R.id.btn_press_to_speak).setOnTouchListener(new VoiceRecordTouchListener(this));
		messageListView.setOnScrollListener(new MessageHistoryScrollListener(this));
		messageListView.setOnTouchListener(new ChatTouchListener(this));
		((GridView) findViewById(R.id.gv_smiles)).setOnItemClickListener(new SmileItemClickListener(this, smileAdapter));
		voiceRecorder = new VoiceRecorder(new DiscussChatHandler(this));
		listen(new NewMessageReceiver(this), new MessageAckReceiver(this), new MessageDeliveredReceiver(this),
				new GroupRemovedListener(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_setting) {
			// The group goes to the editor under "DISCUSS_CONTENT", and its result comes back
			// under REQUEST_EDIT_DISCUSS.
			startActivityForResult(new Intent(this, DiscussEditorActivity.class).putExtra(
					"DISCUSS_CONTENT", discussGroup), REQUEST_EDIT_DISCUSS);
		} else {
			// Every other id is handled by ChatRoomActivity.
			super.onClick(v);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super runs first, so the base class still sees every result.
		super.onActivityResult(requestCode, resultCode, data);
		// 3：讨论组已删除(或成员有删减)，回到讨论组列表重新加载
		if (requestCode == REQUEST_EDIT_DISCUSS && resultCode == 3) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (ownHandler != null) {
			// Passing null removes every pending callback and message, so nothing queued reaches
			// the group after destroy.
			ownHandler.removeCallbacksAndMessages(null);
			// The static field is cleared only while it still holds this instance's handler, so a
			// handler registered by a newer instance survives.
			if (handler == ownHandler) {
				handler = null;
			}
			ownHandler = null;
		}
	}
}
