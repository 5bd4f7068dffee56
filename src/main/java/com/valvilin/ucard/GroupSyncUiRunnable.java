/*
 * Redraws the member list and shows exactly one of the two block icons, according to the group's
 * blocked flag. It reads the emGroup that GroupSyncRunnable stored just before posting this
 * runnable.
 */
package com.valvilin.ucard;

import android.view.View;

class GroupSyncUiRunnable implements Runnable {

	final GroupSyncRunnable syncRunnable;

	GroupSyncUiRunnable(GroupSyncRunnable syncRunnable) {
		this.syncRunnable = syncRunnable;
	}

	@Override
	public void run() {
		syncRunnable.activity.memberAdapter.notifyDataSetChanged();
		System.out.println("group msg is blocked:" + syncRunnable.activity.emGroup.getMsgBlocked());
		if (syncRunnable.activity.emGroup.getMsgBlocked()) {
			syncRunnable.activity.blockOnIcon.setVisibility(View.VISIBLE);
			syncRunnable.activity.blockOffIcon.setVisibility(View.INVISIBLE);
		} else {
			syncRunnable.activity.blockOnIcon.setVisibility(View.INVISIBLE);
			syncRunnable.activity.blockOffIcon.setVisibility(View.VISIBLE);
		}
	}
}
