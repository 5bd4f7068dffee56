/*
 * Relays the chat SDK's group notices to the meeting chat screen. Removal of the user is handed to
 * the UI thread as a RemovedNotifyTask, while group destruction is ignored.
 */
package com.valvilin.ucard;

import com.easemob.chat.GroupReomveListener;

/**
 * 监听群组相关通知
 * 
 */
class GroupRemovalListener extends GroupReomveListener {
    final MeetingChatGroupActivity activity;

    GroupRemovalListener(MeetingChatGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserRemoved(String groupId, String groupName) {
        activity.runOnUiThread(new RemovedNotifyTask(this, groupId));
    }

    @Override
    public void onGroupDestroy(String groupId, String groupName) {
    }

}
