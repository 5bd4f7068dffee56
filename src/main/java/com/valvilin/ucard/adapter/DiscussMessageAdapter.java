package com.valvilin.ucard.adapter;

import android.view.View;
import android.widget.ImageView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.valvilin.ucard.DiscussChatActivity;

/**
 * The messages of a discussion group chat: drawn as ChatMessageAdapter draws them, voice played
 * through VoiceMessagePlayer, which keeps the playing message's id on the discussion chat.
 */
public class DiscussMessageAdapter extends ChatMessageAdapter {

	public DiscussMessageAdapter(DiscussChatActivity activity, EMConversation conversation, String username) {
		super(activity, conversation, username);
	}

	@Override
	protected boolean isPlaying(EMMessage message) {
		return VoiceMessagePlayer.isPlaying && message.getMsgId().equals(((DiscussChatActivity) activity).playMsgId);
	}

	@Override
	protected View.OnClickListener newVoiceClickListener(EMMessage message, ImageView voiceIcon,
			ImageView unreadView) {
		return new VoiceMessagePlayer(message, voiceIcon, unreadView, this, activity, username);
	}
}
