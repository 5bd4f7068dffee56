package com.valvilin.ucard;

import android.os.Handler;
import android.os.Message;

/**
 * Handles only message 1, sent once members were added to the meeting: the member grid is fetched
 * again. Other codes are ignored.
 */
class GroupHandler extends Handler {
	final MeetingEditorActivity activity;

	GroupHandler(MeetingEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.fetchMembers();
			break;
		}
	}
}
