/*
 * On a click, sets the chat input area up for typing: the input bar gets its active background,
 * the emoji, add and record panels are hidden, the keyboard button is shown and the voice button
 * is made invisible.
 */
package com.valvilin.ucard;

import android.view.View;

import com.valvilin.app.R;

class ToolbarClickListener implements View.OnClickListener {

	final WorkPlanChatActivity activity;

	ToolbarClickListener(WorkPlanChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.inputBar.setBackgroundResource(R.drawable.input_bar_bg_active);
		activity.emojiPanel.setVisibility(View.GONE);
		activity.keyboardButton.setVisibility(View.VISIBLE);
		activity.voiceButton.setVisibility(View.INVISIBLE);
		activity.addPanel.setVisibility(View.GONE);
		activity.recordPanel.setVisibility(View.GONE);
	}
}
