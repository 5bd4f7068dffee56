/*
 * Drives hold-to-talk recording on the voice button. A press starts recording under a wake lock,
 * and sliding above the button switches the hint to release-to-cancel. Lifting either discards the
 * take or stops it and sends the file. Any other action, such as cancel, hides the indicator and
 * discards. Each path that ends recording releases the wake lock if it is held.
 */
package com.valvilin.ucard;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.VoiceMessagePlayer;
import com.valvilin.util.StorageUtil;

class VoiceRecordTouchListener implements View.OnTouchListener {

	final DiscussChatActivity activity;

	VoiceRecordTouchListener(DiscussChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean eventHandled = false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Without external storage it returns false, so the view gets no further events of
				// this gesture.
				if (!StorageUtil.isExternalStorageMounted()) {
					Toast.makeText(activity, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
					return eventHandled;
				}
				try {
					v.setPressed(true);
					activity.wakeLock.acquire();
					// Any voice message being played is stopped before recording starts.
					if (VoiceMessagePlayer.isPlaying) {
						VoiceMessagePlayer.currentPlayer.stopPlaying();
					}

					activity.recordingIndicator.setVisibility(View.VISIBLE);
					activity.recordingText.setText(activity.getString(R.string.move_up_to_cancel));
					activity.recordingText.setBackgroundColor(Color.TRANSPARENT);
					activity.voiceRecorder.startRecording(null, activity.toChatUsername, activity.getApplicationContext());
					// True only once recording has started, so later MOVE and UP events reach this
					// listener.
					eventHandled = true;
				} catch (Exception e) {
					// Undoes what the try may have done: it unpresses the view, releases the lock,
					// discards the recording and hides the indicator.
					e.printStackTrace();
					v.setPressed(false);
					if (activity.wakeLock.isHeld())
						activity.wakeLock.release();
					if (activity.voiceRecorder != null)
						activity.voiceRecorder.discardRecording();
					activity.recordingIndicator.setVisibility(View.INVISIBLE);
					Toast.makeText(activity, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
					return eventHandled;
				}
				return eventHandled;
			case MotionEvent.ACTION_MOVE:
				// getY is relative to the button, so a negative value means the finger is above
				// its top edge.
				if (event.getY() < 0) {
					activity.recordingText.setText(activity.getString(R.string.release_to_cancel));
					activity.recordingText.setBackgroundResource(R.drawable.recording_text_hint_bg);
				} else {
					activity.recordingText.setText(activity.getString(R.string.move_up_to_cancel));
					activity.recordingText.setBackgroundColor(Color.TRANSPARENT);
				}
				eventHandled = true;
				return eventHandled;
			case MotionEvent.ACTION_UP:
				v.setPressed(false);
				activity.recordingIndicator.setVisibility(View.INVISIBLE);
				if (activity.wakeLock.isHeld())
					activity.wakeLock.release();
				if (event.getY() < 0) {
					// discard the recorded audio.
					activity.voiceRecorder.discardRecording();

				} else {
					// stop recording and send voice file
					try {
						// stopRecoding returns the length. A positive value is sent as the
						// duration string, -1011 shows the permission toast, and anything else
						// shows the too-short toast.
						int length = activity.voiceRecorder.stopRecoding();
						if (length > 0) {
							activity.sendVoice(activity.voiceRecorder.getVoiceFilePath(),
								activity.voiceRecorder.getVoiceFileName(activity.toChatUsername),
								Integer.toString(length),
								false);
						} else if (length == -1011) {
							Toast.makeText(activity.getApplicationContext(),
								"无录音权限",
								Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(activity.getApplicationContext(),
								"录音时间太短",
								Toast.LENGTH_SHORT).show();
						}

					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(activity,
							"发送失败，请检测服务器是否连接",
							Toast.LENGTH_SHORT).show();
					}

				}
				eventHandled = true;
				return eventHandled;
			// Covers ACTION_CANCEL and other actions; returns false.
			default:
				activity.recordingIndicator.setVisibility(View.INVISIBLE);
				if (activity.wakeLock.isHeld())
					activity.wakeLock.release();
				if (activity.voiceRecorder != null) {
					// discard the recorded audio.
					activity.voiceRecorder.discardRecording();

				}
				return eventHandled;
		}
	}
}
