/*
 * Touching the chat area hides the soft keyboard and the smiley, more and plugin panels, and shows
 * the voice toggle in place of the text toggle.
 */
package com.valvilin.ucard;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {

	final DiscussChatActivity activity;

	ChatTouchListener(DiscussChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideInputMethod();
		activity.smileLayout.setVisibility(View.GONE);
		activity.voiceToggle.setVisibility(View.VISIBLE);
		activity.textToggle.setVisibility(View.INVISIBLE);
		activity.moreLayout.setVisibility(View.GONE);
		activity.pluginLayout.setVisibility(View.GONE);
		// Returning false leaves the touch unconsumed.
		return false;
	}

}
