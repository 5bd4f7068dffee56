/*
 * Tapping the input bar gives it the active background and closes the smiley, more and plugin
 * panels, showing the voice toggle instead of the text toggle.
 */
package com.valvilin.ucard;

import android.view.View;

import com.valvilin.app.R;

class InputBarClickListener implements View.OnClickListener {

	final DiscussChatActivity activity;

	InputBarClickListener(DiscussChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.inputBar.setBackgroundResource(R.drawable.input_bar_bg_active);
		activity.smileLayout.setVisibility(View.GONE);
		activity.voiceToggle.setVisibility(View.VISIBLE);
		activity.textToggle.setVisibility(View.INVISIBLE);
		activity.moreLayout.setVisibility(View.GONE);
		activity.pluginLayout.setVisibility(View.GONE);
	}
}
