/*
 * Collapses the chat input area whenever the message area is touched. It hides the keyboard, the
 * panel, and the add and extra layouts, and shows text-mode input in place of voice mode.
 */
package com.valvilin.ucard;

import android.view.MotionEvent;
import android.view.View;

class MeetingChatTouchListener implements View.OnTouchListener {
    final MeetingChatGroupActivity activity;

    MeetingChatTouchListener(MeetingChatGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        activity.hideKeyboard();
        activity.panelLayout.setVisibility(View.GONE);
        activity.textModeView.setVisibility(View.VISIBLE);
        activity.voiceModeView.setVisibility(View.INVISIBLE);
        activity.addLayout.setVisibility(View.GONE);
        activity.extraLayout.setVisibility(View.GONE);
        // Returning false leaves the event unconsumed, so the touched view still receives and
        // handles it.
        return false;
    }
}
