/*
 * Runs a work plan's group chat on top of ChatRoomActivity. onCreate reads the plan from the
 * intent, marks the chat as a group, and opens the room under the plan's Hx_id with its title. It
 * also hides the settings button. It then binds the input bar, panels and recording views to
 * package-visible fields and attaches listener objects that hold this activity and read or change
 * those fields, so the fields are the state the listeners share.
 */
package com.valvilin.ucard;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.util.VoiceRecorder;
import com.valvilin.app.R;
import com.valvilin.ucard.bean.WorkPlanContent;

/** @brief 工作计划群聊：文字(带表情)和语音消息，上拉加载历史，收消息、回执，被移出群时退出 */
public class WorkPlanChatActivity extends ChatRoomActivity {

	// 传递过来的工作计划
	WorkPlanContent workPlan;
	// 会话对方：工作计划的环信群id
	String chatUserId;

	ListView messageList;
	View loadMoreProgress;
	boolean loadingMore;

	// 以下是聊天室的视图，监听器按这些名字使用
	EditText messageInput;
	// 切换到键盘的按钮：只在语音模式下显示，此时点表情不插入输入框
	View smilePanel;
	// 表情按钮(未选中/选中)
	View keyboardButton;
	View voiceButton;
	// 输入栏下方的面板，内含表情面板和插件面板
	View emojiPanel;
	View addPanel;
	View recordPanel;
	View recordingView;
	TextView recordingHint;
	ImageView voiceIcon;
	Drawable[] voiceFrames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 工作计划的聊天总是群聊
		chatType = 2;
		// The intent must carry a WORK_PLAN_CONTENT extra; without one workPlan is null and the
		// next line throws.
		workPlan = (WorkPlanContent) getIntent().getParcelableExtra("WORK_PLAN_CONTENT");
		chatUserId = workPlan.getHx_id();
		openRoom(chatUserId, workPlan.getTitle());
		findViewById(R.id.btn_setting).setVisibility(View.GONE);

		messageList = (ListView) findViewById(R.id.lv_messages);
		loadMoreProgress = findViewById(R.id.pb_load_more);
		messageInput = (EditText) findViewById(R.id.et_message);
		smilePanel = findViewById(R.id.btn_set_mode_keyboard);
		keyboardButton = findViewById(R.id.iv_smile_normal);
		voiceButton = findViewById(R.id.iv_smile_checked);
		emojiPanel = findViewById(R.id.ll_more);
		addPanel = findViewById(R.id.ll_smile_container);
		recordPanel = findViewById(R.id.ll_plugin_container);
		recordingView = findViewById(R.id.rl_recording_container);
		recordingHint = (TextView) findViewById(R.id.tv_recording_hint);
		voiceIcon = (ImageView) findViewById(R.id.iv_mic_level);
		voiceFrames = levelFrames();

		messageInput.setOnClickListener(new ToolbarClickListener(this));
		messageInput.setOnFocusChangeListener(new WorkPlanInputBarFocusListener(this));
		findViewById(R.id.btn_press_to_speak).setOnTouchListener(new WorkPlanVoiceRecordTouchListener(this));
		messageList.setOnScrollListener(new ChatScrollListener(this));
		messageList.setOnTouchListener(new WorkPlanChatTouchListener(this));
		((GridView) findViewById(R.id.gv_smiles)).setOnItemClickListener(new WorkPlanSmileItemClickListener(this, smileAdapter));
		voiceRecorder = new VoiceRecorder(new ExpressionHandler(this));
		// Each of these holds this activity; WorkPlanAckedReceiver, for one, redraws
		// messageAdapter on a read notice.
		listen(new ChatMessageReceiver(this), new WorkPlanAckedReceiver(this), new WorkPlanDeliveredReceiver(this),
				new WorkPlanGroupRemoveListener(this));
	}

	/**
	 * Exposed under this name for WorkPlanChatTouchListener; it only forwards to hideInputMethod.
	 */
	void hideSoftKeyboard() {
		hideInputMethod();
	}
}
