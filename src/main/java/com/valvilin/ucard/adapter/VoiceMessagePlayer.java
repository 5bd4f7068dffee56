/*
 * Plays a chat voice message when its row is clicked and animates the row's icon while the audio
 * runs. The static isPlaying, currentPlayer and playMsgId describe the one active playback. A
 * click stops the current player first, and returns if the click was on that same message. play
 * routes audio to the speaker or the earpiece according to the chat options, and marks a received
 * message acked and listened. On completion, VoicePlayCompletionListener releases the player and
 * calls stopPlaying. For a received message whose download failed, a click starts FetchMessageTask
 * to fetch it again.
 */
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

public class VoiceMessagePlayer implements View.OnClickListener {

	/**
	 * Shared by all instances; true from a successful start until stopPlaying runs or setup fails.
	 */
	public static boolean isPlaying = false;
	/**
	 * The instance that last started playback; onClick stops playback through it.
	 */
	public static VoiceMessagePlayer currentPlayer = null;
	/**
	 * Id of the message that is playing (null when none is), so a redrawn list keeps it animated.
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

	public VoiceMessagePlayer(EMMessage message, ImageView imageView,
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

	/**
	 * The animation resource set on the icon yields the AnimationDrawable that stopPlaying later
	 * stops.
	 */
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
	 * Restores the idle icon for the message direction and releases the player if one is held. It
	 * then clears the playing message id and refreshes the list so other rows redraw.
	 */
	public void stopPlaying() {
		// animationDrawable is only set by startAnimation, so this requires that playback has
		// started.
		animationDrawable.stop();
		if (message.direct == EMMessage.Direct.RECEIVE) {
			icon.setImageResource(R.drawable.chatfrom_voice_playing);
		} else {
			icon.setImageResource(R.drawable.chatto_voice_playing);
		}
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		isPlaying = false;
		playMsgId = null;
		adapter.notifyDataSetChanged();
	}

	public void play(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			// Set before preparing; the catch block resets it if setup fails.
			playMsgId = message.getMsgId();
			AudioManager audioManager = (AudioManager) activity
					.getSystemService(Context.AUDIO_SERVICE);
			mediaPlayer = new MediaPlayer();
			// With the speaker option on, audio uses the ring stream in normal mode; otherwise it
			// uses the voice-call stream in in-call mode.
			if (EMChatManager.getInstance().getChatOptions()
					.getUseSpeaker()) {
				audioManager.setMode(AudioManager.MODE_NORMAL);
				audioManager.setSpeakerphoneOn(true);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
			} else {
				// Change to receiver if we have handset now
				audioManager.setSpeakerphoneOn(false);
				audioManager.setMode(AudioManager.MODE_IN_CALL);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
			}
			try {
				mediaPlayer.setDataSource(filePath);
				mediaPlayer.prepare();
				mediaPlayer
						.setOnCompletionListener(new VoicePlayCompletionListener(
								this));
				// The static fields are set only after prepare succeeds, so a failed setup never
				// becomes currentPlayer.
				isPlaying = true;
				currentPlayer = this;
				mediaPlayer.start();
				startAnimation();

				// 如果是接收的消息
				if (message.direct == EMMessage.Direct.RECEIVE) {
					try {
						if (!message.isAcked) {
							message.isAcked = true;
							// 如果是单聊
							if (chatType != ChatType.GroupChat) {
								EMChatManager.getInstance().ackMessageRead(
										message.getFrom(), message.getMsgId());
							}
						}
					} catch (Exception e) {
						// If acking throws, isAcked goes back to false, so a later play tries the
						// ack again.
						message.isAcked = false;
					}
					// The message is marked listened only when it is unheard and its unread marker
					// is visible, and the marker is hidden before the chat manager is told.
					if (!message.isListened()&&
							unreadView!=null&&unreadView.getVisibility() == View.VISIBLE) {
						// 隐藏自己未播放这条语音消息的标记
						unreadView.setVisibility(View.INVISIBLE);
						EMChatManager.getInstance().setMessageListened(message);
					}
				}
			} catch (Exception e) {
				// A failure anywhere from setDataSource to the listened update lands here. The
				// player is released and the shared state is cleared, so no row is still shown as
				// playing.
				if (mediaPlayer != null) {
					mediaPlayer.release();
					mediaPlayer = null;
				}
				isPlaying = false;
				playMsgId = null;
				adapter.notifyDataSetChanged();
				Toast.makeText(activity, "语音播放失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (isPlaying) {
			// Clicking the message that is playing only stops it; clicking another message stops
			// the current one and then plays this one.
			if (playMsgId != null&&playMsgId.equals(message.getMsgId())) {
				currentPlayer.stopPlaying();
				return;
			} else {
				currentPlayer.stopPlaying();
			}
		}
		// 显示语音图标按钮动画
		if (message.direct == EMMessage.Direct.SEND) {
			// A sent message plays from its local file; play does nothing if the file is missing.
			play(voiceBody.getLocalUrl());
		} else {
			// A received message plays only after its download has succeeded. While it downloads,
			// a wait toast is shown; after a failed download, the same toast is shown and the
			// message is fetched again.
			if (message.status == EMMessage.Status.SUCCESS) {
				File file = new File(voiceBody.getLocalUrl());
				if (file.exists() && file.isFile())
					play(voiceBody.getLocalUrl());
				else
					System.err.println("file not exist");
			} else if (message.status == EMMessage.Status.INPROGRESS) {
				Toast.makeText(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT).show();
			} else if (message.status == EMMessage.Status.FAIL) {
				Toast.makeText(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT).show();
				new FetchMessageTask(this).execute();
			}

		}
	}
}
