package com.valvilin.ucard.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

/**
 * The messages of a work plan's group chat: drawn as ChatMessageAdapter draws them, voice played
 * through PlaybackState (the player the work plan chat stops when it starts recording).
 */
public class WorkPlanMessageAdapter extends ChatMessageAdapter {

	public WorkPlanMessageAdapter(Activity activity, EMConversation conversation, String username) {
		super(activity, conversation, username);
	}

	@Override
	protected boolean isPlaying(EMMessage message) {
		return PlaybackState.isPlaying && message.getMsgId().equals(PlaybackState.playMsgId);
	}

	@Override
	protected View.OnClickListener newVoiceClickListener(EMMessage message, ImageView voiceIcon,
			ImageView unreadView) {
		return new PlaybackState(message, voiceIcon, unreadView, this, activity, username);
	}
}
