/*
 * Each message shows one recording-animation frame; msg.what is the index into animationFrames and
 * must stay within it.
 */
package com.valvilin.ucard;

import android.os.Handler;
import android.os.Message;

class DiscussChatHandler extends Handler {

	final DiscussChatActivity activity;

	DiscussChatHandler(DiscussChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.animationView.setImageDrawable(activity.animationFrames[msg.what]);
	}
}
