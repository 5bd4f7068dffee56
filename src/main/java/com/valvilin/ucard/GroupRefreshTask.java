/*
 * Fetches the meeting's chat group from the chat server, stores it on the activity and in the
 * local group store, then posts the icon update to the UI thread; any exception skips both the
 * store and the update.
 */
package com.valvilin.ucard;

import com.easemob.chat.EMGroupManager;

class GroupRefreshTask implements Runnable {

    final MeetingEditorActivity activity;

    GroupRefreshTask(final MeetingEditorActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        try {
            activity.group = EMGroupManager.getInstance().getGroupFromServer(activity.hxGroupId);
            EMGroupManager.getInstance().createOrUpdateLocalGroup(activity.group);
            activity.runOnUiThread(new GroupBlockUiUpdater(this));
        } catch (Exception e) {
            // the local group stays as it was
        }
    }
}
