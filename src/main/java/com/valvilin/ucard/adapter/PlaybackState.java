package com.valvilin.ucard.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.VoiceMessageBody;
import com.valvilin.app.R;

import java.io.File;

/**
 * Playback of one voice message bubble (it is the bubble's click listener). Only one plays at a
 * time: isPlaying and current are shared, playMsgId tells a redrawn list which bubble is playing.
 * The end of playback comes back through PlaybackCompletionListener, a failed download is fetched
 * again through FetchMessagesTask.
 */
public class PlaybackState implements View.OnClickListener {

	public static boolean isPlaying = false;
	public static PlaybackState current = null;
	public static String playMsgId = null;

	private AnimationDrawable animationDrawable = null;

	MediaPlayer player = null;

	BaseAdapter adapter;
	Activity activity;
	ImageView unreadView;

	EMMessage message;
	VoiceMessageBody voiceBody;

	ImageView icon;

	private ChatType chatType;

	public PlaybackState(EMMessage message, ImageView imageView,
			ImageView iv_read_status, BaseAdapter adapter, Activity activity,
			String username) {
		this.message = message;
		this.voiceBody = (VoiceMessageBody) message.getBody();
		this.unreadView = iv_read_status;
		this.adapter = adapter;
		this.icon = imageView;
		this.activity = activity;

		chatType = message.getChatType();
	}

	private void startAnimation() {
		if (message.direct == EMMessage.Direct.RECEIVE) {
			icon.setImageResource(R.anim.voice_from_icon);
		} else {
			icon.setImageResource(R.anim.voice_to_icon);
		}
		animationDrawable = (AnimationDrawable) icon.getDrawable();
		animationDrawable.start();
	}

	/**
	 * Puts back the idle icon, releases the player if one is still held and refreshes the list.
	 */
	public void stopPlayback() {
		if (animationDrawable != null) {
			animationDrawable.stop();
		}
		if (message.direct == EMMessage.Direct.RECEIVE) {
			icon.setImageResource(R.drawable.chatfrom_voice_playing);
		} else {
			icon.setImageResource(R.drawable.chatto_voice_playing);
		}
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		isPlaying = false;
		playMsgId = null;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Called when the audio has played to its end (the player is already released).
	 */
	void onPlaybackFinished() {
		stopPlayback();
	}

	public void play(String filePath) {
		if (!new File(filePath).exists()) {
			return;
		}
		playMsgId = message.getMsgId();
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		player = new MediaPlayer();
		if (EMChatManager.getInstance().getChatOptions().getUseSpeaker()) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(true);
			player.setAudioStreamType(AudioManager.STREAM_RING);
		} else {
			// 听筒播放
			audioManager.setSpeakerphoneOn(false);
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
		}
		try {
			player.setDataSource(filePath);
			player.prepare();
			player.setOnCompletionListener(new PlaybackCompletionListener(this));
			isPlaying = true;
			current = this;
			player.start();
			startAnimation();

			// 收到的语音：发送已读回执（群聊只在本地标记），并去掉未听标记
			if (message.direct == EMMessage.Direct.RECEIVE) {
				try {
					if (!message.isAcked) {
						message.isAcked = true;
						if (chatType != ChatType.GroupChat) {
							EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
						}
					}
				} catch (Exception e) {
					message.isAcked = false;
				}
				if (!message.isListened() && unreadView != null
						&& unreadView.getVisibility() == View.VISIBLE) {
					unreadView.setVisibility(View.INVISIBLE);
					EMChatManager.getInstance().setMessageListened(message);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View view) {
		// 点正在播放的语音只停止；点别的语音先停止再播放它
		if (isPlaying) {
			if (playMsgId != null && playMsgId.equals(message.getMsgId())) {
				current.stopPlayback();
				return;
			}
			current.stopPlayback();
		}
		if (message.direct == EMMessage.Direct.SEND) {
			play(voiceBody.getLocalUrl());
		} else if (message.status == EMMessage.Status.SUCCESS) {
			File file = new File(voiceBody.getLocalUrl());
			if (file.exists() && file.isFile())
				play(voiceBody.getLocalUrl());
		} else if (message.status == EMMessage.Status.INPROGRESS) {
			Toast.makeText(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT).show();
		} else if (message.status == EMMessage.Status.FAIL) {
			Toast.makeText(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT).show();
			new FetchMessagesTask(this).execute();
		}
	}
}
