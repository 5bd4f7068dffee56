/*
 * Switches the input bar between its active and normal backgrounds as the text field gains or
 * loses focus; the click listener sets the same active background on a tap.
 */
package com.valvilin.ucard;

import android.view.View;

import com.valvilin.app.R;

class InputBarFocusListener implements View.OnFocusChangeListener {

	final DiscussChatActivity activity;

	InputBarFocusListener(DiscussChatActivity activity) {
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
