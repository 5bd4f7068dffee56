package com.valvilin.ucard;

import android.widget.Toast;

class WorkPlanUserRemovedRunnable implements Runnable {

	final WorkPlanGroupRemoveListener listener;
	private final String userName;

	WorkPlanUserRemovedRunnable(WorkPlanGroupRemoveListener listener, String userName) {
		this.listener = listener;
		this.userName = userName;
	}

	@Override
    public void run() {
        // Acts only when the id equals chatUserId, so chatUserId must be non-null. It
        // also closes any open MeetingEditorActivity before finishing this chat.
        if (listener.activity.chatUserId.equals(userName)) {
            Toast.makeText(listener.activity, "你被群创建者从此群中移除", Toast.LENGTH_LONG)
                    .show();
            if (MeetingEditorActivity.instance != null) {
                MeetingEditorActivity.instance.finish();
            }
            listener.activity.finish();
        }
    }
}
