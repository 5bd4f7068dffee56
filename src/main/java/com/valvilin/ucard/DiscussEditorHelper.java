package com.valvilin.ucard;

import android.os.Handler;
import android.os.Message;

/**
 * Handles only message 1, sent once members were added to the discussion group: the member grid
 * is loaded again. Other codes are ignored.
 */
class DiscussEditorHelper extends Handler {
	final DiscussEditorActivity activity;

	DiscussEditorHelper(DiscussEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.loadMembers();
			break;
		}
	}
}
