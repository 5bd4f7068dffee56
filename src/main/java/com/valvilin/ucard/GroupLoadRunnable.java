/*
 * Fetches the work plan's chat group from the server by its hx_id, stores it on the editor and in
 * the local group store, then posts GroupBlockedUiRunnable to the UI thread.
 */
package com.valvilin.ucard;

import com.easemob.chat.EMGroupManager;

class GroupLoadRunnable implements Runnable {
    final WorkPlanEditorActivity activity;

    GroupLoadRunnable(WorkPlanEditorActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            // Any exception here, from the fetch or the local update, skips the UI refresh
            // silently.
            activity.group = EMGroupManager.getInstance().getGroupFromServer((activity.workPlan).getHx_id());
            // 更新本地数据
            EMGroupManager.getInstance().createOrUpdateLocalGroup(activity.group);
            activity.runOnUiThread(new GroupBlockedUiRunnable(this));
        } catch (Exception e) {
        }
    }

}
