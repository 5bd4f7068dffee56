/*
 * Drives a RecordingDialogActivity's recorder from touches on one view. A press starts recording
 * under a wake lock with the indicator shown, and a move updates the hint according to whether the
 * finger is above the view. A release either discards or stops the recording, and a cancel only
 * resets the press state, indicator and wake lock. Both release and cancel release the wake lock
 * only if it is held.
 */
package com.valvilin.ucard;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.util.LogUtil;
import com.valvilin.util.StorageUtil;

/**
 * Press-and-hold recording. Down starts recording. Dragging above the view's top edge switches the
 * hint to cancel. Releasing there discards the recording.
 */
class RecordTouchListener implements View.OnTouchListener {
    final RecordingDialogActivity activity;

    RecordTouchListener(RecordingDialogActivity activity2) {
        activity = activity2;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Checked before any state changes, so there is nothing to undo; returning false
                // on a down event means this listener gets no further events of the gesture.
                if (!StorageUtil.isExternalStorageMounted()){
                    Toast.makeText(activity, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
                    return false;
                }
                // Returning true claims the gesture, so the move and up events of this press reach
                // this listener.
                try {
                    v.setPressed(true);
                    activity.wakeLock.acquire();
                    activity.indicatorView.setVisibility(View.VISIBLE);
                    activity.recorder.startRecording();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    v.setPressed(false);
                    // The throw may come from acquire itself or from a later step, so release is
                    // guarded by isHeld.
                    if (activity.wakeLock.isHeld())
                        activity.wakeLock.release();
                    activity.indicatorView.setVisibility(View.INVISIBLE);
                    Toast.makeText(activity, R.string.recoding_fail, Toast.LENGTH_SHORT)
                            .show();
                }

                return false;
            case MotionEvent.ACTION_MOVE:
                // Y is relative to the view, so a negative value means the finger is above its top
                // edge; e.g. y = -12 shows the release-to-cancel hint with its background, while y
                // = 30 restores the move-up hint on a transparent background.
                if (event.getY() < 0) {
                    activity.hintText.setText(activity.getString(R.string.release_to_cancel));
                    activity.hintText
                            .setBackgroundResource(R.drawable.recording_text_hint_bg);
                } else {
                    activity.hintText.setText(activity.getString(R.string.move_up_to_cancel));
                    activity.hintText.setBackgroundColor(Color.TRANSPARENT);
                }
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                activity.indicatorView.setVisibility(View.INVISIBLE);
                if (activity.wakeLock.isHeld())
                    activity.wakeLock.release();
                // Same above-the-edge test as the move case, so the last hint shown matches
                // whether the recording is discarded or stopped.
                if (event.getY() < 0) {// 放弃录音
                    LogUtil.info("event.getY() < 0", "event.getY() < 0");
                    activity.recorder.discardRecording();
                } else {
                    // A failed stop is only reported with a toast; the indicator and wake lock
                    // were already reset above.
                    try {
                        activity.recorder.stopRecording();
                        LogUtil.info("mp3Recorder.stopRecording();", "mp3Recorder.stopRecording();");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "发送失败，请检测服务器是否连接",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            // Cancel resets the view, indicator and wake lock but neither stops nor discards the
            // recorder.
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                activity.indicatorView.setVisibility(View.INVISIBLE);
                if (activity.wakeLock.isHeld())
                    activity.wakeLock.release();
                return false;
            // Other actions only hide the indicator; the wake lock and recorder are left as they
            // are.
            default:
                activity.indicatorView.setVisibility(View.INVISIBLE);
                return false;
        }
    }
}
