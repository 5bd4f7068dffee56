/*
 * Animates the voice icon: each message's what value is used directly as an index into
 * activity.voiceFrames, so a sender must keep what inside that array's bounds.
 */
package com.valvilin.ucard;

import android.os.Handler;
import android.os.Message;

 class ExpressionHandler extends Handler {

    final WorkPlanChatActivity activity;

    ExpressionHandler(WorkPlanChatActivity activity) {
		this.activity = activity;
	}

	@Override
    public void handleMessage(Message msg) {
        activity.voiceIcon.setImageDrawable(activity.voiceFrames[msg.what]);
    }
}
