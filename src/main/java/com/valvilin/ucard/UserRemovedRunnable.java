/*
 * Runs on the UI thread after a group removal. When the removed group is the one this chat shows,
 * it toasts, closes any open MeetingEditorActivity and finishes the chat.
 */
package com.valvilin.ucard;

import android.widget.Toast;

class UserRemovedRunnable implements Runnable {

	final GroupRemovedListener listener;

	private final String groupId;

	UserRemovedRunnable(GroupRemovedListener listener, String groupId) {
		this.listener = listener;
		this.groupId = groupId;
	}

	@Override
	public void run() {
		if (listener.activity.toChatUsername.equals(groupId)) {
			Toast.makeText(listener.activity, "你被群创建者从此群中移除", Toast.LENGTH_LONG).show();
			if (MeetingEditorActivity.instance != null)
				MeetingEditorActivity.instance.finish();
			listener.activity.finish();
		}

	}

}
