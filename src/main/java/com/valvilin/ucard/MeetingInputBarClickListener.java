/*
 * On a click of the input bar, marks the bar active and resets the input area to text mode, hiding
 * the panel, voice, add and extra layouts; the keyboard is not touched.
 */
package com.valvilin.ucard;

import android.view.View;

import com.valvilin.app.R;

class MeetingInputBarClickListener implements View.OnClickListener {
    final MeetingChatGroupActivity activity;

    MeetingInputBarClickListener(MeetingChatGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.inputBar
                .setBackgroundResource(R.drawable.input_bar_bg_active);
        activity.panelLayout.setVisibility(View.GONE);
        activity.textModeView.setVisibility(View.VISIBLE);
        activity.voiceModeView.setVisibility(View.INVISIBLE);
        activity.addLayout.setVisibility(View.GONE);
        activity.extraLayout.setVisibility(View.GONE);

    }
}
