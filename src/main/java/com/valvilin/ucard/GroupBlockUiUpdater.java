/*
 * Runs on the UI thread after a group refresh. It redraws the member list and makes exactly one of
 * the two block icons visible, depending on whether the refreshed group has its messages blocked.
 */
package com.valvilin.ucard;

import android.view.View;

class GroupBlockUiUpdater implements Runnable {
    final GroupRefreshTask task;

    GroupBlockUiUpdater(GroupRefreshTask task) {
        this.task = task;
    }


    @Override
    public void run() {
        // refresh UI
        task.activity.memberAdapter.notifyDataSetChanged();
        System.out.println("group msg is blocked:" + task.activity.group.getMsgBlocked());
        if (task.activity.group.getMsgBlocked()) {
            task.activity.blockIcon.setVisibility(View.VISIBLE);
            task.activity.unblockIcon.setVisibility(View.INVISIBLE);
        } else {
            task.activity.blockIcon.setVisibility(View.INVISIBLE);
            task.activity.unblockIcon.setVisibility(View.VISIBLE);
        }
    }
}
