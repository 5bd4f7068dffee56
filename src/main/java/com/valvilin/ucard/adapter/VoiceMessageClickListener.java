package com.valvilin.ucard.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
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
 * Click handler for one voice message bubble, for any chat screen. The static fields make sure
 * only one voice message plays at a time; playMsgId tells a redrawn list which bubble is playing.
 */
public class VoiceMessageClickListener implements View.OnClickListener {

	/**
	 * True from the start of playback until stopPlaying runs.
	 */
	public static boolean playing = false;
	/**
	 * The instance whose audio is playing, so a click elsewhere (or a new recording) can stop it.
	 */
	public static VoiceMessageClickListener currentPlayer = null;
	/**
	 * Id of the message that is playing, null when none is.
	 */
	public static String playMsgId = null;

	private AnimationDrawable animationDrawable = null;

	MediaPlayer mediaPlayer = null;

	BaseAdapter adapter;
	Activity activity;
	ImageView unreadView;

	EMMessage message;
	VoiceMessageBody voiceBody;

	ImageView icon;

	private ChatType chatType;

	public VoiceMessageClickListener(EMMessage message, ImageView imageView,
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
	 * Puts back the idle icon, releases the player and refreshes the list.
	 */
	public void stopPlaying() {
		if (animationDrawable != null) {
			animationDrawable.stop();
		}
		if (message.direct == EMMessage.Direct.RECEIVE) {
			icon.setImageResource(R.drawable.chatfrom_voice_playing);
		} else {
			icon.setImageResource(R.drawable.chatto_voice_playing);
		}
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		playing = false;
		playMsgId = null;
		adapter.notifyDataSetChanged();
	}

	public void play(String filePath) {
		if (!new File(filePath).exists()) {
			return;
		}
		playMsgId = message.getMsgId();
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		mediaPlayer = new MediaPlayer();
		if (EMChatManager.getInstance().getChatOptions().getUseSpeaker()) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(true);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
		} else {
			// 听筒播放
			audioManager.setSpeakerphoneOn(false);
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
		}
		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mediaPlayer.release();
					mediaPlayer = null;
					stopPlaying();
				}
			});
			playing = true;
			currentPlayer = this;
			mediaPlayer.start();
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
		if (playing) {
			if (playMsgId != null && playMsgId.equals(message.getMsgId())) {
				currentPlayer.stopPlaying();
				return;
			}
			currentPlayer.stopPlaying();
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
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					EMChatManager.getInstance().asyncFetchMessage(message);
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					adapter.notifyDataSetChanged();
				}
			}.execute();
		}
	}
}
