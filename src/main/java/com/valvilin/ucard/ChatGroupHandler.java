/*
 * Animates the microphone image: each message's what field selects a frame from micFrames, so
 * senders must keep it inside that array's bounds.
 */
package com.valvilin.ucard;

import android.os.Handler;
import android.os.Message;

class ChatGroupHandler extends Handler {
    final MeetingChatGroupActivity activity;

    ChatGroupHandler(MeetingChatGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.micImage.setImageDrawable(activity.micFrames[msg.what]);
    }
}
