/*
 * Runs on the UI thread for a group removal. Only when the group id equals the chat screen's
 * chatUsername does it toast the removal, finish the meeting editor if its static instance is set,
 * and close the chat screen.
 */
package com.valvilin.ucard;

import android.widget.Toast;

class RemovedNotifyTask implements Runnable {
    final GroupRemovalListener listener;
    private final String groupId;

    RemovedNotifyTask(GroupRemovalListener listener, String groupId) {
        this.listener = listener;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        if (listener.activity.chatUsername.equals(groupId)) {
            Toast.makeText(listener.activity, "你被群创建者从此群中移除", Toast.LENGTH_LONG).show();
            if (MeetingEditorActivity.instance != null) {
                MeetingEditorActivity.instance.finish();
            }
            listener.activity.finish();
        }
    }
}
