/*
 * Runs on the UI thread after GroupLoadRunnable has fetched the chat group, refreshing the member
 * adapter and switching the block-on and block-off icons to match the group's message-blocked
 * flag.
 */
package com.valvilin.ucard;

import android.view.View;

class GroupBlockedUiRunnable implements Runnable {
    final GroupLoadRunnable groupRunnable;

    GroupBlockedUiRunnable(GroupLoadRunnable groupRunnable) {
        this.groupRunnable = groupRunnable;
    }

    public void run() {
        // The activity is reached through the loader, so this reads the group object the loader
        // has just stored.
        groupRunnable.activity.membersAdapter.notifyDataSetChanged();
        System.out.println("group msg is blocked:" + groupRunnable.activity.group.getMsgBlocked());
        // Exactly one of the two icons is visible, following activity.group's blocked flag.
        if (groupRunnable.activity.group.getMsgBlocked()) {
            groupRunnable.activity.blockOnIcon.setVisibility(View.VISIBLE);
            groupRunnable.activity.blockOffIcon.setVisibility(View.INVISIBLE);
        } else {
            groupRunnable.activity.blockOnIcon.setVisibility(View.INVISIBLE);
            groupRunnable.activity.blockOffIcon.setVisibility(View.VISIBLE);
        }
    }

}
