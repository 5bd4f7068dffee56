/*
 * On any touch of the chat view, hides the soft keyboard and collapses the emoji, add and record
 * panels, showing the keyboard button and making the voice button invisible. Returning false lets
 * the view still handle the touch itself.
 */
package com.valvilin.ucard;

import android.view.MotionEvent;
import android.view.View;

class WorkPlanChatTouchListener implements View.OnTouchListener {

	final WorkPlanChatActivity activity;

	WorkPlanChatTouchListener(WorkPlanChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideSoftKeyboard();
		activity.emojiPanel.setVisibility(View.GONE);
		activity.keyboardButton.setVisibility(View.VISIBLE);
		activity.voiceButton.setVisibility(View.INVISIBLE);
		activity.addPanel.setVisibility(View.GONE);
		activity.recordPanel.setVisibility(View.GONE);
		return false;
	}
}
