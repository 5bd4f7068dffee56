/*
 * Push-to-talk touch handler for the work plan chat: pressing starts a recording, sliding above
 * the button marks it for cancelling, and lifting either discards it or stops it and sends it
 * through activity.sendVoice. A wake lock is held from the press to the lift, and any voice
 * message that is playing is stopped before recording starts. The failure, lift and other-action
 * paths each hide the recording overlay and release the lock if it is held.
 */
package com.valvilin.ucard;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.VoiceMessagePlayer;

class WorkPlanVoiceRecordTouchListener implements View.OnTouchListener {
    final WorkPlanChatActivity activity;

    WorkPlanVoiceRecordTouchListener(WorkPlanChatActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Without external storage there is nowhere to write the file, so the press is refused
            // before the wake lock is taken.
            if (!com.valvilin.util.StorageUtil.isExternalStorageMounted()) {
                Toast.makeText(activity, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
                // Returning false on the down event means the later move and up events of this
                // gesture are not delivered here.
                return false;
            }
            // If any start step throws, the catch undoes what may have been done: pressed state,
            // wake lock, partial recording and the overlay.
            try {
                v.setPressed(true);
                activity.wakeLock.acquire();
                if (VoiceMessagePlayer.isPlaying) {
                    VoiceMessagePlayer.currentPlayer.stopPlaying();
                }
                activity.recordingView.setVisibility(View.VISIBLE);
                activity.recordingHint.setText(activity.getString(R.string.move_up_to_cancel));
                activity.recordingHint.setBackgroundColor(Color.TRANSPARENT);
                activity.voiceRecorder.startRecording(null, activity.chatUserId, activity.getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
                v.setPressed(false);
                if (activity.wakeLock.isHeld())
                    activity.wakeLock.release();
                if (activity.voiceRecorder != null)
                    activity.voiceRecorder.discardRecording();
                activity.recordingView.setVisibility(View.INVISIBLE);
                Toast.makeText(activity, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                return false;
            }

            // Returning true claims the gesture so the move and up events arrive here.
            return true;
        case MotionEvent.ACTION_UP:
            v.setPressed(false);
            activity.recordingView.setVisibility(View.INVISIBLE);
            if (activity.wakeLock.isHeld())
                activity.wakeLock.release();
            // A negative y means the finger was lifted above the button's top edge, the cancel
            // gesture that the hint in ACTION_MOVE announces.
            if (event.getY() < 0) {
                // discard the recorded audio.
                activity.voiceRecorder.discardRecording();

            } else {
                // stop recording and send voice file
                try {
                    // A positive length is sent; -1011 shows the no-recording-permission toast,
                    // and zero or any other value shows the too-short toast.
                    int length = activity.voiceRecorder.stopRecoding();
                    if (length > 0) {
                        // The file name is built from chatUserId, the same id the recording was
                        // started with, and the length goes to sendVoice as a string.
                        activity.sendVoice(activity.voiceRecorder.getVoiceFilePath(), activity.voiceRecorder.getVoiceFileName(activity.chatUserId), Integer.toString(length), false);
                    } else if (length == -1011) {
                        Toast.makeText(activity.getApplicationContext(), "无录音权限", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures while stopping or sending are caught so the touch still completes;
                    // the toast asks the user to check the server connection.
                    Toast.makeText(activity, "发送失败，请检测服务器是否连接", Toast.LENGTH_SHORT).show();
                }

            }

            return true;
        case MotionEvent.ACTION_MOVE:
            // The hint follows the finger: above the top edge it switches to release-to-cancel on
            // a highlighted background, otherwise it goes back to move-up-to-cancel on a
            // transparent one.
            if (event.getY() < 0) {
                activity.recordingHint.setText(activity.getString(R.string.release_to_cancel));
                activity.recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
            } else {
                activity.recordingHint.setText(activity.getString(R.string.move_up_to_cancel));
                activity.recordingHint.setBackgroundColor(Color.TRANSPARENT);
            }
            return true;
        // Other actions, such as ACTION_CANCEL when a parent view takes over the gesture, abandon
        // the recording without sending it.
        default:
            activity.recordingView.setVisibility(View.INVISIBLE);
            if (activity.wakeLock.isHeld())
                activity.wakeLock.release();
            if (activity.voiceRecorder != null)
                activity.voiceRecorder.discardRecording();
            return false;
        }
    }
}
