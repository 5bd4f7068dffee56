/*
 * Drives press-and-hold voice recording on the chat screen from the button's touch events. A press
 * checks for mounted external storage, takes the wake lock, stops any playing voice message, shows
 * the recording overlay and starts the recorder. Dragging above the button switches the hint to
 * release-to-cancel. Release hides the overlay, frees the wake lock, and then either discards the
 * take when the finger is above the button or stops it and sends it as a voice message. Any other
 * action, such as a cancel, discards the recording and cleans up.
 */
package com.valvilin.ucard;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.VoiceMessagePlayer;
import com.valvilin.util.StorageUtil;

class MeetingVoiceRecordTouchListener implements View.OnTouchListener {
    final MeetingChatGroupActivity activity;

    MeetingVoiceRecordTouchListener(MeetingChatGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!StorageUtil.isExternalStorageMounted()) {
                    Toast.makeText(activity, "发送语音需要sdcard支持！",
                            Toast.LENGTH_SHORT).show();
                    // Returning false from a down event refuses the gesture, so this listener gets
                    // no move or up events for this press.
                    return false;
                } else {
                    try {
                        v.setPressed(true);
                        // The wake lock is held only while recording; the failure path, release
                        // and other actions each release it if it is held.
                        activity.wakeLock.acquire();
                        if (VoiceMessagePlayer.isPlaying)
                            VoiceMessagePlayer.currentPlayer.stopPlaying();
                        activity.recordingLayout.setVisibility(View.VISIBLE);
                        activity.recordingHint
                                .setText(activity.getString(R.string.move_up_to_cancel));
                        activity.recordingHint.setBackgroundColor(Color.TRANSPARENT);
                        activity.voiceRecorder.startRecording(null, activity.chatUsername,
                                activity.getApplicationContext());
                    } catch (Exception e) {
                        // On any start failure the state is rolled back: the button is unpressed,
                        // the lock released, the partial recording discarded and the overlay
                        // hidden.
                        e.printStackTrace();
                        v.setPressed(false);
                        if (activity.wakeLock.isHeld())
                            activity.wakeLock.release();
                        if (activity.voiceRecorder != null)
                            activity.voiceRecorder.discardRecording();
                        activity.recordingLayout.setVisibility(View.INVISIBLE);
                        Toast.makeText(activity, R.string.recoding_fail, Toast.LENGTH_SHORT)
                                .show();
                        return false;
                    }

                    return true;
                }
            case MotionEvent.ACTION_MOVE:
                // A negative y means the finger is above the button's top edge, which is the
                // cancel zone; the same test decides between discarding and sending on release.
                if (event.getY() < 0) {
                    activity.recordingHint.setText(activity.getString(R.string.release_to_cancel));
                    activity.recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                } else {
                    activity.recordingHint.setText(activity.getString(R.string.move_up_to_cancel));
                    activity.recordingHint.setBackgroundColor(Color.TRANSPARENT);
                }
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                activity.recordingLayout.setVisibility(View.INVISIBLE);
                if (activity.wakeLock.isHeld())
                    activity.wakeLock.release();
                if (event.getY() < 0) {
                    // discard the recorded audio.
                    activity.voiceRecorder.discardRecording();

                } else {
                    // stop recording and send voice file
                    try {
                        // stopRecoding returns the length used as the message duration. A positive
                        // length sends, -1011 leads to the no-recording-permission toast, and zero
                        // or other negatives show the too-short toast.
                        int length = activity.voiceRecorder.stopRecoding();
                        if (length > 0) {
                            // The file path and a file name built from chatUsername identify the
                            // recording, and the length is passed as a decimal string.
                            activity.sendVoiceMessage(
                                    activity.voiceRecorder.getVoiceFilePath(),
                                    activity.voiceRecorder.getVoiceFileName(activity.chatUsername),
                                    Integer.toString(length), false);
                        } else if (length == -1011) {
                            Toast.makeText(activity.getApplicationContext(),
                                    "无录音权限", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity.getApplicationContext(),
                                    "录音时间太短", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "发送失败，请检测服务器是否连接",
                                Toast.LENGTH_SHORT).show();
                    }

                }
                return true;
            default:
                // Actions other than down, move and up throw the recording away rather than
                // sending it, and return false.
                activity.recordingLayout.setVisibility(View.INVISIBLE);
                if (activity.wakeLock.isHeld())
                    activity.wakeLock.release();
                if (activity.voiceRecorder != null)
                    activity.voiceRecorder.discardRecording();
                return false;
        }
    }
}
