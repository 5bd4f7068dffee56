/*
 * Switches the chat input bar's background to its active drawable while the watched view holds
 * focus, and back to the normal drawable once focus leaves.
 */
package com.valvilin.ucard;

import android.view.View;

import com.valvilin.app.R;

class InputFocusListener implements View.OnFocusChangeListener {
    final MeetingChatGroupActivity activity;

    InputFocusListener(MeetingChatGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.inputBar
                    .setBackgroundResource(R.drawable.input_bar_bg_active);
        } else {
            activity.inputBar
                    .setBackgroundResource(R.drawable.input_bar_bg_normal);
        }

    }
}
