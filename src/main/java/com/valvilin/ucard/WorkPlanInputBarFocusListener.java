/*
 * Switches the chat input bar's background: the active drawable while it has focus, and the normal
 * drawable once focus leaves.
 */
package com.valvilin.ucard;

import android.view.View;

import com.valvilin.app.R;

class WorkPlanInputBarFocusListener implements View.OnFocusChangeListener {

	final WorkPlanChatActivity activity;

	WorkPlanInputBarFocusListener(WorkPlanChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.inputBar.setBackgroundResource(R.drawable.input_bar_bg_active);
		} else {
			activity.inputBar.setBackgroundResource(R.drawable.input_bar_bg_normal);
		}
	}
}
